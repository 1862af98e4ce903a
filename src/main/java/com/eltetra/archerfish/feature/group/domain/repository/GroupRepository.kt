/*
 * Domain contract for loading doctor profiles, with the outcome wrapped in a Result.
 */
package com.eltetra.archerfish.feature.group.domain.repository

import com.eltetra.archerfish.entity.SimpleDoctorProfile

interface GroupRepository {
    suspend fun getDoctors(): Result<List<SimpleDoctorProfile>>
}
