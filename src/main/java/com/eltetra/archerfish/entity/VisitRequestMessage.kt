/*
 * Plain holder for one message: time, user_id, optional text, message_id and optional files.
 */
package com.eltetra.archerfish.entity

class VisitRequestMessage(
    val time: Double,
    val user_id: String,
    val text: String?,
    val message_id: Int,
    val files: List<VisitRequestFile>?
)
