/*
 * Attaches the stored token as the Authorization header to requests whose host is in the
 * configured domain list. The skip-path check runs first and the domain check second. The token is
 * read only after both pass, so other requests never trigger a token lookup. A null or empty token
 * leaves the request unchanged.
 */
package com.eltetra.archerfish.core.network.interceptor

import com.eltetra.archerfish.common.APIConstants
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.data.local.datasource.AuthTokenLocalDataSource
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AuthInterceptor(
    private val authTokenLocalDataSource: AuthTokenLocalDataSource
) : Interceptor {

    private val logger = Logger(AuthInterceptor::class.simpleName, false)

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private val authRequiredDomains = APIConstants.getDomains()
        private val skipAuthPaths = listOf("patient/auth")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        logger.d("originalRequest=$originalRequest")

        // Skip adding token for auth endpoints
        if (shouldSkipAuth(originalRequest)) {
            logger.d("Should skip auth")
            return chain.proceed(originalRequest)
        }

        // Only add token for configured domains
        if (!requiresAuth(originalRequest)) {
            logger.d("Does not require auth")
            return chain.proceed(originalRequest)
        }

        val token = authTokenLocalDataSource.getAuthToken()
        logger.d("token=" + if (token.isNullOrEmpty()) "<empty>" else "<redacted>")

        if (token.isNullOrEmpty()) {
            return chain.proceed(originalRequest)
        }

        // header() replaces any existing Authorization value, and the token is sent exactly as
        // stored, with no prefix added here.
        val newRequest = originalRequest.newBuilder()
            .header(HEADER_AUTHORIZATION, token)
            .build()

        return chain.proceed(newRequest)
    }

    private fun requiresAuth(request: Request): Boolean {
        val host = request.url.host
        // This is an exact or subdomain match: with example.com listed, api.example.com passes but
        // myexample.com fails, because the suffix must include the dot.
        return authRequiredDomains.any { domain ->
            host == domain || host.endsWith(".$domain")
        }
    }

    private fun shouldSkipAuth(request: Request): Boolean {
        // This is a substring match on the encoded path, so /v2/patient/auth/refresh is skipped as
        // well as /patient/auth.
        return skipAuthPaths.any { path ->
            request.url.encodedPath.contains(path)
        }
    }
}
