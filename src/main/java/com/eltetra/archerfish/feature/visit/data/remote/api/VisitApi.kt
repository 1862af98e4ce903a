/*
 * Declares the Retrofit endpoints for visits. Listing, fetching and creating visits are suspend
 * calls. History, file upload, messages and cancellation return RxJava Observables, so callers
 * need both coroutine and Rx handling. All routes come from the companion constants, which are
 * relative paths resolved against the Retrofit base URL.
 */
package com.eltetra.archerfish.feature.visit.data.remote.api

import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.entity.VisitNewMessage
import com.eltetra.archerfish.entity.VisitRequestMessage
import com.eltetra.archerfish.entity.VisitTerminate
import com.eltetra.archerfish.feature.visit.data.remote.models.VisitDto
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VisitApi {

    @GET(VISIT)
    suspend fun getActiveVisits(): List<VisitDto>

    @GET(VISIT_DETAIL)
    suspend fun getVisitDetails(
        @Path("id") id: Long,
    ): VisitDto

    @POST(VISIT)
    suspend fun createVisit(
        @Body visit: VisitDto,
    ): VisitDto

    /**
     * The history response comes back as a raw ResponseBody, so the caller must parse it. Paging
     * uses size and offset.
     */
    @GET(VISIT_HISTORY)
    fun getVisitHistory(
        @Query("start") start: Double,
        @Query("end") end: Double,
        @Query("size") size: Int,
        @Query("offset") offset: Int,
        @Query("reason")
        reason: String,
    ): Observable<ResponseBody>

    @POST(VISIT_FILE)
    fun uploadFiles(
        @Path("id") id: Long,
        @Body filesContent: List<VisitFileContent>,
    ): Observable<List<VisitFileContent>>

    @POST(VISIT_MESSAGE)
    fun sendMessage(
        @Path("id") id: Long, @Body message: VisitNewMessage,
    ): Observable<VisitRequestMessage>

    @POST(CANCEL_VISIT)
    fun cancelVisit(
        @Path("id") id: Long, @Body reason: VisitTerminate,
    ): Observable<ResponseBody>

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path.
     */
    companion object {
        const val VISIT = "visit/"
        const val VISIT_DETAIL = "visit/{id}"
        const val VISIT_HISTORY = "visit/history/"
        const val VISIT_FILE = "visit/{id}/files_content"
        const val VISIT_MESSAGE = "visit/{id}/message"
        // The force flag is fixed in the URL, so every cancel request carries it along with the
        // VisitTerminate body.
        const val CANCEL_VISIT = "visit/{id}/?force=True"
    }
}
