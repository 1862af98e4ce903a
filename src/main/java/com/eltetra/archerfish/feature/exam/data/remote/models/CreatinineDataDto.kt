package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Creatinine - extends ReportDataDto
 * JSON: "note": "", "result": { "creatinine":..., "hemoglobin":... }
 */
data class CreatinineDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("result")
    val result: CreatinineResultDto
) : ReportDataDto()
