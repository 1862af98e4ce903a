/*
 * Gson model for one call-log record, mapping snake_case JSON keys to properties.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a key missing from the JSON can leave a non-null
 * property null.
 */
data class VisitCallLogDto(
    @SerializedName("call_log_id") val callLogId: Int,
    @SerializedName("time") val time: Double,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("call_type") val callType: String,
    @SerializedName("initiator_id") val initiatorId: String,
    @SerializedName("responder_id") val responderId: String,
    @SerializedName("start_time") val startTime: Double,
    @SerializedName("end_time") val endTime: Double,
    @SerializedName("end_reason") val endReason: String,
    @SerializedName("active_time") val activeTime: Double
)
