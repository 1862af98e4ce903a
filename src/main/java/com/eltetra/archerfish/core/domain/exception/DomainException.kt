/*
 * Defines the closed set of failure kinds that lower-level throwables are translated into, so
 * callers can handle every case with an exhaustive when. Each subclass passes its message and
 * cause straight to Exception. Only Validation carries extra data, its field errors, and Unknown
 * always has a null message.
 */
package com.eltetra.archerfish.core.domain.exception

import com.eltetra.archerfish.core.network.exception.FieldError

sealed class DomainException(
    message: String?,
    cause: Throwable?
) : Exception(message, cause) {
    // Network related errors
    class Network(
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // API/Business logic errors
    class Business(
        message: String,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // Authentication errors
    class Unauthorized(
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // Validation errors
    class Validation(
        val fieldErrors: List<FieldError>,
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // Server errors
    class Server(
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // Database errors
    class Database(
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)

    /**
     * Produced for HTTP 403 responses and for SecurityException, so it covers both server-side
     * refusals and local permission failures.
     */
    class Permission(
        message: String?,
        cause: Throwable?
    ) : DomainException(message, cause)
    
    // Unknown/other errors
    class Unknown(
        cause: Throwable
    ) : DomainException(null, cause)
    
    /**
     * Unlike most siblings, its message is non-null; the mapping uses it for argument and state
     * errors and for missing non-database files.
     */
    class Internal(
        message: String,
        cause: Throwable?
    ) : DomainException(message, cause)
}
