/*
 * Declares the Retrofit call that fetches the user profile, with endpoint paths kept as companion
 * constants.
 */
package com.eltetra.archerfish.feature.profile.data.remote.api

import com.eltetra.archerfish.feature.profile.data.remote.models.UserProfileDto
import retrofit2.http.GET

interface ProfileApi {
    @GET(PROFILE)
    suspend fun getProfile(): UserProfileDto

    companion object {
        const val PROFILE = "profile"
        const val DEVICE_ID = "user/device"

    }
}
