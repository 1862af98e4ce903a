/*
 * A token with its lifetime; valid while non-blank and the clock is not past expiresAt.
 */
package com.eltetra.archerfish.feature.auth.domain.model

import java.time.Instant

data class AuthToken(
    val token: String,
    val expiresAt: Instant,
    val createdAt: Instant
) {
    val isExpired: Boolean
        get() = Instant.now().isAfter(expiresAt)

    val isValid: Boolean
        get() = token.isNotBlank() && !isExpired
}
