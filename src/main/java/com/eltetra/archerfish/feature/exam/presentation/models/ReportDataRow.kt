/*
 * Pairs a row type with its live display text and a metric flag.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import kotlinx.coroutines.flow.StateFlow

data class ReportDataRow(
    val type: ReportDataRowType,
    val value: StateFlow<String?>,
    val inMetric: Boolean
)
