/*
 * Wraps a single uric acid value, read from the JSON key uricacid.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class UricAcidResultDto(
    @SerializedName("uricacid") val uricAcid: Double
)
