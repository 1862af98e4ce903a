/*
 * Retrofit contract for authentication. login POSTs the request body to the LOGIN path, logout
 * sends a GET to LOGOUT, and both suspend until the response is parsed.
 */
package com.eltetra.archerfish.feature.auth.data.remote.api

import com.eltetra.archerfish.feature.auth.data.remote.models.LoginRequestDto
import com.eltetra.archerfish.feature.auth.data.remote.models.LoginResponseDto
import com.eltetra.archerfish.feature.auth.data.remote.models.LogoutResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {

    companion object {
        /**
         * These paths have no leading slash, so Retrofit appends them to the base URL's path.
         */
        const val LOGIN = "patient/auth"
        const val LOGOUT = "logout"
    }

    @POST(LOGIN)
    suspend fun login(@Body request: LoginRequestDto): LoginResponseDto

    @GET(LOGOUT)
    suspend fun logout(): LogoutResponseDto

}
