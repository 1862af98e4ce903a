package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the content of a file attached to a visit.
 */
data class VisitFileContentDto(
    @SerializedName("category")
    val category: String = "",

    @SerializedName("format")
    val format: String,

    @SerializedName("md5")
    val md5: String,

    @SerializedName("submitter")
    val submitter: String,

    @SerializedName("type")
    val type: String = "",

    @SerializedName("url")
    val url: String
)
