/*
 * Folds a batch of server messages into one MessageProcessingResult and persists nothing itself;
 * MessageResultExecutor takes that result and acts on it. processMessages walks the list in order,
 * records each message's create time, and skips any message whose serverId MessageSource already
 * holds. Every other message goes to a handler chosen by its type. Sync-only types just raise a
 * flag. Chat, task, visit, call and vital messages add their parsed content or verdicts to the
 * same result.
 */
package com.eltetra.archerfish.feature.message.processor

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.CMessageModel
import com.eltetra.archerfish.data.source.MessageSource
import com.eltetra.archerfish.feature.message.processor.models.MessageProcessingResult

class MessageProcessor {
    
    private val logger = Logger(MessageProcessor::class.simpleName, true) // todo check log level
    
    fun processMessages(messages: List<CMessageModel>): MessageProcessingResult {
        val result = MessageProcessingResult()
        
        for (message in messages) {
            logger.d("Processing message: type=${message.type}|id=${message.id}|create_time=${message.create_time}")
            // This runs before the duplicate check, so skipped messages still count. The value
            // ends as the create time of the last list element, not the largest: times [5, 3]
            // leave 3. An empty list leaves the result's default.
            result.lastMessageTime = message.create_time
            
            // Skip already handled messages
            if (MessageSource.getInstance().getByServerId(message.serverId) != null) {
                // Skipped messages never reach any handler, so they raise no flags and add no
                // content.
                logger.i("Message already handled: " + message.serverId)
                continue
            }
            
            processSingleMessage(message, result)
        }
        
        return result
    }
    
    private fun processSingleMessage(message: CMessageModel, result: MessageProcessingResult) {
        // Types are matched as exact, case-sensitive strings. Several messages of a flag-only type
        // in one batch collapse into a single flag.
        when (message.type) {
            "GROUP_CONTACT" -> result.needGroupContactSync = true
            "CALL" -> handleCallMessage(message, result)
            "TASK" -> handleTaskMessage(message, result)
            "TEXT",
            "AUDIO",
            "IMAGE" -> handleChatMessage(message, result)
            "VISIT" -> handleVisitMessage(message, result)
            "VITAL" -> handleVitalMessage(message, result)
            "CAREPLAN" -> result.needCarePlanSync = true
            "VITALRANGE" -> result.needVitalRangeSync = true
            else -> logger.w("Ignoring unknown message type: ${message.type}")
        }
    }
    
    private fun handleCallMessage(message: CMessageModel, result: MessageProcessingResult) {
        // Content that fails to parse into a call DTO is dropped without a log entry.
        MessageContentParser.toCallContentDto(message.content)?.let {
            result.updateWithCallContentDto(it, message.create_time)
        }
    }
    
    private fun handleChatMessage(message: CMessageModel, result: MessageProcessingResult) {
        result.chatMessages.add(message)
    }
    
    private fun handleTaskMessage(message: CMessageModel, result: MessageProcessingResult) {
        // Once a task sync is flagged, later task messages in the batch are not parsed. One
        // unparseable task switches the whole batch to a full sync. For [ok, bad, ok], tasks holds
        // one entry, needTaskSync is true, and the third message is skipped.
        if (!result.needTaskSync) {
            MessageContentParser.toTaskModel(message.content)?.let {
                result.tasks.add(it)
            } ?: run {
                result.needTaskSync = true
            }
        }
    }
    
    private fun handleVisitMessage(message: CMessageModel, result: MessageProcessingResult) {
        MessageContentParser.toVisitStatusModel(message.content)?.let {
            result.visits.add(it)
        }
    }
    
    private fun handleVitalMessage(message: CMessageModel, result: MessageProcessingResult) {
        // Every vital message requests a vital sync. The abnormal scan stops at the first abnormal
        // entry found anywhere in the batch.
        result.needVitalSync = true
        if (!result.hasAbnormalVital) {
            // check abnormal
            for (vitalContentDto in MessageContentParser.toVitalContentDtoList(message.content)) {
                logger.d("vitalContentDto = $vitalContentDto")
                if (vitalContentDto.isAbnormal) {
                    result.hasAbnormalVital = true
                    break // Exit the loop once an abnormal value is found
                }
            }
        }
    }
}
