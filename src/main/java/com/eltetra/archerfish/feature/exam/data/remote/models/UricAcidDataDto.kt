/*
 * A report payload variant that pairs an optional note with one uric acid result.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class UricAcidDataDto(
    @SerializedName("note") val note: String? = "",
    @SerializedName("result") val result: UricAcidResultDto
) : ReportDataDto()
