/*
 * Gson-mapped app configuration response, pairing its payload with an integer version number.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

data class AppConfigDto(@SerializedName("data") val data: AppConfigDataDto, @SerializedName("version") val version: Int)
