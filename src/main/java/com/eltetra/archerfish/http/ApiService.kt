/*
 * Declares the Retrofit endpoints for visits, visit history, doctors, exams, visit messages and
 * visit file contents, all relative to the client's base URL. Most calls return a raw ResponseBody
 * that callers parse themselves, while a few map straight to entity types. Each result is an
 * RxJava stream, and the request is sent when the caller subscribes to it.
 */
package com.eltetra.archerfish.http

import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.entity.VisitNewMessage
import com.eltetra.archerfish.entity.VisitRequestMessage
import com.eltetra.archerfish.entity.VisitTerminate
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("visit/")
    fun getVisits(): Observable<ResponseBody>

    /**
     * start and end are doubles and reason may be null; Retrofit leaves a null query parameter out
     * of the URL.
     */
    @GET("visit/history/")
    fun getVisitHistory(
        @Query("start") start: Double,
        @Query("end") end: Double,
        @Query("size") size: Int,
        @Query("offset") offset: Int,
        @Query("reason") reason: String?
    ): Observable<ResponseBody>

    @GET("group/contact")
    fun getDoctors(): Observable<List<PatientProfile>>

    @GET("exam/group/{groupId}/exam/{examId}")
    fun getExam(@Path("groupId") groupId: Long, @Path("examId") examId: Int): Observable<ResponseBody>

    @GET("visit/{id}")
    fun getVisitDetail(@Path("id") id: Long): Observable<ResponseBody>

    @POST("visit/")
    fun submitVisit(@Body visit: Visit): Single<Visit>

    /**
     * The force query is written into the fixed path, so every cancel sends it along with the
     * VisitTerminate body.
     */
    @POST("visit/{id}/?force=True")
    fun cancelVisit(@Path("id") id: Long,
                   @Body reason: VisitTerminate): Observable<ResponseBody>

    @POST("visit/{id}/message")
    fun postVisitMessage(@Path("id") id: Long,
                        @Body message: VisitNewMessage): Observable<VisitRequestMessage>

    @POST("visit/{id}/files_content")
    fun postVisitFilesContent(@Path("id") id: Long,
                       @Body filesContent: List<VisitFileContent>): Observable<List<VisitFileContent>>
}
