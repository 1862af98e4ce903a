/*
 * Describes the patient block that ExamRequestDto sends in its patient field, with each property
 * tied to a snake_case JSON key through Gson's SerializedName.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.AddressDto

/**
 * Callers must supply the six non-null fields, while the six nullable ones default to null and can
 * be left out when building a request. Because the SerializedName strings fix the JSON keys,
 * properties can be renamed without changing the wire format.
 */
data class ExamPatientProfileDto(
    @SerializedName("dob") val dob: String,
    @SerializedName("firstname") val firstName: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("height") val height: Double,
    @SerializedName("is_staff") val isStaff: Boolean,
    @SerializedName("lastname") val lastName: String,

    @SerializedName("address") val address: AddressDto? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("group_id") val groupId: Long? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("org_id") val orgId: Long? = null,
    @SerializedName("user_id") val userId: String? = null
)
