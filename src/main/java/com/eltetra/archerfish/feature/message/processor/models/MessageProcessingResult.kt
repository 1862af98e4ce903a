/*
 * Collects what processing a batch of messages produced: flags for which data needs syncing,
 * tasks, visits and chat messages, and the latest call content. A call is kept only if it is under
 * 120 seconds older than this object's creation and newer than any call already held.
 */
package com.eltetra.archerfish.feature.message.processor.models

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.CMessageModel
import com.eltetra.archerfish.data.dbentity.TaskModel
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.feature.message.data.remote.models.CallContentDto

class MessageProcessingResult {
    private val logger = Logger(MessageProcessingResult::class.simpleName, false)

    private val CALL_TIMEOUT_SECONDS = 120.0

    /**
     * Set once at construction, so a call's age is measured from then, not from when it arrives.
     */
    private var processingStartTimeSeconds: Double = System.currentTimeMillis() / 1000.0

    var needVitalSync = false
    var needVitalRangeSync = false
    var needCarePlanSync = false
    var needTaskSync = false
    var needGroupContactSync = false
    var hasAbnormalVital = false

    val tasks = mutableListOf<TaskModel>()
    val visits = mutableListOf<Visit>()
    val chatMessages = mutableListOf<CMessageModel>()

    var latestCallContentDto: CallContentDto? = null
    private var latestCallTime: Double = 0.0

    var lastMessageTime: Double = 0.0

    fun updateWithCallContentDto(callContentDto: CallContentDto, createTime: Double) {
        val elapsedSeconds = processingStartTimeSeconds - createTime
        // Example: start 1000.0 and createTime 950.0 give 50 seconds, so the call is kept if
        // newer; createTime 850.0 gives 150 and is ignored.
        if (elapsedSeconds < CALL_TIMEOUT_SECONDS && createTime > latestCallTime) {
            this.latestCallContentDto = callContentDto
            this.latestCallTime = createTime
        }
    }

}
