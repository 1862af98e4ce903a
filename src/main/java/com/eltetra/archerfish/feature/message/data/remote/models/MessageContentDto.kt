package com.eltetra.archerfish.feature.message.data.remote.models

/**
 * Base sealed class for message content, representing different message payloads.
 */
sealed class MessageContentDto
