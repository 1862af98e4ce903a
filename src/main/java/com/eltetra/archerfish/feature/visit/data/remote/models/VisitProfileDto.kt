package com.eltetra.archerfish.feature.visit.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.AddressDto
import com.eltetra.archerfish.core.network.models.PhoneDto

/**
 * Represents a participant in the visit.
 */
data class VisitProfileDto(
    @SerializedName("address")
    val address: AddressDto? = null,

    @SerializedName("avatar")
    val avatar: String? = null,

    @SerializedName("display_name")
    val displayName: String? = null,

    @SerializedName("dob")
    val dateOfBirth: String? = null,

    @SerializedName("firstname")
    val firstName: String,

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("group_id")
    val groupId: Long? = null,

    @SerializedName("height")
    val height: Int? = null,

    @SerializedName("is_staff")
    val isStaff: Boolean? = null,

    @SerializedName("language")
    val language: String? = null,

    @SerializedName("lastname")
    val lastName: String? = null,

    @SerializedName("notify_email")
    val notifyEmail: String? = null,

    @SerializedName("notify_phone")
    val notifyPhone: PhoneDto? = null,

    @SerializedName("org_id")
    val orgId: Long? = null,

    @SerializedName("reference_id")
    val referenceId: String? = null,

    @SerializedName("user_id")
    val userId: String
)
