/*
 * Defines the Gson-mapped shape of a vital reading: a value, its source, and systolic and
 * diastolic numbers.
 */
package com.eltetra.archerfish.feature.message.data.remote.models

import com.google.gson.annotations.SerializedName

data class VitalContentDataDto(
    @SerializedName("value") val value: Double,
    @SerializedName("source") val source: String,
    @SerializedName("systolic") val systolic: Double,
    @SerializedName("diastolic") val diastolic: Double
)
