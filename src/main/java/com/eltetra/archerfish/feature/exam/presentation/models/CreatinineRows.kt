/*
 * Holds the creatinine and hemoglobin values of a creatinine report as state flows, derives
 * display strings and an eGFR value from them, and turns them back into report data. User edits
 * arrive through updateReportSpecificField, which parses the text with CreatinineCalculator,
 * stores the value and returns the parse result. The display flows then recompute in the
 * view-model scope. A missing value travels as the -10000.0 marker in ReportData and as null
 * inside this class.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.CreatinineCalculator
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CreatinineRows(
    initialData: ReportData.Creatinine?,
    initialDateTime: Instant,
    internal val inMetric: Boolean,
    age: Int,
    isMale: Boolean,
    viewModelScope: CoroutineScope
) : BaseReportDataRows(initialDateTime, viewModelScope) {
    // -10000.0 marks a value that has not been entered
    private val _creatinine = MutableStateFlow(initialData?.creatinine?.takeIf { it != -10000.0 })
    private val _hemoglobin = MutableStateFlow(initialData?.hemoglobin?.takeIf { it != -10000.0 })

    /**
     * Eager sharing keeps each display flow running for the life of viewModelScope. It reads null
     * until the first mapped value arrives.
     */
    val creatinineDisplay: StateFlow<String?> = _creatinine.map { value ->
        CreatinineCalculator.formatCreatinine(value, inMetric)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val hemoglobinDisplay: StateFlow<String?> = _hemoglobin.map { value ->
        CreatinineCalculator.formatHemoglobin(value)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * eGFR depends only on creatinine; age and sex are fixed at construction, and hemoglobin edits
     * never change it.
     */
    val eGfrDisplay: StateFlow<String?> = _creatinine.map { creatinineMgPerDl ->
        CreatinineCalculator.calculateEgfr(creatinineMgPerDl, age, isMale)?.let { result ->
            CreatinineCalculator.formatEgfr(result)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val reportSpecificRows: List<ReportDataRow> get() = listOf(
        ReportDataRow(ReportDataRowType.CREATININE, creatinineDisplay, inMetric),
        ReportDataRow(ReportDataRowType.HEMOGLOBIN, hemoglobinDisplay, inMetric),
        ReportDataRow(ReportDataRowType.EGFR, eGfrDisplay, inMetric)
    )

    override fun updateReportSpecificField(type: ReportDataRowType, userInput: String): ParseResult {
        // Any other row type stores nothing and returns UnsupportedField.
        return when (type) {
            ReportDataRowType.CREATININE -> updateCreatinine(userInput)
            ReportDataRowType.HEMOGLOBIN -> updateHemoglobin(userInput)
            else -> ParseResult.UnsupportedField
        }
    }

    private fun updateCreatinine(
        userInput: String
    ): ParseResult {
        val result = CreatinineCalculator.parseCreatinine(userInput, inMetric)
        // Assigning here makes creatinineDisplay and eGfrDisplay both recompute.
        _creatinine.value = result.value
        return result
    }

    private fun updateHemoglobin(userInput: String): ParseResult {
        val result = CreatinineCalculator.parseHemoglobin(userInput, inMetric)
        _hemoglobin.value = result.value
        return result
    }

    /**
     * Null maps back to -10000.0, so the constructor turns it into null again on reload.
     */
    override fun toReportData(): ReportData = ReportData.Creatinine(
        "",
        _creatinine.value ?: -10000.0,
        _hemoglobin.value ?: -10000.0
    )
}
