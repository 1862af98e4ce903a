/*
 * Wires the auth data layer from core objects: a Retrofit AuthApi feeds a remote data source,
 * which, together with the core token store, backs the public repository. All members are lazy, so
 * nothing is built until authRepository is first read, and each is then built once.
 */
package com.eltetra.archerfish.feature.auth.di

import com.eltetra.archerfish.core.di.CoreContainer
import com.eltetra.archerfish.feature.auth.data.remote.api.AuthApi
import com.eltetra.archerfish.feature.auth.data.remote.datasource.AuthRemoteDataSourceImpl
import com.eltetra.archerfish.feature.auth.data.repository.AuthRepositoryImpl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AuthFeatureContainer(
    coreContainer: CoreContainer
) {

    // Retrofit service for the auth endpoints, built on the core OkHttpClient
    private val authApi: AuthApi by lazy {
        Retrofit.Builder()
            .baseUrl("http://replace-dummy-api/")
            .client(coreContainer.okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApi::class.java)
    }

    private val authRemoteDataSource by lazy {
        AuthRemoteDataSourceImpl(authApi)
    }

    /**
     * This is the only public member, and its first read builds the whole chain.
     */
    val authRepository: AuthRepositoryImpl by lazy {
        AuthRepositoryImpl(
            authRemoteDataSource,
            coreContainer.tokenLocalDataSource
        )
    }
}
