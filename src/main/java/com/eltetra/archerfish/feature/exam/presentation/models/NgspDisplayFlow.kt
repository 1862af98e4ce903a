/*
 * This cold flow maps each source value to NGSP text by collecting the source through an
 * NgspDisplayCollector.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NgspDisplayFlow(private val source: Flow<Double?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(NgspDisplayCollector(collector))
    }
}
