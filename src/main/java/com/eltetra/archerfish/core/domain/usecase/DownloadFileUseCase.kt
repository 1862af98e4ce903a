package com.eltetra.archerfish.core.domain.usecase

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.domain.exception.DomainException
import com.eltetra.archerfish.core.domain.exception.toDomainException
import com.eltetra.archerfish.core.network.DownloadResult
import com.eltetra.archerfish.core.network.Downloader
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * High-level use-case that wraps the low-level [Downloader] helper
 * and converts its raw [DownloadResult] events into the domain-layer
 * [DownloadFileResult] sealed class.
 *
 * Usage:
 * ```
 * DownloadFileUseCase(url, fileName, cacheDir)
 *   .collect { result ->
 *       when (result) {
 *           is DownloadFileResult.Starting -> { ... }
 *           is DownloadFileResult.Progress -> { ... }
 *           is DownloadFileResult.Success -> { result.file ... }
 *           is DownloadFileResult.Error -> { result.exception ... }
 *       }
 *   }
 * ```
 */
object DownloadFileUseCase {
    private val logger = Logger(DownloadFileUseCase::class.simpleName, false)

    operator fun invoke(
        fileUrl: String,
        fileName: String,
        cacheDir: File
    ): Flow<DownloadFileResult> = flow {
        // The cache key is the file name alone, so a different URL with the same name returns the
        // cached file.
        val outFile = File(cacheDir, fileName)

        // Check if file is already in cache
        if (outFile.exists()) {
            val fileLength = outFile.length()
            // A zero-length file is treated as left over from a failed download, not as a cache
            // hit.
            if (fileLength != 0L) {
                logger.d("File already exists in cache: $outFile")
                emit(DownloadFileResult.Success(outFile))
                // Cache hits emit only Success, with no Starting or Progress events.
                return@flow
            } else {
                // File exists but is empty, delete it and re-download
                logger.e("Cached file is empty, deleting: $outFile")
                outFile.delete()
            }
        }

        // Ensure cache directory exists
        val parentDir = outFile.parentFile
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs()
        }

        // Check if directory is writable
        if (parentDir != null && !parentDir.canWrite()) {
            logger.e("Cannot write to cache directory: $parentDir")
            emit(
                DownloadFileResult.Error(
                    DomainException.Database("Cannot write to storage", null)
                )
            )
            return@flow
        }

        // Check available space
        val availableSpace = parentDir?.freeSpace ?: 0L
        // 1_048_576 bytes is 1024 × 1024, one MiB. This is a fixed floor, not the size of the
        // incoming file.
        if (availableSpace < 1_048_576) { // 1MB minimum
            logger.e("Insufficient storage space: $availableSpace bytes free")
            emit(
                DownloadFileResult.Error(
                    DomainException.Database("Insufficient storage space. Please free up space and try again.", null)
                )
            )
            return@flow
        }

        // Each Downloader event maps to exactly one domain event. Errors it reports as values are
        // converted here.
        Downloader.downloadFile(fileUrl, outFile)
            .collect { result ->
                when (result) {
                    is DownloadResult.Starting -> emit(DownloadFileResult.Starting)
                    is DownloadResult.Progress -> emit(DownloadFileResult.Progress(result.percent))
                    is DownloadResult.Success -> emit(DownloadFileResult.Success(result.file))
                    is DownloadResult.Error ->
                        emit(
                            DownloadFileResult.Error(
                                result.exception.toDomainException()
                            )
                        )
                }
            }
    }.catch { e ->
        logger.e("Unexpected error in download flow: ${e.localizedMessage}")
        // Exceptions thrown upstream, including from the file checks and Downloader, end the flow
        // with one Error instead of propagating. Exceptions thrown inside the collector are not
        // caught.
        emit(DownloadFileResult.Error(e.toDomainException()))
    }
}
