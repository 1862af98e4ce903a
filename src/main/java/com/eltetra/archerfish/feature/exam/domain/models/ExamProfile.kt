/*
 * Holds the profile of a person taking an exam, and derives their age and sex from the stored
 * birth instant and gender code.
 */
package com.eltetra.archerfish.feature.exam.domain.models

import com.eltetra.archerfish.entity.Address
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset

data class ExamProfile(
    val address: Address?,
    val avatar: String?,
    val displayName: String?,
    val dateOfBirth: Instant?,
    val firstName: String,
    val gender: String,
    val groupId: Long?,
    val height: Double?,
    val isStaff: Boolean,
    val language: String?,
    val lastName: String,
    val orgId: Long?,
    val userId: String?,
) {
    /**
     * Counts whole years between the UTC calendar date of birth and today's UTC date, so a
     * birthday that is still a day away leaves the previous year; it is null when no birth date is
     * set.
     */
    val age: Int?
        get() = dateOfBirth?.let {
            Period.between(
                it.atZone(ZoneOffset.UTC).toLocalDate(),
                LocalDate.now(ZoneOffset.UTC)
            ).years
        }

    /**
     * Only "m" or "M" counts as male; any other value, blank included, gives false.
     */
    val isMale: Boolean
        get() = gender.equals("m", ignoreCase = true)
}
