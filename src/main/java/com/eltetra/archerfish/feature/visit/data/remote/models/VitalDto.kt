/*
 * One vital measurement for Gson: a free-form key–value data map with its type, uuid and measure
 * time.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VitalDto(
    @SerializedName("data")
    val data: Map<String, Any>,
    @SerializedName("measure_time")
    val measureTime: Double,
    @SerializedName("type")
    val type: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("version")
    val version: Int = 1,
)
