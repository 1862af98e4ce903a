/*
 * Holds the chair-stand exam entry: a user-entered repetition count plus a reference count chosen
 * from age and sex. Input flows from `updateReportSpecificField` through `parseRepitition` into
 * `_repetitions`. The display flows turn `_repetitions` and `_avg` into text for the rows.
 * `toReportData` writes the count back, using `MISSING_VALUE` when it is absent.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import com.eltetra.archerfish.R
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.models.calculator.ParseResult

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ChairStandRows (
  initialData: ReportData.ChairStand?,
  initialDateTime: Instant,
  age: Int,
  isMale: Boolean,
  viewModelScope: CoroutineScope,

): BaseReportDataRows(initialDateTime = initialDateTime, viewModelScope = viewModelScope) {

  /**
   * A stored `MISSING_VALUE` count, or absent `initialData`, both start the field as null.
   */
  private val _repetitions = MutableStateFlow(if (initialData?.repetitions != MISSING_VALUE.toInt()) initialData?.repetitions else null)
  /**
   * The reference count is fixed at construction; nothing updates it later.
   */
  private val _avg = MutableStateFlow(getAvgForAgeAndGender(age,isMale))

  /**
   * The average row is dropped when no reference exists for the age. Because base `rows` is lazy,
   * this getter's result is captured once.
   */
  override val reportSpecificRows: List<ReportDataRow>
    get() =  listOfNotNull(
      ReportDataRow( type = ReportDataRowType.CHAIR_STAND_TIMES,value = repetitionsDisplay, inMetric = false),
      avgDisplay.value?.let {
        ReportDataRow(type = ReportDataRowType.CHAIR_STAND_AVG,value = avgDisplay, inMetric = false)
      }
    )

  override fun updateReportSpecificField(type: ReportDataRowType, userInput: String): ParseResult {
    return when (type) {
      ReportDataRowType.CHAIR_STAND_TIMES -> updateRepetitions(userInput)
      else -> ParseResult.UnsupportedField
    }
  }

  private fun updateRepetitions(userInput: String) :ParseResult {
    val result = parseRepitition(userInput)
    // The stored count follows the parse result's value, whatever the outcome.
    _repetitions.value = result.value?.toInt()
    return result
  }

  private fun parseRepitition(userInput: String): ParseResult {
    return try {
      // Trimming lets input such as " 12 " parse. Blank input reports Empty.
      if (userInput.trim().isEmpty()) return ParseResult.Empty
      val repetitions = userInput.trim().toDouble()
      // Counts are accepted from 0 to 100 inclusive; 101 or -1 gives the out-of-range error.
      if (repetitions > 100) return ParseResult.Error(R.string.error_value_oob)
      if (repetitions < 0) return ParseResult.Error(R.string.error_value_oob)
      ParseResult.Success(repetitions.toDouble())
    } catch (e: NumberFormatException) {
      ParseResult.Error(R.string.error_invalid_number)
    }
  }

  private fun getAvgForAgeAndGender(age: Int, isMale: Boolean): Int? {
    // Bands are half-open. For example, age 65 falls in 65..<70, giving 12 for males and 11 for
    // females. Ages below 60 or from 95 up return null.
    fun inRange(min: Int, max: Int): Boolean = age in min..<max
    return when {
      inRange(60, 65) -> if (isMale) 14 else 12
      inRange(65, 70) -> if (isMale) 12 else 11
      inRange(70, 75) -> if (isMale) 12 else 10
      inRange(75, 80) -> if (isMale) 11 else 10
      inRange(80, 85) -> if (isMale) 10 else 9
      inRange(85, 90) -> 8
      inRange(90, 95) -> if (isMale) 7 else 4
      else -> null
    }
  }

  /**
   * Starts as null and shows the stored count once the eager collector maps `_repetitions`.
   */
  val repetitionsDisplay: StateFlow<String?> =
    _repetitions.map { it?.toString() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

  val avgDisplay: StateFlow<String?> =
    _avg.map { it?.toString() }.stateIn(viewModelScope, SharingStarted.Eagerly, _avg.value?.toString())

  override fun toReportData(): ReportData {
    return ReportData.ChairStand("",_repetitions.value?:MISSING_VALUE.toInt())
  }

}
