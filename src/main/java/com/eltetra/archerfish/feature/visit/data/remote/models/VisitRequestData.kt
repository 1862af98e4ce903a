/*
 * Optional nested block of a visit request, holding vital readings and illness symptom strings
 * under snake_case JSON keys.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitRequestData(
    @SerializedName("current_vitals")
    val currentVitals: List<VitalDto>? = null,
    @SerializedName("illness_symptoms")
    val illnessSymptoms: List<String>? = null,
)
