/*
 * Login request body that Gson serializes under the snake_case keys in the annotations. Email,
 * member ID and mobile are all optional so a caller can fill just one. Category, type and subtype
 * default to fixed strings.
 */
package com.eltetra.archerfish.feature.auth.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.DevicePushIdDto
import com.eltetra.archerfish.core.network.models.PhoneDto

data class LoginRequestDto(
    @SerializedName("email") val email: String? = null,
    @SerializedName("member_id") val memberId: String? = null,
    @SerializedName("mobile") val mobile: PhoneDto? = null,
    @SerializedName("password") val password: String,
    @SerializedName("category") val category: String = "phn",
    @SerializedName("type") val type: String = "a",
    @SerializedName("subtype") val subtype: String = "xm",
    @SerializedName("device_id") val deviceId: DevicePushIdDto,
)
