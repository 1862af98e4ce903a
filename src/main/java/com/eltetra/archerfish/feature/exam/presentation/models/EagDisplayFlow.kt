/*
 * Each collection of this cold flow runs the source through a new EagDisplayCollector, which reads
 * its unit setting from rows.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EagDisplayFlow(private val source: Flow<Double?>, private val rows: HbA1cRows) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(EagDisplayCollector(collector, rows))
    }
}
