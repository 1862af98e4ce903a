/*
 * Holds left-hand and right-hand grip values, read from the JSON keys of the same names.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class HandgripResultDto(
    @SerializedName("leftHand") val leftHand: Double,
    @SerializedName("rightHand") val rightHand: Double
)
