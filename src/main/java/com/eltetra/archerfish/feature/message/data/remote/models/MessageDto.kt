/*
 * Gson model of one message from the server, covering recipients, type, read and delivery flags,
 * category, optional group, sender and creation time, with the payload kept as a raw string in
 * content. The nested Type object holds the strings that the type field is compared against.
 */
package com.eltetra.archerfish.feature.message.data.remote.models

import com.google.gson.annotations.SerializedName

data class MessageDto(
    @SerializedName("id") val id: Long,
    @SerializedName("to") val to: List<String>,
    @SerializedName("type") val type: String,
    @SerializedName("unread") val unread: Boolean,
    @SerializedName("content") val content: String,
    @SerializedName("version") val version: Int,
    @SerializedName("category") val category: String,
    @SerializedName("group_id") val groupId: String? = null,
    @SerializedName("sender_id") val senderId: String,
    @SerializedName("unreceived") val unreceived: Boolean,
    @SerializedName("create_time") val createTime: Double
) {
    companion object {
        // The different message type names.
        object Type {
            const val TEXT = "TEXT"
            const val CALL = "CALL"
            const val IMAGE = "IMAGE"
            const val AUDIO = "AUDIO"
            /**
             * Unlike the other values, this one is mixed case, so a case-sensitive match needs
             * exactly "Reminder".
             */
            const val REMINDER = "Reminder"

            const val TASK = "TASK"
            const val VITAL = "VITAL"
            /**
             * The value has no underscore although the constant name does, so comparisons must use
             * the value and not the name.
             */
            const val VITAL_RANGE = "VITALRANGE"
            const val CARE_PLAN = "CAREPLAN"
            const val PROFILE_MODIFIED = "PROFILE_MODIFIED"
            /**
             * The constant is named CONTACT_ADD, but its value is "CONTACT_ADDED".
             */
            const val CONTACT_ADD = "CONTACT_ADDED"
            const val CONTACT_PERMISSION_MODIFIED = "CONTACT_PERMISSION_MODIFIED"
            const val CONTACT_DELETED = "CONTACT_DELETED"
            const val VISIT = "VISIT"
            const val GROUP_CONTACT = "GROUP_CONTACT"
        }
    }
}
