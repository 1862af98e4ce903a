/*
 * Builds an OkHttp logging interceptor at BASIC level that sends its output to the app Logger and
 * splits long messages into parts.
 */
package com.eltetra.archerfish.core.network.interceptor

import com.eltetra.archerfish.common.Logger
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptor {

    private val logger = Logger("LoggingInterceptor", false)

    fun create(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor { message ->
            if (message.length > 3000) {
                // A 7000-character message is logged as Part 0 and Part 1 of 3000 characters each,
                // then Part 2 of 1000.
                message.chunked(3000).forEachIndexed { index, chunk ->
                    logger.d("Part $index: $chunk")
                }
            } else {
                logger.d(message)
            }
        }.apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }
}
