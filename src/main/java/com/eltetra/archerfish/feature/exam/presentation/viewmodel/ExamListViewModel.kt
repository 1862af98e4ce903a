/*
 * Loads the first page of exams for one report type and publishes loading, list and error in a
 * single UiState. Each call to loadExams cancels the job still running, so only the latest request
 * updates the state. refresh repeats the last requested type.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.usecase.GetExamsUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExamListViewModel(
    private val getExamsUseCase: GetExamsUseCase
) : ViewModel() {

    private val logger = Logger(ExamListViewModel::class.simpleName, false)

    private var currentReportType: ReportType? = null

    private var loadJob: Job? = null

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    fun loadExams(reportType: ReportType) {
        currentReportType = reportType
        // Cancelling the earlier job stops a slower request for an older type from overwriting
        // newer results.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // copy keeps any previous exams in the state while the new load runs.
            _uiState.value = _uiState.value.copy(isLoading = true)
            getExamsUseCase(page = 1, reportType).fold(
                onSuccess = { exams ->
                    _uiState.value = UiState(isLoading = false, exams = exams, errorRes = null)
                },
                onFailure = {
                    _uiState.value = UiState(isLoading = false,
                        errorRes = R.string.generic_error)
                }
            )
        }
    }

    data class UiState(
        val isLoading: Boolean = false,
        val exams: List<Exam>? = null,
        @StringRes val errorRes: Int? = null
    )

    /**
     * Does nothing until loadExams has been called at least once.
     */
    fun refresh() {
        currentReportType?.let { loadExams(it) }
    }
}
