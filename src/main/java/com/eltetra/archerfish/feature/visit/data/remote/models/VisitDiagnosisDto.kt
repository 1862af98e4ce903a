package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitDiagnosisDto(
    @SerializedName("codes") val codes: List<DiagnosisCodeDto>? = null
)
