/*
 * Holds the permission lists under the g2u and u2g keys, each defaulting to an empty list.
 */
package com.eltetra.archerfish.feature.group.data.remote.models

import com.google.gson.annotations.SerializedName

data class PermissionDto(
    @SerializedName("g2u") val groupToUser: List<PermissionItemDto> = emptyList(),
    @SerializedName("u2g") val userToGroup: List<PermissionItemDto> = emptyList()
)
