/*
 * Holds one lab value as text in dedicated, international and traditional forms.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

data class LabValueDto(
    @SerializedName("dedicated") val dedicated: String,
    @SerializedName("international") val international: String,
    @SerializedName("international_unit") val internationalUnit: String = "",
    @SerializedName("traditional") val traditional: String,
    @SerializedName("traditional_unit") val traditionalUnit: String = ""
)
