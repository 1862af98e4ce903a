/*
 * Holds the creatinine and hemoglobin values Gson reads from the result object.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class CreatinineResultDto(
    @SerializedName("creatinine")
    val creatinine: Double,

    @SerializedName("hemoglobin")
    val hemoglobin: Double
)
