/*
 * Describes a staff member's profile as Gson reads it from JSON, reusing the shared AddressDto for
 * the nested address object.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.AddressDto

/**
 * Five fields are declared required and six are nullable with null defaults, but because Gson
 * skips the constructor, an absent key leaves its field at the JVM default: null, or false for
 * isStaff.
 */
data class ExamStaffProfileDto (
    @SerializedName("display_name")
    val displayName: String,

    @SerializedName("firstname")
    val firstName: String,

    @SerializedName("gender")
    val gender: String,

    @SerializedName("is_staff")
    val isStaff: Boolean,

    @SerializedName("lastname")
    val lastName: String,

    @SerializedName("address")
    val address: AddressDto? = null,

    @SerializedName("avatar")
    val avatar: String? = null,

    @SerializedName("group_id")
    val groupId: Long? = null,

    @SerializedName("language")
    val language: String? = null,

    @SerializedName("org_id")
    val orgId: Long? = null,

    @SerializedName("user_id")
    val userId: String? = null
)
