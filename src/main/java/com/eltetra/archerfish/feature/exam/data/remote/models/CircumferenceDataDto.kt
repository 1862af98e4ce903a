package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Circumference Measurement (Medição de Circunferência) - extends ReportDataDto
 * JSON: "note": "", "result": { "head": ..., "waist": ..., ... }
 */
data class CircumferenceDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("result")
    val result: CircumferenceResultDto
) : ReportDataDto()
