/*
 * Describes the JSON shape of a contact profile as Gson reads it from a remote response, with each
 * property bound to its snake_case key through @SerializedName.
 */
package com.eltetra.archerfish.feature.group.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.AddressDto
import com.eltetra.archerfish.core.network.models.AppConfigDto
import com.eltetra.archerfish.core.network.models.UnitDto

/**
 * Only address, app_config, avatar, biography, contact_phone and note are nullable, and nested
 * objects map to AddressDto, AppConfigDto, UnitDto and PermissionDto. This class has no no-arg
 * constructor, so Gson allocates it without running Kotlin's null checks. A missing key for a
 * non-nullable property therefore leaves null, false or zero instead of throwing. The created,
 * created_time and joined_time values arrive as Double.
 */
data class ContactProfileDto(
    @SerializedName("activated") val activated: Boolean,
    @SerializedName("address") val address: AddressDto?,
    @SerializedName("app_config") val appConfig: AppConfigDto?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("biography") val biography: String?,
    @SerializedName("contact_phone") val contactPhone: String?,
    @SerializedName("created") val createdTimestamp: Double,
    @SerializedName("created_time") val createdTime: Double,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("dob") val dateOfBirth: String,
    @SerializedName("email") val email: String,
    @SerializedName("firstname") val firstName: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("group_id") val groupId: Int,
    @SerializedName("handle_visit") val handleVisit: Boolean,
    @SerializedName("in_group") val inGroup: Int,
    @SerializedName("is_admin") val isAdmin: Boolean,
    @SerializedName("is_staff") val isStaff: Boolean,
    @SerializedName("is_subadmin") val isSubAdmin: Boolean,
    @SerializedName("is_superadmin") val isSuperAdmin: Boolean,
    @SerializedName("joined_time") val joinedTime: Double,
    @SerializedName("language") val language: String,
    @SerializedName("lastname") val lastName: String,
    @SerializedName("name") val name: String,
    @SerializedName("note") val note: String?,
    @SerializedName("org_id") val orgId: Int,
    @SerializedName("permission") val permission: PermissionDto,
    @SerializedName("provide_care_service") val provideCareService: Boolean,
    @SerializedName("status") val status: Int,
    @SerializedName("unit") val unit: UnitDto,
    @SerializedName("user_id") val userId: String
)
