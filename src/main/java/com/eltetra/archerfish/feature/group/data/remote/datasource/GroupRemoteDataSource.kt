/*
 * Contract for fetching a list of user profile DTOs from a remote source.
 */
package com.eltetra.archerfish.feature.group.data.remote.datasource

import com.eltetra.archerfish.feature.profile.data.remote.models.UserProfileDto

interface GroupRemoteDataSource {
    suspend fun getDoctors(): List<UserProfileDto>
}
