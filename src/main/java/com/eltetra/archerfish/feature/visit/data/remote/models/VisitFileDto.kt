package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the metadata of a file attached to a message.
 */
data class VisitFileDto(
    @SerializedName("md5")
    val md5: String,

    @SerializedName("note")
    val note: String? = null
)
