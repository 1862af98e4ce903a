/*
 * Backs the exam detail form: it builds the report rows for one exam once, and it runs a two-step
 * delete of that exam. Screens collect uiState for Idle or Loading and uiEvent for one-shot
 * signals. setExamId must be called before deleteExam, which only asks for confirmation, and
 * before confirmDelete, which runs the use case. If the ID is still unset, both emit an error
 * event instead.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.domain.usecase.DeleteExamUseCase
import com.eltetra.archerfish.feature.exam.presentation.models.ChairStandRows
import com.eltetra.archerfish.feature.exam.presentation.models.CholesterolRows
import com.eltetra.archerfish.feature.exam.presentation.models.CreatinineRows
import com.eltetra.archerfish.feature.exam.presentation.models.HbA1cRows
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRows
import com.eltetra.archerfish.feature.exam.presentation.models.UricAcidRows
import com.eltetra.archerfish.utils.VitalUtils

import java.time.Instant

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExamViewFormViewModel(
    private val deleteExamUseCase: DeleteExamUseCase
) : ViewModel() {
    private val logger = Logger(ExamViewFormViewModel::class.simpleName, false)

    // UI State
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // One-time UI Events (e.g., show error)
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Replay is zero, so events emitted while nothing collects are lost. With the five-slot buffer
     * and DROP_OLDEST, tryEmit never fails and emit never suspends; the oldest pending event is
     * dropped instead.
     */
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    private val _reportDataRows = MutableStateFlow<ReportDataRows?>(null)
    val reportDataRows = _reportDataRows.asStateFlow()

    /**
     * -1 marks an unset ID. deleteExam and confirmDelete check for it, and setExamId refuses to
     * store it.
     */
    private var examId = -1L

    fun prepareReportDataRows(
        reportData: ReportData,
        examTime: Instant, age: Int, isMale: Boolean
    ) {
        val isGlucoseInMg = VitalUtils.UI.isMetric("blood_sugar")

        // The first successful build wins: a later call, such as after the screen is recreated,
        // keeps the existing rows and skips the log. An unsupported type leaves the value null, so
        // a later call can still try.
        if (_reportDataRows.value != null) return

        // Each rows type gets viewModelScope, so any coroutine it starts there ends when this
        // ViewModel is cleared. Only Creatinine and ChairStand take age and sex, and ChairStand
        // takes no glucose unit.
        _reportDataRows.value = when (reportData) {
            is ReportData.Cholesterol ->
                CholesterolRows(reportData, examTime, isGlucoseInMg, viewModelScope)
            is ReportData.UricAcid ->
                UricAcidRows(reportData, examTime, isGlucoseInMg, viewModelScope)
            is ReportData.HbA1c ->
                HbA1cRows(reportData, examTime, isGlucoseInMg, viewModelScope)
            is ReportData.Creatinine ->
                CreatinineRows(reportData, examTime, isGlucoseInMg, age, isMale, viewModelScope)
            is ReportData.ChairStand ->
                ChairStandRows(reportData, examTime, age, isMale, viewModelScope)
            else -> null
        }
        logger.d("reportData = $reportData")
    }

    fun setExamId(examId: Long) {
        require(examId != -1L) { "Exam ID cannot be -1" }
        this.examId = examId
    }

    /**
     * Asks the user to confirm deleting the exam.
     */
    fun deleteExam() {
        if (examId == -1L) {
            _uiEvent.tryEmit(UiEvent.ShowError(R.string.generic_error))
            return
        }

        // Nothing is deleted here; the screen answers the confirmation event by calling
        // confirmDelete or cancelDelete.
        viewModelScope.launch {
            // Trigger confirmation dialog
            _uiEvent.emit(UiEvent.ShowDeleteConfirmation)
        }
    }

    fun confirmDelete() {
        // Proceed with deletion upon user confirmation
        if (examId == -1L) {
            _uiEvent.tryEmit(UiEvent.ShowError(R.string.generic_error))
            return
        }

        viewModelScope.launch {
            // Loading stays set after success or failure until clearState or cancelDelete sets
            // Idle.
            _uiState.value = UiState.Loading
            // The deleted exam value is unused, and every failure maps to the same generic error
            // text.
            deleteExamUseCase(examId)
                .onSuccess { exam ->
                    _uiEvent.emit(UiEvent.Deleted)
                }
                .onFailure {
                    _uiEvent.emit(UiEvent.ShowError(R.string.generic_error))
                }
        }
    }

    fun cancelDelete() {
        // User cancelled deletion
        _uiState.value = UiState.Idle
    }

    fun clearState() {
        _uiState.value = UiState.Idle
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
    }

    sealed class UiEvent {
        object Deleted : UiEvent()
        data class ShowError(val messageRes: Int) : UiEvent()
        object ShowDeleteConfirmation : UiEvent()
    }
}
