/*
 * Holds one permission name, which Gson reads from the JSON key "permission".
 */
package com.eltetra.archerfish.feature.group.data.remote.models

import com.google.gson.annotations.SerializedName

data class PermissionItemDto(
    @SerializedName("permission")
    val permissionName: String
)
