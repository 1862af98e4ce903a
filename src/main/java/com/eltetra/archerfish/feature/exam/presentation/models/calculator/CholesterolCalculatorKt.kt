/*
 * Converts between mg/dL and mmol/L with one fixed factor per analyte. It divides to go from mg/dL
 * to mmol/L and multiplies for the reverse, so a round trip returns the input up to floating-point
 * rounding. The nullable variants pass null through unchanged.
 */
@file:JvmName("CholesterolCalculatorKt")

package com.eltetra.archerfish.feature.exam.presentation.models.calculator

/* ========================================================================= */
/* CONVERSION FACTORS                                                        */
/* ========================================================================= */

// mg/dL to mmol/L
fun Double.mgDlToMmolLChol(): Double = this / 38.67
/**
 * 90 mg/dL of glucose gives about 4.99 mmol/L.
 */
fun Double.mgDlToMmolLGlu(): Double = this / 18.0182
fun Double.mgDlToMmolLTrig(): Double = this / 88.57

// mmol/L to mg/dL
fun Double.mmolLToMgDlChol(): Double = this * 38.67
fun Double.mmolLToMgDlGlu(): Double = this * 18.0182
fun Double.mmolLToMgDlTrig(): Double = this * 88.57

/* Nullable variants; null stays null */
fun Double?.mmolLToMgDlChol(): Double? = this?.mmolLToMgDlChol()
fun Double?.mgDlToMmolLChol(): Double? = this?.mgDlToMmolLChol()
fun Double?.mmolLToMgDlTrig(): Double? = this?.mmolLToMgDlTrig()
fun Double?.mgDlToMmolLTrig(): Double? = this?.mgDlToMmolLTrig()
fun Double?.mmolLToMgDlGlu(): Double? = this?.mmolLToMgDlGlu()
fun Double?.mgDlToMmolLGlu(): Double? = this?.mgDlToMmolLGlu()
