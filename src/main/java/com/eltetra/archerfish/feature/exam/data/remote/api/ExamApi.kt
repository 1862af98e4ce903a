/*
 * Retrofit service for the exam endpoint. Both GET overloads return the raw ResponseBody and leave
 * JSON parsing to the caller. POST and DELETE have Retrofit's converter deserialize the reply into
 * ExamResponseDto.
 */
package com.eltetra.archerfish.feature.exam.data.remote.api

import com.eltetra.archerfish.feature.exam.data.remote.models.ExamRequestDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamResponseDto
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExamApi {

    companion object {
        const val EXAM = "exam"
    }

    @GET(EXAM)
    suspend fun getExam(): ResponseBody

    /**
     * The three arguments become query parameters, so 20, 1 and "x" request
     * exam?results_per_page=20&page=1&type=x.
     */
    @GET(EXAM)
    suspend fun getExam(
        @Query("results_per_page") resultsPerPage: Int,
        @Query("page") page: Int,
        @Query("type") type: String
    ): ResponseBody

    @POST(EXAM)
    suspend fun postExam(@Body examRequestDto: ExamRequestDto): ExamResponseDto

    /**
     * The id fills the path segment, so id 7 requests exam/7.
     */
    @DELETE("$EXAM/{id}")
    suspend fun deleteExam(@Path("id") id: Long): ExamResponseDto
}
