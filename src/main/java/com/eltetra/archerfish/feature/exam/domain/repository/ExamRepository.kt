/*
 * Contract for loading, deleting and posting exams; every operation is a suspending call that
 * returns a Result, so callers handle failure as a value.
 */
package com.eltetra.archerfish.feature.exam.domain.repository

import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportType

interface ExamRepository {
    suspend fun getExam(): Result<List<Exam>>
    suspend fun deleteExam(id: Long):  Result<Exam>
    suspend fun postExam(exam: Exam): Result<Exam>
    suspend fun getExam(page: Int, type: ReportType): Result<List<Exam>>
}
