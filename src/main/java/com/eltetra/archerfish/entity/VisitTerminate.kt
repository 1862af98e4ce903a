/*
 * Data class carrying a single terminated_reason string, with generated equality and hashing.
 */
package com.eltetra.archerfish.entity

data class VisitTerminate(
    val terminated_reason: String
)
