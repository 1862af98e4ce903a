package com.eltetra.archerfish.core.network.interceptor

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.network.config.RegionManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * RegionInterceptor replaces dummy URLs with actual region-specific URLs.
 *
 * Supported dummy URLs:
 * - "http://replace-dummy-api/" -> Replaces with current region's API base URL
 * - "http://replace-dummy-file/" -> Replaces with current region's File base URL
 */
class RegionInterceptor(
    private val regionManager: RegionManager
) : Interceptor {

    private val logger = Logger(RegionInterceptor::class.simpleName, false)

    companion object {
        const val DUMMY_API_URL = "http://replace-dummy-api/"
        const val DUMMY_FILE_URL = "http://replace-dummy-file/"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Base URLs are read from regionManager on every request, so a region change applies to
        // the next call.
        var url = originalRequest.url.toString()

        logger.d("originalUrl = $url")

        // Replace dummy URLs with actual region URLs
        when {
            // Only the prefix is checked, but replace() substitutes every occurrence in the
            // string.
            originalRequest.url.toString().startsWith(DUMMY_API_URL) -> {
                url = url.replace(DUMMY_API_URL, regionManager.getApiBaseUrl())
            }
            originalRequest.url.toString().startsWith(DUMMY_FILE_URL) -> {
                url = url.replace(DUMMY_FILE_URL, regionManager.getFileBaseUrl())
            }
        }

        logger.d("newUrl = $url")
        // If the rewritten string is not a valid URL, the original request proceeds with the dummy
        // host. URLs without a dummy prefix pass through unchanged.
        val newUrl = url.toHttpUrlOrNull() ?: return chain.proceed(originalRequest)
        val newRequest = originalRequest.newBuilder()
            .url(newUrl)
            .build()

        return chain.proceed(newRequest)
    }
}
