package com.eltetra.archerfish.core.network

import java.io.File

sealed class DownloadResult {
    object Starting : DownloadResult()
    data class Progress(val percent: Int) : DownloadResult()
    data class Success(val file: File) : DownloadResult()
    data class Error(val exception: Throwable) : DownloadResult()
}
