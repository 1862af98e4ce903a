/*
 * Suspend contract that loads visit status models wrapped in a Result.
 */
package com.eltetra.archerfish.feature.visit.domain.repository

import com.eltetra.archerfish.data.dbentity.VisitStatusModel

interface VisitRepository {
    suspend fun getVisits(): Result<List<VisitStatusModel>>
}
