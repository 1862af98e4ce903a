/*
 * Carries a handgrip report payload as a ReportDataDto subtype, with the result nested in a
 * HandgripResultDto.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class HandgripDataDto (
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("result")
    val result: HandgripResultDto
) : ReportDataDto()
