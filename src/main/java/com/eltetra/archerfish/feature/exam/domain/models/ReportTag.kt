/*
 * The tags a report may carry, such as screening or follow-up.
 */
package com.eltetra.archerfish.feature.exam.domain.models

enum class ReportTag {
    SCREENING,
    POC,
    FOLLOW_UP,
    UNKNOWN,
}
