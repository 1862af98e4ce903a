/*
 * Keeps one shared HbA1c value per report and derives three display strings from it. Edits to
 * either the IFCC or the NGSP row are parsed into _ifcc, and all three display flows reformat that
 * value, so one edit updates every row. toReportData writes the value back, using -10000.0 when it
 * is missing.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.HbA1cCalculator
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ifccToNgsp
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class HbA1cRows(
    initialData: ReportData.HbA1c?,
    initialDateTime: Instant,
    val inMetric: Boolean,
    viewModelScope: CoroutineScope
) : BaseReportDataRows(initialDateTime, viewModelScope) {

    // -10000.0 marks a missing result
    private val _ifcc = MutableStateFlow(initialData?.ifcc?.let { if (it == -10000.0) null else it })
    /**
     * Each display starts collecting at once in viewModelScope and stays null until its first
     * formatted value arrives. The shared StateFlow skips any value equal to the current one, so
     * no new text is emitted for it.
     */
    val ifccDisplay: StateFlow<String?> = IfccDisplayFlow(_ifcc)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val ngspDisplay: StateFlow<String?> = NgspDisplayFlow(_ifcc)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val eAgDisplay: StateFlow<String?> = EagDisplayFlow(_ifcc, this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * A new list is built on each read, but it always wraps the same three StateFlows. Only EAG
     * takes its unit flag from inMetric.
     */
    override val reportSpecificRows: List<ReportDataRow> get() = listOf(
        ReportDataRow(
            type = ReportDataRowType.NGSP,
            value = ngspDisplay,
            inMetric = false
        ),
        ReportDataRow(
            type = ReportDataRowType.IFCC,
            value = ifccDisplay,
            inMetric = true
        ),
        ReportDataRow(
            type = ReportDataRowType.EAG,
            value = eAgDisplay,
            inMetric = inMetric
        )
    )

    /**
     * EAG and every other type return UnsupportedField and leave the state unchanged.
     */
    override fun updateReportSpecificField(type: ReportDataRowType, userInput: String): ParseResult {
        return when (type) {
            ReportDataRowType.IFCC -> updateIfcc(userInput, true)
            ReportDataRowType.NGSP -> updateIfcc(userInput, false)
            else -> ParseResult.UnsupportedField
        }
    }

    /**
     * input is true for IFCC text and false for NGSP text. The value parseHbA1c returns replaces
     * the shared state even when the result is not a success.
     */
    private fun updateIfcc(userInput: String, input: Boolean): ParseResult {
        val result = HbA1cCalculator.parseHbA1c(userInput, input)
        _ifcc.value = result.value
        return result
    }

    /**
     * The NGSP figure is derived from the stored value with ifccToNgsp and falls back to -10000.0
     * when that gives null.
     */
    override fun toReportData(): ReportData {
        return ReportData.HbA1c(
            "",
            _ifcc.value ?: -10000.0,
            _ifcc.value.ifccToNgsp() ?: -10000.0,
        )
    }
}
