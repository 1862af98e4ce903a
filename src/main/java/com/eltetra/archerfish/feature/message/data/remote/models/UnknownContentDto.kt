package com.eltetra.archerfish.feature.message.data.remote.models

/**
 * A class to represent any unknown or unimplemented message content type.
 *
 * @property[content] The raw string content of the message, which is unhandled.
 */
data class UnknownContentDto(val content: String) : MessageContentDto()
