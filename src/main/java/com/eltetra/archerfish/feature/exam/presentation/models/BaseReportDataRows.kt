/*
 * Provides the shared date row and edit routing for exam report rows. A subclass supplies its own
 * rows and a parser for its fields. `rows` appends a read-only date/time row after them.
 * `updateField` sends every edit except the date to the subclass parser. The date text is a
 * StateFlow derived from one private timestamp flow.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult
import com.eltetra.archerfish.utils.ChatDateUtils

import java.time.Instant
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Base implementation of ReportDataRows for managing exam data rows and date/time.
 */
abstract class BaseReportDataRows(
  initialDateTime: Instant?,
  viewModelScope: CoroutineScope,

  ) : ReportDataRows {

  /**
   * The timestamp flow is private and never reassigned in this class, so the displayed date stays
   * at the constructor value.
   */
  private val _datetime = MutableStateFlow(initialDateTime)
  val dateTime: Instant? get() = _datetime.value
  companion object {
    // Marker for a value that was not recorded
    const val MISSING_VALUE = -10000.0
  }

  protected abstract val reportSpecificRows: List<ReportDataRow>

  protected abstract fun updateReportSpecificField(type: ReportDataRowType, userInput: String): ParseResult

  /**
   * The stateIn initial value is formatted directly from `initialDateTime`, so `.value` already
   * holds the text before the eager collector runs. A null instant yields null text.
   */
  val datetimeDisplay: StateFlow<String?> =
    _datetime.map { value -> value?.let { ChatDateUtils.getTimestampStringForVisitExam(Date.from(it)) } }
    .stateIn(viewModelScope,
      SharingStarted.Eagerly,
      initialDateTime?.let { ChatDateUtils.getTimestampStringForVisitExam(Date.from(it)) },)

  /**
   * Lazy evaluation defers reading the abstract `reportSpecificRows` until first access, after the
   * subclass has finished initializing its own fields. The list is built once, with the date row
   * always last.
   */
  override val rows: List<ReportDataRow> by lazy {
    reportSpecificRows + listOf(
      ReportDataRow(
        type = ReportDataRowType.DATE_TIME,
        value = datetimeDisplay,
        inMetric = false
      ))

  }

  override fun updateField(type: ReportDataRowType, userInput: String): ParseResult {
    return if (ReportDataRowType.DATE_TIME == type) {
      // Date edits are swallowed here and never reach the subclass parser.
      return ParseResult.Empty
    } else {
      updateReportSpecificField(type, userInput)
    }
  }

}
