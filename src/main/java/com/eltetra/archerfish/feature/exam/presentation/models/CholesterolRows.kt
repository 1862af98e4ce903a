/*
 * Keeps four editable lab values for a cholesterol report as state flows and turns each into
 * display text, along with LDL, VLDL and two ratios derived from them. User text comes in through
 * updateReportSpecificField. It is parsed, the parsed value is stored, and the parse result is
 * returned. Every display flow is started eagerly in viewModelScope, so each one recomputes as
 * soon as any value it reads changes. toReportData reads the current values back into a
 * ReportData.Cholesterol, and inMetric, fixed at construction, goes to every parse and format
 * call.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.CholesterolCalculator
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CholesterolRows(
    initialData: ReportData.Cholesterol?,
    initialDateTime: Instant,
    internal val inMetric: Boolean,
    viewModelScope: CoroutineScope,
) : BaseReportDataRows(initialDateTime, viewModelScope) {

    // Backing state - raw values
    private val _total = MutableStateFlow(initialData?.total.takeUnless { it == -10000.0 })
    /**
     * An incoming -10000.0 becomes null here, and toReportData turns null back into -10000.0, so a
     * field that was never set keeps the same value through a load and save.
     */
    private val _hdl = MutableStateFlow(initialData?.hdl.takeUnless { it == -10000.0 })
    private val _trig = MutableStateFlow(initialData?.triglycerides.takeUnless { it == -10000.0 })
    private val _glucose = MutableStateFlow(initialData?.glucose.takeUnless { it == -10000.0 })

    // Display flows
    val totalDisplay = _total.map { CholesterolCalculator.formatCholesterol(it, inMetric) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Each display flow starts as null and only holds formatted text once the map has run on the
     * current backing value.
     */
    val hdlDisplay = _hdl.map { CholesterolCalculator.formatCholesterol(it, inMetric) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val trigDisplay = _trig.map { CholesterolCalculator.formatTriglycerides(it, inMetric) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val glucoseDisplay = _glucose.map { CholesterolCalculator.formatGlucose(it, inMetric) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Derived calculations
    val ldlDisplay = combine(_total, _hdl, _trig) { total, hdl, trig ->
        CholesterolCalculator.calculateLDL(total, hdl, trig)?.let {
            // The row shows null whenever calculateLDL returns null. This flow recomputes on any
            // change to total, HDL or triglycerides.
            CholesterolCalculator.formatCholesterol(it, inMetric)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * This flow depends only on triglycerides, so editing total or HDL never recomputes VLDL.
     */
    val vldlDisplay = _trig.map { trig ->
        CholesterolCalculator.calculateVLDL(trig)?.let { CholesterolCalculator.formatVldl(it, inMetric) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val totalHdlRatioDisplay = combine(_total, _hdl) { total, hdl ->
        CholesterolCalculator.calculateTotalHdlRatio(total, hdl)?.let {
            CholesterolCalculator.formatRatio(it)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * This ratio takes the same three inputs as ldlDisplay, so it updates whenever any of them
     * changes.
     */
    val ldlHdlRatioDisplay = combine(_total, _hdl, _trig) { total, hdl, trig ->
        CholesterolCalculator.calculateLdlHdlRatio(total, hdl, trig)?.let {
            CholesterolCalculator.formatRatio(it)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The getter builds a new list on every access, but each row wraps the same long-lived flows.
     * The list order is the order in which the rows are returned.
     */
    override val reportSpecificRows: List<ReportDataRow> get() {
        return listOf(
            ReportDataRow(ReportDataRowType.CHOLESTEROL, totalDisplay, inMetric),
            ReportDataRow(ReportDataRowType.HDL, hdlDisplay, inMetric),
            ReportDataRow(ReportDataRowType.TRIGLYCERIDES, trigDisplay, inMetric),
            ReportDataRow(ReportDataRowType.GLUCOSE, glucoseDisplay, inMetric),
            ReportDataRow(ReportDataRowType.LDL, ldlDisplay, inMetric),
            ReportDataRow(ReportDataRowType.VLDL, vldlDisplay, inMetric),
            ReportDataRow(ReportDataRowType.CHOL_HDL_RATIO, totalHdlRatioDisplay, inMetric),
            ReportDataRow(ReportDataRowType.LDL_HDL_RATIO, ldlHdlRatioDisplay, inMetric),
        )
    }

    override fun updateReportSpecificField(
        type: ReportDataRowType,
        userInput: String,
    ): ParseResult = when (type) {
        // Only these four row types accept input. Derived rows such as LDL, VLDL and the ratios
        // fall through to UnsupportedField and leave all state unchanged.
        ReportDataRowType.CHOLESTEROL -> updateCholesterol(userInput)
        ReportDataRowType.HDL -> updateHdl(userInput)
        ReportDataRowType.TRIGLYCERIDES -> updateTriglycerides(userInput)
        ReportDataRowType.GLUCOSE -> updateGlucose(userInput)
        else -> ParseResult.UnsupportedField
    }

    private fun updateCholesterol(userInput: String): ParseResult {
        val result = CholesterolCalculator.parseCholesterol(userInput, inMetric)
        // The parsed value is stored whatever the result, so a result whose value is null clears
        // the field and every display derived from it.
        _total.value = result.value
        return result
    }

    private fun updateHdl(userInput: String): ParseResult {
        val result = CholesterolCalculator.parseHdl(userInput, inMetric)
        _hdl.value = result.value
        return result
    }

    private fun updateTriglycerides(userInput: String): ParseResult {
        val result = CholesterolCalculator.parseTriglycerides(userInput, inMetric)
        _trig.value = result.value
        return result
    }

    private fun updateGlucose(userInput: String): ParseResult {
        val result = CholesterolCalculator.parseGlucose(userInput, inMetric)
        _glucose.value = result.value
        return result
    }

    override fun toReportData(): ReportData {
        val total = _total.value ?: -10000.0
        val hdl = _hdl.value ?: -10000.0
        val trig = _trig.value ?: -10000.0
        val glucose = _glucose.value ?: -10000.0
        // Arguments are passed by position after the empty first string: glucose, hdl, total, then
        // triglycerides. Reordering them would put values into the wrong fields.
        return ReportData.Cholesterol("", glucose, hdl, total, trig)
    }
}
