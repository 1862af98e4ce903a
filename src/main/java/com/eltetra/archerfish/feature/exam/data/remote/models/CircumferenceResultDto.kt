/*
 * Carries body circumference readings that Gson maps from short JSON keys such as l_calf and
 * r_arm.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves absent
 * sites null.
 */
data class CircumferenceResultDto(
    @SerializedName("head")
    val head: Double? = null,

    @SerializedName("l_calf")
    val leftCalf: Double? = null,

    @SerializedName("neck")
    val neck: Double? = null,

    @SerializedName("r_arm")
    val rightArm: Double? = null,

    @SerializedName("r_calf")
    val rightCalf: Double? = null,

    @SerializedName("shoulder")
    val shoulder: Double? = null,

    @SerializedName("waist")
    val waist: Double? = null
)
