/*
 * Formats each source value as NGSP text with formatHbA1c(value, false). Null values are passed to
 * the formatter rather than skipped.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.presentation.models.calculator.HbA1cCalculator
import kotlinx.coroutines.flow.FlowCollector

internal class NgspDisplayCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Double?> {
    override suspend fun emit(value: Double?) {
        collector.emit(HbA1cCalculator.formatHbA1c(value, false))
    }
}
