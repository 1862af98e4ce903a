/*
 * Names the two message kinds, IMAGE_TEXT and CALL.
 */
package com.eltetra.archerfish.entity

enum class MessageType {
    IMAGE_TEXT, CALL
}
