/*
 * Gson-mapped exam entry of a visit, where exam time, id, title and type are all non-null
 * parameters.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

data class VisitExamDto(
    @SerializedName("exam_time")
    val examTime: Double,
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
)
