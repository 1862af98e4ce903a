/*
 * Holds one call log entry: session, call type, the two parties, start and end times, end reason
 * and active time.
 */
package com.eltetra.archerfish.entity

class VisitCallLog(
    val call_log_id: Int,
    val time: Double,
    val session_id: String,
    val call_type: String,
    val initiator_id: String,
    val responder_id: String,
    val start_time: Double,
    val end_time: Double,
    val end_reason: String,
    val active_time: Double
)
