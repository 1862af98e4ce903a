/*
 * Holds a message being composed: its text, an attachment list changed in place, and a send status
 * starting at UNSENT.
 */
package com.eltetra.archerfish.entity

internal class VisitComposeMessageModel {

    var message: String? = null
    val attachments: MutableList<VisitFileContent> = mutableListOf()
    var status: MessageStatus = MessageStatus.UNSENT

    /**
     * The status is left out of this string.
     */
    override fun toString(): String {
        return "VisitComposeMessageModel(message=$message, attachments=${attachments.joinToString(", ")})"
    }

    enum class MessageStatus {
        UNSENT, SENDING, FAILED
    }
}
