package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.usecase.PostExamUseCase
import com.eltetra.archerfish.feature.exam.presentation.models.BaseReportDataRows
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRowType
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import com.eltetra.archerfish.utils.VitalUtils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ExamAddFormViewModel(
        private val postExamUseCase: PostExamUseCase,
) : ViewModel() {

    private val logger = Logger(ExamAddFormViewModel::class.simpleName, false)

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are lost. A slow collector keeps at
     * most five pending, oldest dropped first, so tryEmit never fails.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
            extraBufferCapacity = 5,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    private val _reportDataRows = MutableStateFlow<BaseReportDataRows?>(null)
    val reportDataRows: StateFlow<BaseReportDataRows?> = _reportDataRows.asStateFlow()

    fun prepareReportDataRows(reportType: ReportType) {
        // TODO: select the correct BaseReportDataRows depending on reportType

        VitalUtils.UI.isMetric(prefKey = "blood_sugar")
        if (_reportDataRows.value == null) {
            _reportDataRows.value = null
        }
    }

    fun updateField(type: ReportDataRowType, userInput: String) {

        // Date and time input is ignored here and left to the picker.
        if (type == ReportDataRowType.DATE_TIME) return // the date needs to be handled by the picker
        val result = reportDataRows.value?.updateField(
                type = type, userInput = userInput)

        logger.d("result = $result")

        // Empty returns before the when, so it never raises an error event.
        if (result == ParseResult.Empty) return // user didn't press the confirm button

        // Every branch ends the call, since nothing follows the when; only Error, UnsupportedField
        // and null emit an event.
        when (result) {
            is ParseResult.Error -> _uiEvent.tryEmit(
                    UiEvent.ShowError(messageRes = result.messageRes),
            )

            is ParseResult.Success -> Unit // continue
            ParseResult.UnsupportedField -> {
                _uiEvent.tryEmit(
                        UiEvent.ShowError(messageRes = R.string.generic_error))
                return
            }

            // Null comes from the safe call when no report rows are set.
            null -> _uiEvent.tryEmit(
                    UiEvent.ShowError(messageRes = R.string.generic_error))

            else -> Unit
        }

    }

    fun postExam() {
    }

    /**
     * Resets only the UI state; report rows and pending events are kept.
     */
    fun clearState() {
        _uiState.value = UiState.Idle
    }

    /**
     * One-off events for the screen, delivered through uiEvent rather than kept as state.
     */
    sealed class UiEvent {
        object Saved : UiEvent()
        data class ShowError(@param:StringRes val messageRes: Int) : UiEvent()
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
    }

}
