/*
 * Formats each source value as IFCC text with formatHbA1c(value, true). Null values are passed to
 * the formatter rather than skipped.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.presentation.models.calculator.HbA1cCalculator
import kotlinx.coroutines.flow.FlowCollector

internal class IfccDisplayCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Double?> {
    override suspend fun emit(value: Double?) {
        collector.emit(HbA1cCalculator.formatHbA1c(value, true))
    }
}
