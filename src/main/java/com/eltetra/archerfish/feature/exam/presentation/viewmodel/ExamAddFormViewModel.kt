/*
 * Runs a form that builds one exam report for the signed-in profile and submits it.
 * prepareReportDataRows creates a rows object for the chosen report type. updateField passes each
 * text edit to that object and turns parse failures into one-shot error events. postExam turns the
 * rows into an Exam and sends it through the use case. The screen state is only Idle or Loading;
 * results such as Saved or an error go out separately as UiEvent values.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.common.ProfileHelper
import com.eltetra.archerfish.core.extensions.toInstantEndOfDay
import com.eltetra.archerfish.feature.exam.domain.models.CloseReason
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ExamProfile
import com.eltetra.archerfish.feature.exam.domain.models.ReportSource
import com.eltetra.archerfish.feature.exam.domain.models.ReportTag
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.usecase.PostExamUseCase
import com.eltetra.archerfish.feature.exam.presentation.models.BaseReportDataRows
import com.eltetra.archerfish.feature.exam.presentation.models.ChairStandRows
import com.eltetra.archerfish.feature.exam.presentation.models.CholesterolRows
import com.eltetra.archerfish.feature.exam.presentation.models.CreatinineRows
import com.eltetra.archerfish.feature.exam.presentation.models.HbA1cRows
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRowType
import com.eltetra.archerfish.feature.exam.presentation.models.UricAcidRows
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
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

class ExamAddFormViewModel(
        private val postExamUseCase: PostExamUseCase,
) : ViewModel() {

    private val logger = Logger(ExamAddFormViewModel::class.simpleName, false)

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so events emitted while nothing collects are lost. The buffer holds up
     * to five pending events for a slow collector, and DROP_OLDEST discards the oldest beyond
     * that, so tryEmit never fails.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
            extraBufferCapacity = 5,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    private val _reportDataRows = MutableStateFlow<BaseReportDataRows?>(null)
    val reportDataRows: StateFlow<BaseReportDataRows?> = _reportDataRows.asStateFlow()

    /**
     * prepareReportDataRows sets this, and postExam uses it for the exam type and, through the
     * enum name, its title; it stays UNKNOWN if nothing was prepared.
     */
    private var reportType = ReportType.UNKNOWN

    /**
     * The signed-in patient, who is both the exam's patient and its submitter.
     */
    private val patient: ExamProfile? by lazy {
        // The lazy block runs once, on first use. With no stored profile this yields null, and
        // postExam then emits a generic error instead of posting.
        ProfileHelper.getProfile()?.let {
            ExamProfile(
                address = it.address, avatar = it.avatar, displayName = null,
                dateOfBirth = it.dob?.toInstantEndOfDay(), firstName = it.firstname.orEmpty(),
                gender = it.gender.orEmpty(), groupId = null, height = it.height?.toDouble(),
                isStaff = false, language = it.language, lastName = it.lastname.orEmpty(),
                orgId = null, userId = it.user_id
            )
        }
    }

    fun prepareReportDataRows(reportType: ReportType) {
        this.reportType = reportType
        // The unit choice for every lab report type here is read from the blood sugar setting.
        val inMetric = VitalUtils.UI.isMetric("blood_sugar")
        // Rows are created only on the first call; later calls change reportType but keep the rows
        // already built, with their entered values.
        if (_reportDataRows.value == null) {
            val now = Instant.now()
            // Without a profile, creatinine and chair stand rows get age 0 and male.
            val age = patient?.age ?: 0
            val isMale = patient?.isMale ?: true
            // Any other report type leaves rows null, so each later updateField or postExam call
            // emits a generic error.
            _reportDataRows.value = when (reportType) {
                ReportType.CHOLESTEROL -> CholesterolRows(null, now, inMetric, viewModelScope)
                ReportType.CREATININE_BLOOD -> CreatinineRows(null, now, inMetric, age, isMale, viewModelScope)
                ReportType.HBA1C -> HbA1cRows(null, now, inMetric, viewModelScope)
                ReportType.URICACID_BLOOD -> UricAcidRows(null, now, inMetric, viewModelScope)
                ReportType.CHAIRSTAND -> ChairStandRows(null, now, age, isMale, viewModelScope)
                else -> null
            }
        }
    }

    fun updateField(type: ReportDataRowType, userInput: String) {

        if (type == ReportDataRowType.DATE_TIME) return // the date needs to be handled by the picker
        // Null here means no rows were prepared; otherwise the rows object parses the text and
        // reports the outcome.
        val result = reportDataRows.value?.updateField(
                type = type, userInput = userInput)

        logger.d("result = $result")

        if (result == ParseResult.Empty) return // user didn't press the confirm button

        // Error shows its own message, UnsupportedField and null both show the generic error, and
        // Success or any other result emits nothing.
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

            null -> _uiEvent.tryEmit(
                    UiEvent.ShowError(messageRes = R.string.generic_error))

            else -> Unit
        }

    }

    fun postExam() {
        val rows = _reportDataRows.value
        // The lazy value is copied to a local so it can be smart-cast to non-null after the check
        // below.
        val patient = patient
        if (rows == null || patient == null) {
            _uiEvent.tryEmit(UiEvent.ShowError(messageRes = R.string.generic_error))
            return
        }
        // The profile is used as both patient and submitter, the exam time comes from the rows'
        // date field, and server-side fields such as id and times are left null.
        val exam = Exam(
            closeReason = CloseReason.FINISHED, closeTime = null, createTime = null,
            data = rows.toReportData(), dataModifiedTime = null, description = "",
            examTime = rows.dateTime, id = null, patient = patient, source = ReportSource.EXTERNAL,
            submitter = patient, tag = ReportTag.UNKNOWN, title = reportType.name,
            type = reportType, version = 1
        )
        // Loading is set inside the coroutine and reset to Idle once either callback has emitted
        // its event.
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            postExamUseCase(exam)
                .onSuccess { _uiEvent.emit(UiEvent.Saved) }
                .onFailure { _uiEvent.emit(UiEvent.ShowError(messageRes = R.string.generic_error)) }
            _uiState.value = UiState.Idle
        }
    }

    fun clearState() {
        _uiState.value = UiState.Idle
    }

    sealed class UiEvent {
        object Saved : UiEvent()
        data class ShowError(@param:StringRes val messageRes: Int) : UiEvent()
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
    }

}
