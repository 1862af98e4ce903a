package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Chair Stand Test - extends ReportDataDto
 * JSON: "note": "", "result": { "number": ... }
 */
data class ChairStandDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("result")
    val result: ChairStandResultDto
) : ReportDataDto()
