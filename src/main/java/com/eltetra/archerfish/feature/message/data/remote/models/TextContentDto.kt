/*
 * Gson model for a text message payload, holding the text and a patient id, as a MessageContentDto
 * subtype.
 */
package com.eltetra.archerfish.feature.message.data.remote.models

import com.google.gson.annotations.SerializedName

data class TextContentDto(
    @SerializedName("text") val text: String,
    @SerializedName("patient_id")val patientId: String
) : MessageContentDto()
