/*
 * Gson-mapped ordering of vital items, split into a preferred list and an others list of strings.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

/**
 * preferred is typed non-null, while others may be null rather than empty.
 */
data class VitalItemSortDto(@SerializedName("others") val others: List<String>?, @SerializedName("preferred") val preferred: List<String>)
