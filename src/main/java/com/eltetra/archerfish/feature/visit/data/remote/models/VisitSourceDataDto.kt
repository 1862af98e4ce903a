/*
 * Gson-mapped DTO carrying one required numeric id under the JSON key group_id.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitSourceDataDto(
    @SerializedName("group_id")
    val groupId: Long,
)
