/*
 * Gson maps the result object's "number" key onto this count.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class ChairStandResultDto(
    @SerializedName("number")
    val number: Int
)
