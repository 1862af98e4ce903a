/*
 * Describes a device record read or written by Gson, each property bound to its JSON key, with the
 * device identifier nested as a DevicePushIdDto.
 */
package com.eltetra.archerfish.feature.profile.data.remote.models

import com.google.gson.annotations.SerializedName
import com.eltetra.archerfish.core.network.models.DevicePushIdDto

data class DeviceDto(
    @SerializedName("active") val active: Boolean,
    @SerializedName("category") val category: String,
    @SerializedName("device_id") val deviceId: DevicePushIdDto,
    @SerializedName("is_staff") val isStaff: Boolean,
    @SerializedName("subtype") val subtype: String,
    @SerializedName("type") val type: String
)
