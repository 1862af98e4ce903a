/*
 * Builds and holds the shared components made from one Context, each created on first access and
 * then reused for the container's lifetime. Kotlin's default lazy is synchronized, so concurrent
 * first reads still yield one instance. Reading okHttpClient builds the interceptors and
 * certificate pinner, which in turn build regionManager and tokenLocalDataSource. Repositories and
 * the client share these instances rather than making their own.
 */
package com.eltetra.archerfish.core.di

import android.content.Context
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.eltetra.archerfish.common.APIConstants
import com.eltetra.archerfish.core.data.local.datasource.AuthTokenLocalDataSourceImpl
import com.eltetra.archerfish.core.data.local.datasource.NotificationLocalDataSourceImpl
import com.eltetra.archerfish.core.data.repository.NetworkConnectionRepository
import com.eltetra.archerfish.core.data.repository.NotificationRepository
import com.eltetra.archerfish.core.network.config.NetworkConfig
import com.eltetra.archerfish.core.network.config.RegionManager
import com.eltetra.archerfish.core.network.interceptor.AuthInterceptor
import com.eltetra.archerfish.core.network.interceptor.LoggingInterceptor
import com.eltetra.archerfish.core.network.interceptor.RegionInterceptor
import com.eltetra.archerfish.core.network.interceptor.SSLPinningInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Core DI Container for shared components
 */
class CoreContainer(context: Context) {
    
    /**
     * Local data sources (Singletons)
     */
    val tokenLocalDataSource: AuthTokenLocalDataSourceImpl by lazy {
        AuthTokenLocalDataSourceImpl(context)
    }
    
    val notificationLocalDataSource: NotificationLocalDataSourceImpl by lazy {
        NotificationLocalDataSourceImpl(context)
    }
    
    /**
     * Repositories (Singletons)
     */
    val notificationRepository: NotificationRepository by lazy {
        // Takes the same notificationLocalDataSource instance this container exposes, creating it
        // first if needed.
        NotificationRepository(notificationLocalDataSource)
    }
    
    val networkConnectionRepository: NetworkConnectionRepository by lazy {
        NetworkConnectionRepository(context)
    }
    
    /**
     * Region Manager (Singleton)
     */
    val regionManager: RegionManager by lazy {
        RegionManager(context)
    }
    
    /**
     * OkHttp Client (Singleton)
     */
    val okHttpClient: OkHttpClient by lazy {
        // OkHttp runs application interceptors in the order added, so logging sees each request
        // after the region, auth and pinning interceptors have acted. Stetho is a network
        // interceptor, so it sees traffic after the connection is made. Each timeout is 30
        // seconds.
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // 1. Region Interceptor - AVANT tout le reste
            .addInterceptor(regionInterceptor)
            // 2. Auth Interceptor
            .addInterceptor(authInterceptor)
            // 3. SSL Certificate Pinning
            .certificatePinner(certificatePinner)
            // 4. SSL Pinning Interceptor
            .addInterceptor(sslPinningInterceptor)
            // 5. Logging Interceptor
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(stethoInterceptor)
            .build()
    }
    
    /**
     * Interceptors (Singletons)
     */
    private val regionInterceptor: RegionInterceptor by lazy {
        // Shares the public regionManager, so region changes made through it reach this
        // interceptor.
        RegionInterceptor(regionManager)
    }
    
    private val authInterceptor: AuthInterceptor by lazy {
        // Reads from the same data source exposed as tokenLocalDataSource.
        AuthInterceptor(tokenLocalDataSource)
    }
    
    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        LoggingInterceptor.create()
    }
    
    /**
     * SSL Certificate Pinner (Singleton)
     */
    private val certificatePinner: CertificatePinner by lazy {
        // Utiliser tous les domaines
        val domains = APIConstants.getDomains()
        // The domain list is read once, when the client is first built; later changes to it do not
        // reach this pinner.
        NetworkConfig.createCertificatePinner(domains.toTypedArray())
    }
    
    private val stethoInterceptor: StethoInterceptor by lazy {
        StethoInterceptor()
    }

    private val sslPinningInterceptor: SSLPinningInterceptor by lazy {
        SSLPinningInterceptor()
    }
}
