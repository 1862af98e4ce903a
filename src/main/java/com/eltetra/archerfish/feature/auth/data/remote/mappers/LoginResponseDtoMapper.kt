/*
 * Converts a login response into the domain AuthToken, turning its fractional epoch-second
 * timestamps into Instants.
 */
package com.eltetra.archerfish.feature.auth.data.remote.mappers

import com.eltetra.archerfish.feature.auth.data.remote.models.LoginResponseDto
import com.eltetra.archerfish.feature.auth.domain.model.AuthToken
import java.time.Instant

internal object LoginResponseDtoMapper {

    /**
     * toLong truncates any fraction, so 1.9 becomes second 1; the arguments are positional, with
     * expiry passed before creation.
     */
    fun LoginResponseDto.toDomain(): AuthToken {
        return AuthToken(
            token,
            Instant.ofEpochSecond(expiredTimestamp.toLong()),
            Instant.ofEpochSecond(createdTimestamp.toLong()),
            )
    }
}
