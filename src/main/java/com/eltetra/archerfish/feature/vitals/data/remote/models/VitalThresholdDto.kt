/*
 * Gson reads four numeric bounds for each vital, normal and low-risk, each with a low and a high
 * end.
 */
package com.eltetra.archerfish.feature.vitals.data.remote.models

import com.google.gson.annotations.SerializedName

data class VitalThresholdDto(
    @SerializedName("lowrisk_high") val lowRiskHigh: Double,
    @SerializedName("lowrisk_low") val lowRiskLow: Double,
    @SerializedName("normal_high") val normalHigh: Double,
    @SerializedName("normal_low") val normalLow: Double
)
