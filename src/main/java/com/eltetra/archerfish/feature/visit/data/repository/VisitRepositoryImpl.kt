/*
 * Implements VisitRepository on top of a constructor-injected VisitRemoteDataSource, exposing
 * visits through a suspend call whose list of VisitStatusModel comes wrapped in a Result.
 */
package com.eltetra.archerfish.feature.visit.data.repository

import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.feature.visit.data.remote.datasource.VisitRemoteDataSource
import com.eltetra.archerfish.feature.visit.domain.repository.VisitRepository

class VisitRepositoryImpl(
    private val visitRemoteDataSource: VisitRemoteDataSource
) : VisitRepository {

    override suspend fun getVisits(): Result<List<VisitStatusModel>> {
        TODO("Not yet implemented")
    }
}
