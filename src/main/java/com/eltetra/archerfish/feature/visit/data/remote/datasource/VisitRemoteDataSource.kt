/*
 * Defines the remote contract for creating a visit from a VisitDto.
 */
package com.eltetra.archerfish.feature.visit.data.remote.datasource

import com.eltetra.archerfish.feature.visit.data.remote.models.VisitDto

interface VisitRemoteDataSource {
    suspend fun createVisit(visit: VisitDto): VisitDto
}
