/*
 * Loads exams through the repository and sorts them newest first by examTime. There are three
 * entry points: all exams, one page requested with a report type, or all exams narrowed locally to
 * a set of types. Repository failures pass through untouched.
 */
package com.eltetra.archerfish.feature.exam.domain.usecase

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.repository.ExamRepository

class GetExamsUseCase(private val repository: ExamRepository) {
    private val logger = Logger(GetExamsUseCase::class.simpleName, false)

    suspend operator fun invoke(): Result<List<Exam>> {
    // mapCatching turns an exception thrown while logging or sorting into a failed Result instead
    // of letting it propagate.
    return repository.getExam().mapCatching { exams ->
        logger.d("exams = $exams")
        exams.sortedByDescending { it.examTime }
    }
}

    suspend operator fun invoke(page: Int, type: ReportType): Result<List<Exam>> {
        logger.d("page= $page | type = ${type}")
        return repository.getExam(page,type).mapCatching { exams ->
            logger.d("exams=${exams}")
            exams.sortedByDescending { it.examTime }
        }
    }

    suspend operator fun invoke(types: Set<ReportType>): Result<List<Exam>> {
        logger.d("types = $types")
        return repository.getExam().mapCatching { exams ->
            logger.d("exams = $exams")
            // An empty types set keeps no exam, so the result is an empty list.
            exams.filter { it.type in types }.sortedByDescending { it.examTime }
        }
    }
}
