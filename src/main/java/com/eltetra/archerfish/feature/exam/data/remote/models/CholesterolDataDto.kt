package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Colesterol - extends ReportDataDto
 * JSON: "note": "", "result": { "CHOL": ..., "GLU": ..., "HDL": ..., "TRIG": ... }
 */
data class CholesterolDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("result")
    val result: CholesterolResultDto
) : ReportDataDto()
