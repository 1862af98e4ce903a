/*
 * Holds one uric acid value as a nullable flow, exposes it formatted in a single report row,
 * writes parsed user input back into the flow and turns it into a report again. The stored
 * sentinel -10000.0 becomes null on load and null becomes -10000.0 on save, so a missing value
 * that is never edited round-trips unchanged.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.UricAcidCalculator
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Subclass of [BaseReportDataRows] which declares and implements the report-specific [ReportDataRow]
 * and bind them to their fields
 */
class UricAcidRows(
    initialData: ReportData.UricAcid?,
    initialDateTime: Instant,
    private val inMetric: Boolean,
    viewModelScope: CoroutineScope
) : BaseReportDataRows(initialDateTime, viewModelScope) {

    // -10000.0 marks a missing value in the stored report
    private val _uricAcid = MutableStateFlow(
        initialData?.uricAcid.takeIf { it != -10000.0 }
    )
    /**
     * Started eagerly in viewModelScope with null as its first value, so readers see null until
     * the first mapped value arrives.
     */
    val uricAcidDisplay = _uricAcid.map { UricAcidCalculator.formatUricAcid(it, inMetric) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val reportSpecificRows: List<ReportDataRow> get() {
        return listOf(
            ReportDataRow(
                ReportDataRowType.URIC_ACID,
                uricAcidDisplay,
                inMetric
            )
        )
    }

    /**
     * Only URIC_ACID is handled; every other type returns UnsupportedField without changing state.
     */
    override fun updateReportSpecificField(
        type: ReportDataRowType,
        userInput: String
    ): ParseResult = when (type) {
        ReportDataRowType.URIC_ACID -> updateUricAcid(userInput)
        else -> ParseResult.UnsupportedField
    }

    private fun updateUricAcid(userInput: String): ParseResult {
        val result = UricAcidCalculator.parseUricAcid(userInput, inMetric)
        // Overwrites the stored value with whatever value the result carries, whatever the result
        // type.
        _uricAcid.value = result.value
        return result
    }

    override fun toReportData(): ReportData {
        return ReportData.UricAcid(
            "",
            _uricAcid.value ?: -10000.0
        )
    }
}
