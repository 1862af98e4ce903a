/*
 * Only SSLPeerUnverifiedException is caught, and any other IOException from the chain propagates
 * without being logged. Rethrowing the same exception keeps the failure visible to OkHttp callers,
 * so a pinning failure never turns into a response.
 */
package com.eltetra.archerfish.core.network.interceptor

import com.eltetra.archerfish.common.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Logs certificate pinning failures for the requested host and rethrows them.
 */
class SSLPinningInterceptor : Interceptor {

    private val logger = Logger("SSLPinningInterceptor", false)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The host is taken before proceeding so that the catch block can use it in the log
        // message.
        val host = request.url.host

        try {
            val response = chain.proceed(request)
            return response
        } catch (e: SSLPeerUnverifiedException) {
            // Log SSL pinning failure
            logger.e("SSL PINNING FAILED for $host: ${e.message}")
            handlePinningFailure(host, e)
            throw e
        }
    }

    private fun handlePinningFailure(host: String, e: SSLPeerUnverifiedException) {
    }
}
