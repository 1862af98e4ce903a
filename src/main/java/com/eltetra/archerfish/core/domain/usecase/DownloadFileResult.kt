/*
 * Models the states a file download reports: starting, percentage progress, the finished File, or
 * a failure already mapped to DomainException.
 */
package com.eltetra.archerfish.core.domain.usecase

import com.eltetra.archerfish.core.domain.exception.DomainException
import java.io.File

sealed class DownloadFileResult {
    object Starting : DownloadFileResult()
    data class Progress(val percent: Int) : DownloadFileResult()
    data class Success(val file: File) : DownloadFileResult()
    data class Error(val exception: DomainException) : DownloadFileResult()
}
