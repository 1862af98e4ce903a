/*
 * Contract for remote exam operations that mirrors ExamApi's calls. Both fetch overloads return
 * parsed DTO lists instead of raw bodies.
 */
package com.eltetra.archerfish.feature.exam.data.remote.datasource

import com.eltetra.archerfish.feature.exam.data.remote.models.ExamRequestDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamResponseDto

interface ExamRemoteDataSource {

    suspend fun getExam(): List<ExamResponseDto>

    suspend fun getExam(
        resultsPerPage: Int,
        page: Int,
        type: String
    ): List<ExamResponseDto>

    suspend fun postExam(examRequestDto: ExamRequestDto): ExamResponseDto

    suspend fun deleteExam(id: Long): ExamResponseDto
}
