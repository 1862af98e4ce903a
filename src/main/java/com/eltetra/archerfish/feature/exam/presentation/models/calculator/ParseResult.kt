/*
 * Outcome of parsing user input. value returns the number only for Success and null otherwise, and
 * its exhaustive when stops compiling if a subclass is added.
 */
package com.eltetra.archerfish.feature.exam.presentation.models.calculator

sealed class ParseResult {
    data class Success(val metricValue: Double?) : ParseResult()
    data class Error(val messageRes: Int) : ParseResult()
    object UnsupportedField : ParseResult()
    object Empty : ParseResult()

    val value: Double?
        get() = when (this) {
            is Success -> metricValue
            Empty -> null
            is Error -> null
            UnsupportedField -> null
        }
}
