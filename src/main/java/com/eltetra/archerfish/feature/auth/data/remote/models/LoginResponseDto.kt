/*
 * Login response as parsed by Gson; expired and created arrive as epoch seconds held in Doubles.
 */
package com.eltetra.archerfish.feature.auth.data.remote.models

import com.google.gson.annotations.SerializedName

data class LoginResponseDto(
    @SerializedName("token") val token: String,
    @SerializedName("expired") val expiredTimestamp: Double,
    @SerializedName("created") val createdTimestamp: Double,
)
