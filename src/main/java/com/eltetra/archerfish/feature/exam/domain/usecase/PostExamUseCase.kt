/*
 * Passes an exam to the repository's postExam without any checks or changes and returns that
 * Result as is, so success carries the Exam the repository returns.
 */
package com.eltetra.archerfish.feature.exam.domain.usecase

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.repository.ExamRepository

class PostExamUseCase(private val repository: ExamRepository) {
    private val logger = Logger(PostExamUseCase::class.simpleName, false)

    suspend operator fun invoke(exam: Exam): Result<Exam> {
        return repository.postExam(exam)
    }
}
