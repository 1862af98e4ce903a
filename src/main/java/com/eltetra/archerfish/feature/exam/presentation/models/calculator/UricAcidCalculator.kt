/*
 * Converts uric acid between mmol/L and µmol/L or mg/dL for display and input, and classifies a
 * mmol/L value against sex-specific normal ranges. formatUricAcidWithStatus combines the two: it
 * formats the value, then appends a status label when the range check gives one.
 */
package com.eltetra.archerfish.feature.exam.presentation.models.calculator

object UricAcidCalculator : BaseCalculator() {

    fun formatUricAcid(value: Double?, inMetric: Boolean): String? =
        format(if (inMetric) value.mmolLToUmolLUric() else value.mmolLToMgDlUric(), if (inMetric) "0" else "0.00")

    fun formatUricAcidWithStatus(value: Double?, isFemale: Boolean, inMetric: Boolean): String? {
        value ?: return null
        val baseString = formatUricAcid(value, inMetric) ?: return null
        val normalRange = isWithinNormalRange(value, isFemale)
        if (normalRange != null) {
            // A value inside the range reads Normal. Outside it, a value below the sex-specific
            // low bound reads Low and any other value reads High, so a male at 0.50 mmol/L is
            // labelled High.
            return "$baseString${if (normalRange) " (Normal)" else if (value < (if (isFemale) URIC_ACID_LOW_FEMALE else URIC_ACID_LOW_MALE)) " (Low)" else " (High)"}"
        }
        return baseString
    }

    fun parseUricAcid(userInput: String, inMetric: Boolean): ParseResult =
        parseToMetric(userInput, false, { if (inMetric) it.umolLToMmolLUric() else it.mgDlToMmolLUric() }, URIC_ACID_MIN, URIC_ACID_MAX)

    fun isWithinNormalRange(value: Double?, isFemale: Boolean): Boolean? {
        value ?: return null
        val (low, high) = if (isFemale) URIC_ACID_LOW_FEMALE to URIC_ACID_HIGH_FEMALE else URIC_ACID_LOW_MALE to URIC_ACID_HIGH_MALE
        // Both ends are inclusive, so 0.48 for a male and 0.12 for a female count as normal.
        return value in low..high
    }
}

// Normal ranges in mmol/L
private const val URIC_ACID_LOW_MALE = 0.15
private const val URIC_ACID_HIGH_MALE = 0.48
private const val URIC_ACID_LOW_FEMALE = 0.12
private const val URIC_ACID_HIGH_FEMALE = 0.42

// Constraints for validation
private const val URIC_ACID_MIN = 0.1
private const val URIC_ACID_MAX = 1.2

fun Double?.mmolLToMgDlUric(): Double? = this?.mmolLToMgDlUric()
fun Double?.mgDlToMmolLUric(): Double? = this?.mgDlToMmolLUric()
fun Double?.mmolLToUmolLUric(): Double? = this?.mmolLToUmolLUric()
fun Double?.umolLToMmolLUric(): Double? = this?.umolLToMmolLUric()

/**
 * For example, 0.3 mmol/L is 5.043 mg/dL, or 300 µmol/L.
 */
fun Double.mmolLToMgDlUric(): Double = this * 16.81
fun Double.mgDlToMmolLUric(): Double = this / 16.81
fun Double.mmolLToUmolLUric(): Double = this * 1000.0
fun Double.umolLToMmolLUric(): Double = this / 1000.0
