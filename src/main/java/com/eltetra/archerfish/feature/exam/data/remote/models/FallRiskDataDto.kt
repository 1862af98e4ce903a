/*
 * Carries a fall-risk report payload as a ReportDataDto subtype, giving the report file as a
 * string plus its format and name.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The empty-string default for note applies only when Kotlin code calls this constructor.
 */
data class FallRiskDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("report_file")
    val reportFile: String,

    @SerializedName("report_file_format")
    val reportFileFormat: String,

    @SerializedName("report_file_name")
    val reportFileName: String
) : ReportDataDto()
