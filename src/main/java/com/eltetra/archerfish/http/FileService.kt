/*
 * Uploads a raw octet-stream body; the leading slash makes Retrofit resolve /visit from the host
 * root, not the base URL path.
 */
package com.eltetra.archerfish.http

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FileService {

    @POST("/visit")
    @Headers("Content-Type: application/octet-stream")
    fun uploadVisitFile(@Body file: RequestBody): Call<ResponseBody>
}
