/*
 * Gson-mapped pair of device identifiers, read and written under the JSON keys device_id and
 * device_id2.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

data class DevicePushIdDto(@SerializedName("device_id") val deviceId: String, @SerializedName("device_id2") val deviceId2: String)
