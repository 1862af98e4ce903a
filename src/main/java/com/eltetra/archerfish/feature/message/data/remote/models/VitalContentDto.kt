package com.eltetra.archerfish.feature.message.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * This class represents the JSON data structure associated with vital message content.
 *
 * @param createTime The time at which the vital data was created.
 * @param deleteTime The time at which the vital data was deleted, or null.
 * @param id The ID of the vital metric represented by this content.
 * @param lastModifiedTime The time at which the vital data was last modified.
 * @param measureTime The time at which the vital data was measured.
 * @param type The type of vital data being measured.
 * @param uuid The unique identifier for this vital metric.
 * @param userId The user ID of the record owner.
 * @param version The version of the vital data.
 * @param vitalStatus The status of the vital data; "abnormal" (any case) marks an abnormal reading.
 */
data class VitalContentDto(
    @SerializedName("create_time") val createTime: Double,
    @SerializedName("delete_time") val deleteTime: Double?,
    @SerializedName("id") val id: Long,
    @SerializedName("last_modified_time") val lastModifiedTime: Double,
    @SerializedName("measure_time") val measureTime: Double,
    @SerializedName("type") val type: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("version") val version: Int,
    @SerializedName("vital_status") val vitalStatus: String
) : MessageContentDto() {
    /**
     * Computed on each read, so it is not a constructor property and stays out of equals, hashCode
     * and copy. The match ignores case, so "ABNORMAL" and "Abnormal" both give true. Any other
     * status gives false.
     */
    val isAbnormal: Boolean
        get() = vitalStatus.equals("abnormal", ignoreCase = true)
}
