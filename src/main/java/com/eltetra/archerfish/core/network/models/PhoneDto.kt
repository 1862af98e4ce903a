/*
 * Gson-mapped phone number, split into a dial code, an optional country code and the number
 * itself.
 */
package com.eltetra.archerfish.core.network.models

import com.google.gson.annotations.SerializedName

/**
 * Only countryCode is nullable and defaults to null; dialCode and number are non-null strings.
 */
data class PhoneDto(
    @SerializedName("dial_code") val dialCode: String,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("number") val number: String
)
