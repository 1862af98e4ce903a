package com.eltetra.archerfish.core.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Extension functions for converting between Instant and seconds with fractional part.
 */

/**
 * Converts a Double timestamp (seconds with fractional part) to Instant.
 * The fractional part represents nanoseconds.
 */
fun Double.toInstantFromSeconds(): Instant {
    val seconds = toLong()
    // The fraction is truncated to whole nanoseconds, so 1.5 gives 1 s and 500_000_000 ns. For
    // negative input both parts are negative, and ofEpochSecond normalises them.
    val nanos = ((this - seconds) * 1_000_000_000).toLong()
    return Instant.ofEpochSecond(seconds, nanos)
}

/**
 * Converts a nullable Double timestamp to Instant.
 * Returns null if the timestamp is null or <= 0.
 */
fun Double?.toInstantOrNull(): Instant? =
    this?.takeIf { it > 0 }?.toInstantFromSeconds()

/**
 * Converts an Instant to a Double representing seconds with fractional part.
 * The fractional part represents nanoseconds.
 */
fun Instant.toSecondsWithFraction(): Double =
    epochSecond + (nano / 1_000_000_000.0)

/**
 * Converts a nullable Instant to seconds with fraction.
 * Returns null if the Instant is null.
 */
fun Instant?.toSecondsWithFractionOrNull(): Double? =
    this?.toSecondsWithFraction()

/**
 * Parses a date string (yyyy-MM-dd) and returns the end of that day in UTC as Instant.
 */
fun String.toInstantEndOfDay(): Instant {
    val localDate = LocalDate.parse(this)
    // Returns the last instant of that day, one nanosecond before the next UTC midnight.
    // LocalDate.parse throws on text not in yyyy-MM-dd form.
    return localDate
        .plusDays(1)
        .atStartOfDay(ZoneOffset.UTC)
        .toInstant()
        .minusNanos(1)
}

/**
 * Converts an Instant to a date string (yyyy-MM-dd) in UTC.
 */
fun Instant.toDateString(): String =
    atZone(ZoneOffset.UTC).toLocalDate().toString()
