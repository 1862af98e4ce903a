package com.eltetra.archerfish.core.network

import com.eltetra.archerfish.ui.ChronicApplication
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Request

/**
 * Fetches a file through the core OkHttp client (region rewrite, auth header) into outFile. The
 * body goes to a ".part" file first, so a failed download never leaves outFile behind.
 */
object Downloader {

    fun downloadFile(url: String, outFile: File): Flow<DownloadResult> = flow {
        emit(DownloadResult.Starting)
        val partFile = File(outFile.path + ".part")
        try {
            val client = ChronicApplication.getInstance().applicationContainer.coreContainer.okHttpClient
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                val body = response.body ?: throw IOException("Empty body for $url")
                val total = body.contentLength()
                var done = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    partFile.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                val percent = (done * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    emit(DownloadResult.Progress(percent))
                                }
                            }
                        }
                    }
                }
            }
            if (!partFile.renameTo(outFile)) throw IOException("Cannot move $partFile to $outFile")
            emit(DownloadResult.Success(outFile))
        } catch (e: IOException) {
            partFile.delete()
            emit(DownloadResult.Error(e))
        }
    }.flowOn(Dispatchers.IO)
}
