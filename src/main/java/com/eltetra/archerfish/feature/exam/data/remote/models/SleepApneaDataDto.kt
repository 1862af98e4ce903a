/*
 * A report payload variant that carries a report file as a string, with its format and file name,
 * plus an optional note.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class SleepApneaDataDto(
    @SerializedName("note") val note: String? = "",
    @SerializedName("report_file") val reportFile: String,
    @SerializedName("report_file_format") val reportFileFormat: String,
    @SerializedName("report_file_name") val reportFileName: String
) : ReportDataDto()
