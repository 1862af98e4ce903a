package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

data class AddressDto(
    @SerializedName("addr") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("zipcode") val zipCode: String? = null
)
