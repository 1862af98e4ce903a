/*
 * Gson-mapped request body for a visit, with a required title and optional description, nested
 * data, exams and files.
 */
package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The exams list is written under the singular JSON key "exam".
 */
data class VisitRequest(
    @SerializedName("data")
    val data: VisitRequestData? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("exam")
    val exams: List<VisitExamDto>? = null,
    @SerializedName("files")
    val files: List<VisitFileDto>? = null,
    @SerializedName("title")
    val title: String,
)
