/*
 * This cold flow maps each source value to IFCC text by collecting the source through an
 * IfccDisplayCollector.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IfccDisplayFlow(private val source: Flow<Double?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(IfccDisplayCollector(collector))
    }
}
