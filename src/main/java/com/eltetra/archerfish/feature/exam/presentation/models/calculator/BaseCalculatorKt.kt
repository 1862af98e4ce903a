@file:JvmName("BaseCalculatorKt")

package com.eltetra.archerfish.feature.exam.presentation.models.calculator

import java.text.DecimalFormat

/**
 * Formats the value with the given [DecimalFormat] pattern
 */
fun Double.format(pattern: String): String = DecimalFormat(pattern).format(this)

/**
 * Formats the value with the given [DecimalFormat] pattern; null formats as an empty string
 */
fun Double?.format(pattern: String): String =
    this?.format(pattern) ?: ""
