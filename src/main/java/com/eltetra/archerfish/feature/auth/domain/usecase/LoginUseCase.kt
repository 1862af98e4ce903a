package com.eltetra.archerfish.feature.auth.domain.usecase

import com.eltetra.archerfish.feature.auth.domain.repository.AuthRepository

class LoginUseCase(
    private val repository: AuthRepository
) {
    /**
     * Mobile login only; the token is saved, and callers learn just whether login succeeded.
     */
    suspend operator fun invoke(
        phoneNumber: String,
        dialCode: String,
        password: String
    ): Result<Boolean> {
        return try {
            val result = repository.loginWithMobile(phoneNumber, dialCode, password)
            // A failed login is passed on as a failure carrying the repository's error
            result.fold(
                onSuccess = { token ->
                    repository.saveAuthInfo(token)
                    Result.success(true)
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
        } catch (e: Exception) {
            // Reached only if loginWithMobile throws instead of returning a failed Result.
            Result.failure(e)
        }
    }
}
