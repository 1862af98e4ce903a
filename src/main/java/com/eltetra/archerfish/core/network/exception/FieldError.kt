package com.eltetra.archerfish.core.network.exception

/**
 * Represents a validation error for a specific field
 */
data class FieldError(
    val field: String,
    val message: String
)
