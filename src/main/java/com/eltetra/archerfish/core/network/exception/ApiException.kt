/*
 * Defines the sealed set of API errors callers can match on: field validation failures and an
 * invalid access token. Each subclass falls back to a default message only when it gets a null
 * one.
 */
package com.eltetra.archerfish.core.network.exception

/**
 * Base class for API exceptions
 */
sealed class ApiException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    class Validation(
        val fieldErrors: List<FieldError>,
        message: String?,
        cause: Throwable?
    ) : ApiException(message, cause) {
        /**
         * An empty string counts as a message here and is returned unchanged.
         */
        override val message: String
            get() = super.message ?: "Validation failed with ${fieldErrors.size} errors"
    }

    class InvalidAccessToken(
        message: String?,
        cause: Throwable?
    ) : ApiException(message, cause) {
        override val message: String
            get() = super.message ?: "Invalid access token"
    }
}
