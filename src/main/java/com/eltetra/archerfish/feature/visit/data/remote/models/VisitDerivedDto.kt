package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitDerivedDto(
    @SerializedName("followup") val followup: Int? = null,
    @SerializedName("reschedule") val reschedule: Int? = null,
    @SerializedName("recreate") val recreate: Int? = null
)
