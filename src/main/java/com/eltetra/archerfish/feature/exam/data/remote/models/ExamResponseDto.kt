/*
 * Holds one exam record as Gson maps it from JSON, binding snake_case keys to camelCase properties
 * through @SerializedName. Times arrive as Doubles, while data and submitter stay raw JsonElement
 * trees to be parsed later.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Only closeReason, closeTime, examTime and source have defaults, so there is no no-argument
 * constructor and Gson builds the object without calling one; keys missing from the JSON then
 * leave fields null, whatever their Kotlin defaults or non-null types.
 */
data class ExamResponseDto (
    @SerializedName("close_reason")
    val closeReason: String? = null,

    @SerializedName("close_time")
    val closeTime: Double? = null,

    @SerializedName("create_time")
    val createTime: Double,

    @SerializedName("data")
    val data: JsonElement,

    @SerializedName("data_modified_time")
    val dataModifiedTime: Double,

    @SerializedName("description")
    val description: String,

    @SerializedName("exam_time")
    val examTime: Double? = null,

    @SerializedName("id")
    val id: Long,

    @SerializedName("patient")
    val patient: ExamPatientProfileDto,

    @SerializedName("source")
    val source: String? = null,

    @SerializedName("submitter")
    val submitter: JsonElement,

    @SerializedName("tag")
    val tag: String?,

    @SerializedName("title")
    val title: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("version")
    val version: Int
)
