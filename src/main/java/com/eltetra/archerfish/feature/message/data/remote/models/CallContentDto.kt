/*
 * Gson model for the payload of a call message, one of the MessageContentDto subtypes, describing
 * the call's action, both participants, the session and the visit.
 */
package com.eltetra.archerfish.feature.message.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Gson can build this class without running its constructor, so a missing key can arrive as null
 * even in a non-null field. The default values apply only when the class is created from Kotlin.
 */
data class CallContentDto(
    @SerializedName("action") val action: String,
    @SerializedName("cancel_reason") val cancelReason: String? = null,
    @SerializedName("call_type") val callType: String? = null,
    @SerializedName("initiator_id") val initiatorId: String,
    @SerializedName("initiator_name") val initiatorName: String,
    @SerializedName("initiator_resource") val initiatorResource: String,
    @SerializedName("responder_id") val responderId: String,
    @SerializedName("responder_resource") val responderResource: String? = null,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("version") val version: Int,
    @SerializedName("visit_id") val visitId: Long
) : MessageContentDto()
