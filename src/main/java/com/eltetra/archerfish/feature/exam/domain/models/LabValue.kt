/*
 * A lab result that can be put in a Parcel, holding dedicated, international and traditional text
 * values with their units.
 */
package com.eltetra.archerfish.feature.exam.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LabValue(
    val dedicated: String,
    val international: String,
    val internationalUnit: String,
    val traditional: String,
    val traditionalUnit: String,
) : Parcelable
