/*
 * Implements the remote authentication contract by delegating to AuthApi. Any Exception from a
 * call is replaced by the exception built by ApiExceptionMapper.fromThrowable, so callers see
 * mapped errors rather than raw network or HTTP ones.
 */
package com.eltetra.archerfish.feature.auth.data.remote.datasource

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.network.exception.ApiExceptionMapper
import com.eltetra.archerfish.feature.auth.data.remote.api.AuthApi
import com.eltetra.archerfish.feature.auth.data.remote.models.LoginRequestDto
import com.eltetra.archerfish.feature.auth.data.remote.models.LoginResponseDto

class AuthRemoteDataSourceImpl(private val authApi: AuthApi) : AuthRemoteDataSource {

    private val logger: Logger = Logger(AuthRemoteDataSourceImpl::class.simpleName, false)

    override suspend fun login(request: LoginRequestDto): LoginResponseDto {
        try {
            return authApi.login(request)
        } catch (e: Exception) {
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }

    override suspend fun logout() {
        try {
            // The LogoutResponseDto body is discarded; callers only learn whether the call
            // succeeded or threw.
            authApi.logout()
        } catch (e: Exception) {
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }
}
