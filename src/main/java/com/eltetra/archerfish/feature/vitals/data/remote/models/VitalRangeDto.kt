/*
 * Top-level Gson shape that pairs the threshold data with an integer version.
 */
package com.eltetra.archerfish.feature.vitals.data.remote.models

import com.google.gson.annotations.SerializedName

data class VitalRangeDto(
    @SerializedName("data") val data: VitalRangeDataDto,
    @SerializedName("version") val version: Int
)
