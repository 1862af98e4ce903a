package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a single message in a visit.
 */
data class VisitMessageDto(
    @SerializedName("time")
    val time: Double,

    @SerializedName("user_id")
    val userId: String, // The ID of the user who sent this message

    @SerializedName("text")
    val text: String? = null, // The text body of the message, if any

    @SerializedName("message_id")
    val messageId: Int,

    @SerializedName("files")
    val files: List<VisitFileDto>? = null // A list of files attached to this message, if any
)
