/*
 * A row set takes user text for a row type and returns a ParseResult, exposes its display rows,
 * and converts its current values into ReportData.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult

interface ReportDataRows {
    fun updateField(type: ReportDataRowType, userInput: String): ParseResult
    fun toReportData(): ReportData
    val rows: List<ReportDataRow>
}
