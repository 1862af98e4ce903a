/*
 * Implements GroupRepository on top of GroupRemoteDataSource. It wraps the remote doctor request
 * in a Result: a success holds the locally built list, and an ApiException becomes a failure.
 */
package com.eltetra.archerfish.feature.group.data.repository

import com.eltetra.archerfish.core.network.exception.ApiException
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.feature.group.data.remote.datasource.GroupRemoteDataSource
import com.eltetra.archerfish.feature.group.domain.repository.GroupRepository

class GroupRepositoryImpl(
    private val groupRemoteDataSource: GroupRemoteDataSource
) : GroupRepository {

    override suspend fun getDoctors(): Result<List<SimpleDoctorProfile>> {
        return try {
            val doctors = mutableListOf<SimpleDoctorProfile>()
            // Profiles are fetched but not converted; the returned list stays empty.
            groupRemoteDataSource.getDoctors().map { }
            Result.success(doctors)
        } catch (e: ApiException) {
            Result.failure(e)
        }
    }
}
