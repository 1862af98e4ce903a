/*
 * Converts creatinine and hemoglobin readings between mmol/L, which is what the calculations use,
 * and the units the user sees, and estimates eGFR from creatinine with the CKD-EPI formula.
 * Formatting converts mmol/L out to µmol/L or mg/dL before passing the number and a pattern to the
 * inherited format. Parsing passes parseToMetric a lambda that converts back to mmol/L, plus range
 * bounds. calculateEgfr works in mg/dL internally, so it shares the creatinine factor the
 * formatters use.
 */
package com.eltetra.archerfish.feature.exam.presentation.models.calculator

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

object CreatinineCalculator : BaseCalculator() {

    fun formatCreatinine(value: Double?, inMetric: Boolean): String? =
        value?.let {
            // For example, 0.08 mmol/L becomes 80 µmol/L shown with pattern "0", or 0.9048 mg/dL
            // shown with "0.0".
            val converted = if (inMetric) it.mmolLToUmolLCreatinine() else it.mmolLToMgDlCreatinine()
            val pattern = if (inMetric) "0" else "0.0"
            format(converted, pattern)
        }

    fun formatHemoglobin(value: Double?): String? =
        format(value.mmolLToGdlHemoglobin(), "0.00")

    fun formatEgfr(value: Double?): String? =
        format(value, "0.00")

    /**
     * inMetric only selects what the lambda does: µmol/L input is divided by 1000 and mg/dL input
     * by 11.31.
     */
    fun parseCreatinine(userInput: String, inMetric: Boolean): ParseResult =
        parseToMetric(userInput, false, { if (inMetric) it.umolLToMmolLCreatinine() else it.mgDlToMmolLCreatinine() }, CREATININE_MIN, CREATININE_MAX)

    fun parseHemoglobin(userInput: String, inMetric: Boolean): ParseResult =
        parseToMetric(userInput, false, { it.gdlToMmolLHemoglobin() }, HEMOGLOBIN_MIN, HEMOGLOBIN_MAX)

    // CKD-EPI eGFR from creatinine given in mmol/L
    fun calculateEgfr(creatinineMmolL: Double?, age: Int, isMale: Boolean): Double? {
        creatinineMmolL ?: return null
        // Ages outside 5..80 are clamped, so 3 is used as 5 and 90 as 80, which bounds the
        // 0.9938^age term.
        val clampedAge = constrainAge(age)
        val creatinineMgDl = creatinineMmolL.mmolLToMgDlCreatinine()

        val alpha = if (isMale) CKD_EPI_ALPHA_MALE else CKD_EPI_ALPHA_FEMALE
        val femFactor = if (isMale) 1.0 else CKD_EPI_FEMALE_FACTOR
        val kappa = if (isMale) CKD_EPI_KAPPA_MALE else CKD_EPI_KAPPA_FEMALE

        // Example: a female at 0.05 mmol/L has 0.5655 mg/dL and a kappaTerm of about 0.808, so
        // minTerm is 0.808 and maxTerm is 1.0. At most one of the two power terms differs from 1,
        // depending on whether creatinine is below kappa.
        val kappaTerm = creatinineMgDl / kappa
        val minTerm = min(kappaTerm, 1.0)
        val maxTerm = max(kappaTerm, 1.0)

        return CKD_EPI_BASE_FACTOR * minTerm.pow(alpha) * maxTerm.pow(CKD_EPI_MAX_TERM_EXPONENT) * CKD_EPI_AGE_FACTOR.pow(clampedAge) * femFactor
    }

    private fun constrainAge(age: Int): Int = when {
        age < MIN_AGE -> MIN_AGE
        age > MAX_AGE -> MAX_AGE
        else -> age
    }
}

private const val MIN_AGE = 5
private const val MAX_AGE = 80

const val CREATININE_MGDL_PER_MMOLL = 11.31
const val CREATININE_UMOLL_PER_MMOLL = 1000.0
const val HEMOGLOBIN_GDL_PER_MMOLL = 1.6113

// Constants for eGFR (CKD-EPI formula)
private const val CKD_EPI_ALPHA_MALE = -0.302
private const val CKD_EPI_ALPHA_FEMALE = -0.241
private const val CKD_EPI_KAPPA_MALE = 0.9
private const val CKD_EPI_KAPPA_FEMALE = 0.7
private const val CKD_EPI_MAX_TERM_EXPONENT = -1.200
private const val CKD_EPI_AGE_FACTOR = 0.9938
private const val CKD_EPI_FEMALE_FACTOR = 1.012
private const val CKD_EPI_BASE_FACTOR = 142.0

// Constraints for validation
private const val CREATININE_MIN = 0.01
private const val CREATININE_MAX = 2.0
private const val HEMOGLOBIN_MIN = 4.0
private const val HEMOGLOBIN_MAX = 12.0

/**
 * Each nullable overload returns null for null and otherwise calls the Double overload below it.
 * The safe call smart-casts this, so it resolves to the non-null version instead of recursing.
 */
fun Double?.mmolLToMgDlCreatinine(): Double? = this?.mmolLToMgDlCreatinine()
fun Double?.mgDlToMmolLCreatinine(): Double? = this?.mgDlToMmolLCreatinine()
fun Double?.mmolLToUmolLCreatinine(): Double? = this?.mmolLToUmolLCreatinine()
fun Double?.umolLToMmolLCreatinine(): Double? = this?.umolLToMmolLCreatinine()
fun Double?.mmolLToGdlHemoglobin(): Double? = this?.mmolLToGdlHemoglobin()
fun Double?.gdlToMmolLHemoglobin(): Double? = this?.gdlToMmolLHemoglobin()

fun Double.mmolLToMgDlCreatinine(): Double = this * CREATININE_MGDL_PER_MMOLL
fun Double.mgDlToMmolLCreatinine(): Double = this / CREATININE_MGDL_PER_MMOLL
fun Double.mmolLToUmolLCreatinine(): Double = this * CREATININE_UMOLL_PER_MMOLL
fun Double.umolLToMmolLCreatinine(): Double = this / CREATININE_UMOLL_PER_MMOLL
fun Double.mmolLToGdlHemoglobin(): Double = this * HEMOGLOBIN_GDL_PER_MMOLL
fun Double.gdlToMmolLHemoglobin(): Double = this / HEMOGLOBIN_GDL_PER_MMOLL
