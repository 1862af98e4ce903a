/*
 * Holds a user profile as Gson reads it from JSON, binding each Kotlin property to a snake_case
 * key through @SerializedName. Nested objects reuse DTOs from the network, vitals and profile
 * models, and the nullable types mark the keys the model lets be null.
 */
package com.eltetra.archerfish.feature.profile.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.AddressDto
import com.eltetra.archerfish.core.network.models.AppConfigDto
import com.eltetra.archerfish.core.network.models.UnitDto
import com.eltetra.archerfish.feature.vitals.data.remote.models.VitalRangeDto

/**
 * Gson sets these fields by reflection, so non-null Kotlin types are not checked while parsing. A
 * key missing from the JSON leaves its field null. "created" and "created_time" are separate keys
 * that fill two separate Double fields.
 */
data class UserProfileDto(
    @SerializedName("address")
    val address: AddressDto,
    @SerializedName("app_config")
    val appConfig: AppConfigDto,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("contact_phone")
    val contactPhone: String?,
    @SerializedName("created")
    val createdTimestamp: Double,
    @SerializedName("created_time")
    val createdTime: Double,
    @SerializedName("device")
    val device: DeviceDto?,
    @SerializedName("dob")
    val dateOfBirth: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("firstname")
    val firstName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("height")
    val height: Double?,
    @SerializedName("is_staff")
    val isStaff: Boolean,
    @SerializedName("is_superadmin")
    val isSuperAdmin: Boolean,
    @SerializedName("language")
    val language: String,
    @SerializedName("lastname")
    val lastName: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("unit")
    val unit: UnitDto?,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("vital_range")
    val vitalRange: VitalRangeDto?,
    @SerializedName("xmpp_password")
    val xmppPassword: String?
)
