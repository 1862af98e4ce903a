/*
 * Gson-mapped payload of the app configuration, holding only the vital item ordering.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

data class AppConfigDataDto(@SerializedName("vital_item_sort") val vitalItemSort: VitalItemSortDto)
