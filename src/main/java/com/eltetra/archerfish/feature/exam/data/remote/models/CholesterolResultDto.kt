/*
 * Gson fills these four Double readings from the result object's upper-case keys CHOL, GLU, HDL
 * and TRIG.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class CholesterolResultDto(
    @SerializedName("CHOL")
    val cholesterol: Double,

    @SerializedName("GLU")
    val glucose: Double,

    @SerializedName("HDL")
    val hdl: Double,

    @SerializedName("TRIG")
    val triglycerides: Double
)
