/*
 * Drives a screen that downloads a PDF into a cache directory and lets the user delete the linked
 * exam. Every step is published through one StateFlow of UiState. Download results, delete
 * confirmation and deletion all write to that same state, so the latest step replaces the earlier
 * one. setExamId must run before deleteExam or confirmDelete, which otherwise report an error.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eltetra.archerfish.R
import com.eltetra.archerfish.core.domain.usecase.DownloadFileResult
import com.eltetra.archerfish.core.domain.usecase.DownloadFileUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.DeleteExamUseCase
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ExamViewPdfViewModel(
    private val downloadFileUseCase: DownloadFileUseCase,
    private val deleteExamUseCase: DeleteExamUseCase
) : ViewModel()  {

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private var currentPdfUrl: String? = null
    private var currentFileName: String? = null
    private var downloadJob: Job? = null

    private var examId: Long = -1L

    fun loadPdf(pdfUrl: String, fileName: String, cacheDir: File) {
        // Ignores the request while a download is running, or when this same URL already
        // succeeded; Idle, Error, or a different URL after success starts a new download.
        if (_uiState.value is UiState.Loading || (_uiState.value is UiState.Success && currentPdfUrl == pdfUrl)) {
            return
        }

        currentPdfUrl = pdfUrl
        currentFileName = fileName

        // Each emission maps to a state, e.g. Progress with percent 40 becomes Loading(40); the
        // job is kept so reset and confirmDelete can stop it.
        downloadJob = downloadFileUseCase(pdfUrl, fileName, cacheDir)
            .onEach { result ->
                when (result) {
                    is DownloadFileResult.Starting -> _uiState.value = UiState.Loading(0)
                    is DownloadFileResult.Progress -> _uiState.value = UiState.Loading(result.percent)
                    is DownloadFileResult.Success -> _uiState.value = UiState.Success(result.file)
                    is DownloadFileResult.Error -> _uiState.value = UiState.Error(R.string.generic_error)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Reuses the last URL and file name, and does nothing if none were stored or reset cleared
     * them.
     */
    fun retry(cacheDir: File) {
        currentPdfUrl?.let { url ->
            currentFileName?.let { fileName ->
                loadPdf(url, fileName, cacheDir)
            }
        }
    }

    fun reset() {
        // Cancelled first so pending download emissions cannot replace Idle.
        downloadJob?.cancel()
        _uiState.value = UiState.Idle
        currentPdfUrl = null
        currentFileName = null
    }

    fun setExamId(examId: Long) {
        // -1 is the value meaning no exam has been set, so it is refused as a real id.
        if (examId == -1L) {
            throw IllegalArgumentException("Exam ID cannot be -1")
        }
        this.examId = examId
    }

    fun deleteExam() {
        if (examId == -1L) {
            _uiState.value = UiState.Error(R.string.generic_error)
            return
        }

        // Only asks for confirmation; the deletion itself waits for confirmDelete.
        viewModelScope.launch {
            _uiState.value = UiState.ShowDeleteConfirmation
        }
    }

    fun confirmDelete() {
        // Stopped first so late download states cannot overwrite Deleting or Deleted.
        downloadJob?.cancel()
        if (examId == -1L) {
            _uiState.value = UiState.Error(R.string.generic_error)
            return
        }

        viewModelScope.launch {
            _uiState.value = UiState.Deleting

            val result = deleteExamUseCase(examId)

            result.fold(
                onSuccess = { exam ->
                    _uiState.value = UiState.Deleted
                },
                onFailure = { exception ->
                    _uiState.value = UiState.Error(R.string.generic_error)
                }
            )
        }
    }

    fun cancelDelete() {
        // Replaces any earlier state, including a Success from a finished download.
        _uiState.value = UiState.Idle
    }

    sealed class UiState {
        object Idle : UiState()
        data class Loading(val progress: Int) : UiState()
        data class Success(val file: File) : UiState()
        /**
         * Holds a string resource id rather than message text.
         */
        data class Error(@StringRes val strId: Int) : UiState()
        object ShowDeleteConfirmation : UiState()
        object Deleting : UiState()
        object Deleted : UiState()
    }

}
