/*
 * Creates the exam feature's ViewModels from one shared set of use cases. It picks the type by
 * testing the requested class against each known class in turn, and it throws
 * IllegalArgumentException for anything else.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltetra.archerfish.core.domain.usecase.DownloadFileUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.DeleteExamUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.GetExamsUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.PostExamUseCase

class ExamViewModelFactory(
    private val deleteExamUseCase: DeleteExamUseCase,
    private val getExamsUseCase: GetExamsUseCase,
    private val postExamUseCase: PostExamUseCase
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes. A request for ViewModel itself therefore
        // returns an ExamListViewModel, because this check runs first.
        if (modelClass.isAssignableFrom(ExamListViewModel::class.java)) {
            val viewModel = ExamListViewModel(getExamsUseCase)
            // The unchecked cast holds because the check above ensures T is ExamListViewModel or a
            // supertype of it.
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        if (modelClass.isAssignableFrom(ExamViewPdfViewModel::class.java)) {
            // DownloadFileUseCase is referenced directly here rather than passed in through this
            // factory's constructor.
            val viewModel = ExamViewPdfViewModel(
                downloadFileUseCase = DownloadFileUseCase,
                deleteExamUseCase = deleteExamUseCase
            )
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        if (modelClass.isAssignableFrom(ExamViewFormViewModel::class.java)) {
            val viewModel = ExamViewFormViewModel(deleteExamUseCase = deleteExamUseCase)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        if (modelClass.isAssignableFrom(ExamAddFormViewModel::class.java)) {
            val viewModel = ExamAddFormViewModel(postExamUseCase = postExamUseCase)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
