package com.eltetra.archerfish.feature.exam.presentation.models.calculator

import com.eltetra.archerfish.R

/**
 * Base class for all report data calculators.
 * Provides common validation and parsing utilities.
 */
abstract class BaseCalculator {

    protected fun format(value: Double?, pattern: String): String? = value?.format(pattern)

    /**
     * Common parsing logic used by most calculators.
     *
     * @param userInput is the input string
     * @param inMetric is the UI measurement system
     * @param toMetric is the conversion function if UI is in Imperial
     * @param minValue is the lowest acceptable value
     * @param maxValue is the highest acceptable value
     */
    protected fun parseToMetric(
        userInput: String,
        inMetric: Boolean,
        toMetric: (Double) -> Double,
        minValue: Double,
        maxValue: Double
    ): ParseResult {
        return try {
            val trimmed = userInput.trim()
            if (trimmed.isEmpty()) {
                return ParseResult.Empty
            }
            val rawDouble = trimmed.toDouble()

            val metricValue = if (inMetric) rawDouble else toMetric(rawDouble)
            // Limits are compared after conversion, so they are always metric whatever the UI
            // shows. Both ends are inclusive.
            if (metricValue > maxValue) {
                ParseResult.Error(R.string.error_value_oob)
            } else if (metricValue < minValue) {
                ParseResult.Error(R.string.error_value_oob)
            } else {
                ParseResult.Success(metricValue)
            }
        } catch (e: NumberFormatException) {
            ParseResult.Error(R.string.error_invalid_number)
        }
    }
}
