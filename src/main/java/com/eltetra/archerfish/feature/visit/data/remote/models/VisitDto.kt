/*
 * Describes one visit as Gson reads and writes it: each property is bound to a snake_case JSON key
 * by @SerializedName, and nested parts such as files, profiles, messages and call logs are lists
 * of other DTOs. The companion holds fixed termination reason strings.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Six parameters have no default (handler, patient, region, request, source data, submitter), so
 * Kotlin callers must pass them, even as null for the nullable ones; every other property falls
 * back to the value shown. Because that leaves no no-argument constructor, Gson builds instances
 * without running these defaults, so keys absent from the JSON come back as null or zero.
 */
data class VisitDto(
    @SerializedName("category")
    val category: String = "PRIMARY",
    @SerializedName("derived")
    val derivedFromVisit: VisitDerivedDto? = null,
    @SerializedName("files_content")
    val filesContent: List<VisitFileContentDto>? = null,
    @SerializedName("handler")
    val handlerUserId: String?,
    @SerializedName("language")
    val language: String = "EN",
    @SerializedName("patient")
    val patientUserId: String, // userId
    @SerializedName("profiles")
    val profiles: List<VisitProfileDto>? = null,
    @SerializedName("region")
    val region: String,
    @SerializedName("request")
    val request: VisitRequest?,
    @SerializedName("source")
    val source: String = "GROUP",
    @SerializedName("source_data")
    val sourceData: VisitSourceDataDto?,
    @SerializedName("submitter")
    val submitterUserId: String?, // userId
    @SerializedName("type")
    val type: String = "COMMON",
    @SerializedName("version")
    val version: Int = 1,
    @SerializedName("assistant")
    val assistant: String? = null,
    @SerializedName("call_log")
    val callLog: List<VisitCallLogDto>? = null,
    @SerializedName("created_time")
    val createdTime: Double? = null,
    @SerializedName("data")
    val clinicalData: VisitClinicalDataDto? = null,
    @SerializedName("data_modified_time")
    val dataModifiedTime: Double? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("messages")
    val messages: List<VisitMessageDto>? = null,
    @SerializedName("terminated_reason")
    val terminatedReason: String? = null,
    @SerializedName("terminated_time")
    val terminatedTime: Double? = null,
    @SerializedName("terminator")
    val terminatorUserId: String? = null,
    @SerializedName(value = "visit_deadline")
    val visitDeadline: Double? = null,
    @SerializedName("visit_starttime")
    val visitStartTime: Double? = null,
) {
    companion object {
        /**
         * Compile-time constants, so they can be used in when branches and annotations.
         */
        const val TERMINATE_REASON_CANCELED = "CANCEL"
        const val TERMINATE_REASON_FINISH = "FINISHED"
        const val TERMINATE_REASON_RECREATED = "RECREATED"
        const val TERMINATE_REASON_RESCHEDULED = "RESCHEDULED"
        const val TERMINATE_REASON_EXPIRED = "EXPIRED"
        const val TERMINATE_REASON_SYS_TERMINATED = "SYS_TERMINATED"
    }
}
