/*
 * A report payload variant that pairs an optional note with one HbA1c result.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class HbA1cDataDto(
    @SerializedName("note") val note: String? = "",
    @SerializedName("result") val result: HbA1cResultDto
) : ReportDataDto()
