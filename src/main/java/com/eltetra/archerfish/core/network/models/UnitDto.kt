/*
 * Gson-mapped set of unit labels, with one string for each of seven vital measurement kinds.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

/**
 * Heart rate and oxygen saturation are nullable, so callers must handle their absence; the other
 * five units are typed non-null.
 */
data class UnitDto(
    @SerializedName("blood_pressure") val bloodPressure: String,
    @SerializedName("blood_sugar") val bloodSugar: String,
    @SerializedName("heart_rate") val heartRate: String?,
    @SerializedName("height") val height: String,
    @SerializedName("oxygen_saturation") val oxygenSaturation: String?,
    @SerializedName("temperature") val temperature: String,
    @SerializedName("weight") val weight: String
)
