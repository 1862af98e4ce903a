/*
 * Gson model pairing a section's free text with its attached files, both optional.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitClinicalSectionDto(
    @SerializedName("text") val text: String? = null,
    @SerializedName("files") val files: List<VisitFileDto>? = null
)
