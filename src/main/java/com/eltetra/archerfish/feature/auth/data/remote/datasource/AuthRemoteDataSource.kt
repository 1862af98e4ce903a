/*
 * Remote authentication contract: login returns the server's response model, while logout gives
 * callers no result.
 */
package com.eltetra.archerfish.feature.auth.data.remote.datasource

import com.eltetra.archerfish.feature.auth.data.remote.models.LoginRequestDto
import com.eltetra.archerfish.feature.auth.data.remote.models.LoginResponseDto

interface AuthRemoteDataSource {

    suspend fun login(request: LoginRequestDto): LoginResponseDto

    suspend fun logout()
}
