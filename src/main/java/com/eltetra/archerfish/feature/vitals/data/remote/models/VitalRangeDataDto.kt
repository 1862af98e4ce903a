/*
 * Gson maps the response's data object onto this class, with one threshold set per vital sign,
 * each keyed by its snake_case JSON name.
 */
package com.eltetra.archerfish.feature.vitals.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * All ten vitals share VitalThresholdDto, so each carries the same four bounds; blood sugar comes
 * as separate fasting and nonfasting sets.
 */
data class VitalRangeDataDto(
    @SerializedName("blood_pressure_diastolic") val bloodPressureDiastolic: VitalThresholdDto,
    @SerializedName("blood_pressure_systolic") val bloodPressureSystolic: VitalThresholdDto,
    @SerializedName("blood_sugar_fasting") val bloodSugarFasting: VitalThresholdDto,
    @SerializedName("blood_sugar_nonfasting") val bloodSugarNonfasting: VitalThresholdDto,
    @SerializedName("dyspnea") val dyspnea: VitalThresholdDto,
    @SerializedName("heart_rate") val heartRate: VitalThresholdDto,
    @SerializedName("oxygen_saturation") val oxygenSaturation: VitalThresholdDto,
    @SerializedName("pain") val pain: VitalThresholdDto,
    @SerializedName("temperature") val temperature: VitalThresholdDto,
    @SerializedName("weight") val weight: VitalThresholdDto
)
