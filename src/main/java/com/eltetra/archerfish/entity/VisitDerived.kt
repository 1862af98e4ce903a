/*
 * Groups three optional integers for a visit; null marks a missing value.
 */
package com.eltetra.archerfish.entity

data class VisitDerived(
    val followup: Int?,
    val reschedule: Int?,
    val recreate: Int?
)
