/*
 * Gson model for the clinical part of a visit, grouping the text sections, the diagnosis and the
 * shared files.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so partial payloads still deserialize. Five
 * sections share VisitClinicalSectionDto, while diagnosis uses its own type.
 */
data class VisitClinicalDataDto(
    @SerializedName("cc") val cc: String? = null,
    @SerializedName("subjective") val subjective: VisitClinicalSectionDto? = null,
    @SerializedName("objective") val objective: VisitClinicalSectionDto? = null,
    @SerializedName("diagnosis") val diagnosis: VisitDiagnosisDto? = null,
    @SerializedName("assessment") val assessment: VisitClinicalSectionDto? = null,
    @SerializedName("plan") val plan: VisitClinicalSectionDto? = null,
    @SerializedName("treatment") val treatment: VisitClinicalSectionDto? = null,
    @SerializedName("universal_files") val universalFiles: List<VisitFileDto>? = null
)
