/*
 * Retrofit interface that fetches the contact list as user profile DTOs.
 */
package com.eltetra.archerfish.feature.group.data.remote.api

import com.eltetra.archerfish.feature.profile.data.remote.models.UserProfileDto
import retrofit2.http.GET

interface GroupApi {
    @GET(CONTACTS)
    suspend fun getContact(): List<UserProfileDto>

    companion object {
        // Relative path, resolved against the Retrofit base URL.
        const val CONTACTS = "group/contact"
    }
}
