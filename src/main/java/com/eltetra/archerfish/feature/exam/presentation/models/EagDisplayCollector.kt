/*
 * Converts each incoming HbA1c value to an estimated average glucose with calculateEag, then
 * formats it with formatEag in the unit system read from rows.inMetric. A null from calculateEag
 * is sent on as null and is never formatted.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.presentation.models.calculator.HbA1cCalculator
import kotlinx.coroutines.flow.FlowCollector

internal class EagDisplayCollector(
    private val collector: FlowCollector<String?>,
    private val rows: HbA1cRows
) : FlowCollector<Double?> {
    override suspend fun emit(value: Double?) {
        val eag = HbA1cCalculator.calculateEag(value)
        val formattedString = if (eag != null) {
            HbA1cCalculator.formatEag(eag, rows.inMetric)
        } else {
            null
        }
        collector.emit(formattedString)
    }
}
