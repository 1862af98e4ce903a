package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object for sending an exam to the server.
 */
data class ExamRequestDto(
    @SerializedName("close_reason") val closeReason: String? = null,
    @SerializedName("data") val data: JsonElement,
    @SerializedName("description") val description: String,
    @SerializedName("exam_time") val examTime: Double? = null,
    @SerializedName("patient") val patient: ExamPatientProfileDto,
    @SerializedName("source") val source: String? = null,
    @SerializedName("submitter") val submitter: JsonElement,
    @SerializedName("tag") val tag: String?,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String?,
    @SerializedName("version") val version: Int
)
