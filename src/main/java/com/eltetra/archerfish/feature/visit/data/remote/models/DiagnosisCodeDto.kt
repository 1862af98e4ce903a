/*
 * Gson model with one optional "customized" field, which is null when absent.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class DiagnosisCodeDto(
    @SerializedName("customized") val customized: String? = null
)
