/*
 * Creates visits through VisitApi. Any exception thrown by the call is rethrown as the result of
 * ApiExceptionMapper.fromThrowable, so callers never see the raw network or parsing error.
 */
package com.eltetra.archerfish.feature.visit.data.remote.datasource

import com.eltetra.archerfish.core.network.exception.ApiExceptionMapper
import com.eltetra.archerfish.feature.visit.data.remote.api.VisitApi
import com.eltetra.archerfish.feature.visit.data.remote.models.VisitDto

class VisitRemoteDataSourceImp(
    private val visitApi: VisitApi
) : VisitRemoteDataSource {
    override suspend fun createVisit(visit: VisitDto): VisitDto {
        return try {
            visitApi.createVisit(visit)
        } catch (e: Exception) {
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }
}
