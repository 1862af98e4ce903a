package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * ABPM - extends ReportDataDto
 * JSON: "note", "report_file", "report_file_format", "report_file_name"
 */
data class AbpmDataDto(
    @SerializedName("note")
    val note: String? = "",

    @SerializedName("report_file")
    val reportFile: String,

    @SerializedName("report_file_format")
    val reportFileFormat: String,

    @SerializedName("report_file_name")
    val reportFileName: String
) : ReportDataDto()
