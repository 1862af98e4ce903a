/*
 * Converts HbA1c between IFCC values and NGSP percentages, and derives estimated average glucose
 * in mmol/L or mg/dL with linear formulas. Parsing produces IFCC values, and metric formatting
 * shows them unchanged.
 */
package com.eltetra.archerfish.feature.exam.presentation.models.calculator

object HbA1cCalculator : BaseCalculator() {

    fun formatHbA1c(value: Double?, inMetric: Boolean): String? =
        value?.let { format(if (inMetric) it else it.ifccToNgsp(), if (inMetric) "0" else "0.0") }

    fun formatEag(value: Double?, inMetric: Boolean): String? =
        if (inMetric) format(value, "0.0") else format(value.eagToMgDl(), "0")

    /**
     * IFCC 42.08 becomes NGSP about 6.00, then an eAG of about 6.97 mmol/L, which is about 125.5
     * mg/dL in formatEag.
     */
    fun calculateEag(ifcc: Double?): Double? =
        ifcc?.ifccToNgsp()?.ngspToEagMmolL()

    fun parseHbA1c(userInput: String, inMetric: Boolean): ParseResult =
        parseToMetric(userInput, inMetric, { it.ngspToIfcc() }, HBA1C_MIN, HBA1C_MAX)

    // Constraints for validation
    private val HBA1C_MIN = 3.0.ngspToIfcc()
    private val HBA1C_MAX = 20.0.ngspToIfcc()
}

fun Double?.ngspToIfcc(): Double? = this?.ngspToIfcc()
fun Double?.ifccToNgsp(): Double? = this?.ifccToNgsp()
fun Double?.ngspToEagMmolL(): Double? = this?.ngspToEagMmolL()
fun Double?.eagToMgDl(): Double? = this?.eagToMgDl()

/**
 * The two directions are not exact inverses: 6.0 becomes 42.08, and 42.08 comes back as about
 * 6.0015.
 */
fun Double.ngspToIfcc(): Double = 10.93 * this - 23.5
fun Double.ifccToNgsp(): Double = 0.09148 * this + 2.152
fun Double.ngspToEagMmolL(): Double = (28.7 * this - 46.7) / 18.0182
fun Double.eagToMgDl(): Double = 18.0182 * this
