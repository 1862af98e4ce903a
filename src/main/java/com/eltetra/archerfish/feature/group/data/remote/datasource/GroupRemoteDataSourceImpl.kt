/*
 * Loads profiles through GroupApi's contact endpoint and rethrows any failure as the exception
 * built by ApiExceptionMapper instead of the raw one.
 */
package com.eltetra.archerfish.feature.group.data.remote.datasource

import com.eltetra.archerfish.core.network.exception.ApiExceptionMapper
import com.eltetra.archerfish.feature.group.data.remote.api.GroupApi
import com.eltetra.archerfish.feature.profile.data.remote.models.UserProfileDto

class GroupRemoteDataSourceImpl(
    private val groupApi: GroupApi,
) : GroupRemoteDataSource {
    override suspend fun getDoctors(): List<UserProfileDto> {
        return try {
            groupApi.getContact()
        } catch (e: Exception) {
            // Network, HTTP and parsing errors from the call all leave here as the mapped
            // throwable.
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }
}
