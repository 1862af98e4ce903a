/*
 * The possible origins of a report: internal, external or unknown.
 */
package com.eltetra.archerfish.feature.exam.domain.models

enum class ReportSource {
    INTERNAL,
    EXTERNAL,
    UNKNOWN,
}
