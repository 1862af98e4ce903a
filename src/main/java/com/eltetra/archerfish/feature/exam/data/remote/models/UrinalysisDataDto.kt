/*
 * A report payload variant that pairs an optional note with one urinalysis result.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class UrinalysisDataDto(
    @SerializedName("note") val note: String? = "",
    @SerializedName("result") val result: UrinalysisResultDto
) : ReportDataDto()
