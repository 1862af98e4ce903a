/*
 * Lists the four ways an exam's closing is classified, including UNKNOWN.
 */
package com.eltetra.archerfish.feature.exam.domain.models

enum class CloseReason {
    FINISHED,
    CANCELLED,
    ABANDONED,
    UNKNOWN
}
