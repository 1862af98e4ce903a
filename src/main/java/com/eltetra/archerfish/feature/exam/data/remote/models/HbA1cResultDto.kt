/*
 * Carries one HbA1c reading as two numbers, under the JSON keys ifcc and ngsp.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class HbA1cResultDto(
    @SerializedName("ifcc") val ifcc: Double,
    @SerializedName("ngsp") val ngsp: Double
)
