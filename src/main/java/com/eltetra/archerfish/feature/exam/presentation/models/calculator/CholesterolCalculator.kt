/*
 * Parses, formats and derives cholesterol panel values, keeping every stored value in mmol/L.
 * Parsing goes through parseToMetric, which converts mg/dL input to mmol/L when the UI is imperial
 * and then checks the bounds below. Formatting converts back to mg/dL for imperial display. The
 * LDL and ratio helpers build on calculateVLDL and take stored mmol/L values.
 */
package com.eltetra.archerfish.feature.exam.presentation.models.calculator

import com.eltetra.archerfish.common.Logger
import kotlin.math.max

/**
 * Calculator for all cholesterol panel values and derived risk ratios.
 */
object CholesterolCalculator : BaseCalculator() {

    private val logger = Logger(CholesterolCalculator::class.simpleName, false)

    /**
     * Bounds are in mmol/L because they are checked after conversion. For example, imperial
     * cholesterol of 200 mg/dL becomes about 5.17 mmol/L and passes 1.0 to 20.0.
     */
    private const val CHOL_MIN = 1.0
    private const val CHOL_MAX = 20.0
    private const val HDL_MIN = 0.2
    private const val HDL_MAX = 5.0
    private const val TRIG_MIN = 0.1
    private const val TRIG_MAX = 15.0
    private const val GLUCOSE_MIN = 1.0
    private const val GLUCOSE_MAX = 30.0

    /**
     * Calculates VLDL in mmol/L as triglycerides in mg/dL divided by 193.35
     */
    fun calculateVLDL(trig: Double?): Double? {
        // Converts mmol/L to mg/dL before dividing, so 1.5 mmol/L gives 132.855 / 193.35, about
        // 0.687 mmol/L.
        return trig?.let { it.mmolLToMgDlTrig()?.div(193.35) }
    }

    /**
     * Calculates LDL using the Friedewald formula (TC - HDL - VLDL).
     * Negative values are clamped to 0.0.
     */
    fun calculateLDL(total: Double?, hdl: Double?, trig: Double?): Double? {
        if (total == null || hdl == null || trig == null) return null
        val vldl = calculateVLDL(trig) ?: return null
        // Any missing input yields null. Total 5.0, HDL 1.2 and triglycerides 1.5 give about 3.11,
        // and a negative difference returns 0.0.
        return max(0.0, total - hdl - vldl)
    }

    /**
     * Calculates Total Cholesterol / HDL Ratio
     */
    fun calculateTotalHdlRatio(total: Double?, hdl: Double?): Double? {
        // A zero HDL yields null rather than an infinite ratio.
        return if (total != null && hdl != null && hdl != 0.0) total / hdl else null
    }

    /**
     * Calculates LDL / HDL Ratio
     */
    fun calculateLdlHdlRatio(total: Double?, hdl: Double?, trig: Double?): Double? {
        if (hdl == null || hdl == 0.0) return null
        // Reuses the clamped LDL, so 3.11 / 1.2 gives about 2.59, and a clamped LDL gives 0.0.
        return calculateLDL(total, hdl, trig)?.div(hdl)
    }

    /* ========================================================================= */
    /* FORMATTING METHODS                                                        */
    /* ========================================================================= */

    fun formatCholesterol(value: Double?, inMetric: Boolean): String? {
        // Pattern 0.0 rounds to one decimal with DecimalFormat's default half-even mode and the
        // default locale's decimal separator.
        return value?.let { v ->
            if (inMetric) v.format("0.0") else v.mmolLToMgDlChol()?.format("0.0")
        }
    }

    fun formatTriglycerides(value: Double?, inMetric: Boolean): String? {
        return value?.let { v ->
            if (inMetric) v.format("0.0") else v.mmolLToMgDlTrig()?.format("0.0")
        }
    }

    fun formatGlucose(value: Double?, inMetric: Boolean): String? {
        return value?.let { v ->
            if (inMetric) v.format("0.0") else v.mmolLToMgDlGlu()?.format("0.0")
        }
    }

    /**
     * In imperial mode VLDL is converted with the cholesterol factor, not the triglyceride one.
     */
    fun formatVldl(value: Double?, inMetric: Boolean): String? {
        return value?.let { v ->
            if (inMetric) v.format("0.0") else v.mmolLToMgDlChol()?.format("0.0")
        }
    }

    fun formatRatio(value: Double?): String? {
        return value?.format("0.0")
    }

    /* ========================================================================= */
    /* PARSING METHODS                                                           */
    /* ========================================================================= */

    fun parseCholesterol(userInput: String, inMetric: Boolean): ParseResult {
        return parseToMetric(
            userInput,
            inMetric,
            { it.mgDlToMmolLChol()!! },
            CHOL_MIN,
            CHOL_MAX
        )
    }

    fun parseHdl(userInput: String, inMetric: Boolean): ParseResult {
        return parseToMetric(
            userInput,
            inMetric,
            { it.mgDlToMmolLChol()!! },
            HDL_MIN,
            HDL_MAX
        )
    }

    fun parseTriglycerides(userInput: String, inMetric: Boolean): ParseResult {
        // In imperial mode 150 mg/dL becomes about 1.69 mmol/L, inside 0.1 to 15.0.
        return parseToMetric(
            userInput,
            inMetric,
            { it.mgDlToMmolLTrig()!! },
            TRIG_MIN,
            TRIG_MAX
        )
    }

    fun parseGlucose(userInput: String, inMetric: Boolean): ParseResult {
        return parseToMetric(
            userInput,
            inMetric,
            { it.mgDlToMmolLGlu()!! },
            GLUCOSE_MIN,
            GLUCOSE_MAX
        )
    }
}
