/*
 * Deletes one exam by its id: it logs the id, then returns the repository's Result unchanged, so
 * success carries the Exam the repository returns and any failure passes straight through.
 */
package com.eltetra.archerfish.feature.exam.domain.usecase

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.repository.ExamRepository

class DeleteExamUseCase (private val repository: ExamRepository) {
    private val logger = Logger(DeleteExamUseCase::class.simpleName, false)

    suspend operator fun invoke(id: Long): Result<Exam> {
        logger.d("id = $id")
        return repository.deleteExam(id)
    }

}
