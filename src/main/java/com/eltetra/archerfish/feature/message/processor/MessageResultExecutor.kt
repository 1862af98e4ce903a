/*
 * Acts on a MessageProcessingResult. It queues background jobs for each sync flag, writes tasks,
 * visits and chat messages to local sources with matching Otto events, routes the latest call
 * content to CallCoordinator, and sends notifications. handleMessageProcessingResult runs these
 * steps in a fixed order. It then posts NewMessageTipEvent whether or not the result held
 * anything.
 */
package com.eltetra.archerfish.feature.message.processor

import android.text.TextUtils
import com.eltetra.apprtc.RtcService
import com.eltetra.apprtc.model.RtcCallParams
import com.eltetra.apprtc.model.XmppCallParams
import com.eltetra.apprtc.presentation.CallCoordinator
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.CMessageModel
import com.eltetra.archerfish.data.dbentity.TaskModel
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.data.source.GroupContactSource
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.data.source.MessageSource
import com.eltetra.archerfish.data.source.TaskSource
import com.eltetra.archerfish.data.source.VisitStatusSource
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.feature.message.data.remote.models.CallContentDto
import com.eltetra.archerfish.feature.message.processor.models.MessageProcessingResult
import com.eltetra.archerfish.http.IResponse
import com.eltetra.archerfish.http.ResponseError
import com.eltetra.archerfish.job.CarePlanJob
import com.eltetra.archerfish.job.DownloadAudioJob
import com.eltetra.archerfish.job.GroupContactJob
import com.eltetra.archerfish.job.SyncJobNew
import com.eltetra.archerfish.job.VitalRangeJob
import com.eltetra.archerfish.manager.GVNotificationManager
import com.eltetra.archerfish.manager.HttpManager
import com.eltetra.archerfish.otto.OttoConfig
import com.eltetra.archerfish.otto.event.NewMessageTipEvent
import com.eltetra.archerfish.otto.event.TextMessageEvent
import com.eltetra.archerfish.otto.event.UpdateVisitEvent
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.utils.CommonUtils

// todo add unit tests
class MessageResultExecutor {
    
    private val logger = Logger(MessageResultExecutor::class.simpleName, false)
    
    fun handleMessageProcessingResult(result: MessageProcessingResult) {
        logger.d("result = $result")
        
        // Remote syncs are queued before local writes. A failure in call handling is caught, so
        // notifications and the tip event still run.
        handleRemoteDataUpdate(result)
        handleLocalDataUpdate(result)
        handleCallContent(result.latestCallContentDto)
        handleNotifications(result)
        
        OttoConfig.getInstance().post(NewMessageTipEvent())
    }
    
    private fun handleRemoteDataUpdate(result: MessageProcessingResult) {
        // Each flag queues at most one job per result, however many messages raised it.
        if (result.needCarePlanSync) {
            logger.d("Sync care plan")
            ChronicApplication.getInstance().jobManager.addJobInBackground(CarePlanJob())
        }
        if (result.needGroupContactSync) {
            logger.d("Sync group contact")
            ChronicApplication.getInstance().jobManager.addJobInBackground(GroupContactJob())
        }
        if (result.needVitalRangeSync) {
            logger.d("Sync vital range")
            ChronicApplication.getInstance().jobManager.addJobInBackground(VitalRangeJob())
        }
        if (result.needVitalSync) {
            logger.d("Sync vital")
            ChronicApplication.getInstance().jobManager.addJobInBackground(SyncJobNew())
        }
        // Unlike the other syncs, tasks are refetched through an HTTP request instead of a queued
        // job.
        if (result.needTaskSync) {
            logger.d("Sync tasks")
            refetchTasksFromServer()
        }
    }
    
    private fun refetchTasksFromServer() {
        HttpManager.getInstance().getTaskList(object : IResponse<List<TaskModel>> {
            override fun onSuccess(response: List<TaskModel>?) {
            }
            
            override fun onError(error: ResponseError?) {
            
            }
        })
    }
    
    private fun handleLocalDataUpdate(result: MessageProcessingResult) {
        // local data update operations
        if (result.tasks.isNotEmpty()) {
            // update db
            if (!result.needTaskSync) {
                // TODO 这里要考虑task是否是要插入的数据，有可能是属于删除，更新操作
                logger.d("Update tasks: ${result.tasks}")
                TaskSource.getInstance().insertOrReplace(result.tasks)
            }
        }
        
        result.visits.forEach {
            updateVisitStatusAndPostEvent(it)
        }

        // todo to improve performance here
        // insert and dispatch message
        result.chatMessages.forEach {
            handleChatMessage(it)
        }

    }
    
    /**
     * Maps a Visit into a VisitStatusModel that is marked unread and replaces any stored row, then
     * posts UpdateVisitEvent for that visit.
     */
    private fun updateVisitStatusAndPostEvent(visit: Visit) {
        logger.d("visit = $visit")
        // update db
        val visitStatusModel = VisitStatusModel()
        visitStatusModel.id = visit.id
        visitStatusModel.createTime = visit.created_time
        visitStatusModel.deadlineTime = visit.visit_deadline
        visitStatusModel.startTime = visit.visit_starttime
        visitStatusModel.terminatedTime = visit.terminated_time
        visitStatusModel.expireTime = visit.request.expire_time
        visitStatusModel.simpleTitle = visit.request.title
        visitStatusModel.simpleDescription = visit.request.description
        visitStatusModel.status = VisitStatusModel.STATUS_UNREAD
        visitStatusModel.terminatedReason = visit.terminated_reason
        visitStatusModel.startTime = visit.visit_starttime
        // Stored as seconds with a fraction: 1234567 ms becomes 1234.567.
        visitStatusModel.localModifyTime = System.currentTimeMillis() * 1.0 / 1000
        VisitStatusSource.getInstance().insertOrReplace(visitStatusModel)
        OttoConfig.getInstance().post(UpdateVisitEvent(visit))
    }
    
    /**
     * Each chat message is inserted and its group's last-message fields updated before
     * TextMessageEvent is posted. Subscribers therefore receive the event after both writes.
     */
    private fun handleChatMessage(messageModel: CMessageModel) {
        logger.d("messageModel = $messageModel")
        // insert to db
        MessageSource.getInstance().insert(messageModel) // TODO check duplication
        // update local group info to reflect the latest message
        GroupSource.getInstance().updateLastMessage(messageModel.id, messageModel.create_time, messageModel.group_id)
        // Only audio messages get a download job. Text and image messages are stored and
        // dispatched as they are.
        if ("AUDIO" == messageModel.type) {
            // submit download audio job
            ChronicApplication.getInstance().jobManager.addJobInBackground(DownloadAudioJob(messageModel.id))
        }

        // dispatch message to target activities
        OttoConfig.getInstance().post(TextMessageEvent(messageModel))
    }

    /**
     * Builds call parameters from the caller's first group-contact entry. If none is found it
     * throws IllegalStateException, which handleCallContent catches. The name is display_name when
     * non-empty, otherwise first and last name combined. A missing avatar becomes an empty string.
     * The visit title is null when no visit status is stored for the call's visitId.
     */
    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    private fun createCallParams(
        callContent: CallContentDto,
        region: String,
    ): RtcCallParams {
        val initiatorId = callContent.initiatorId
        // 1. get the caller name from the group contacts
        val groupContacts = GroupContactSource.getInstance().getByUserId(initiatorId)
        if (groupContacts == null || groupContacts.isEmpty()) {
            throw IllegalStateException(String.format("Cannot find contact %s to create call parameters", initiatorId))
        }
        val groupContact = groupContacts[0]
        val contactUrl = groupContact.avatar ?: ""
        val contactName = if (!TextUtils.isEmpty(groupContact.display_name))
            groupContact.display_name else (CommonUtils.getNameByFirstLastName(groupContact.firstname,
            groupContact.lastname))
        val contactGender = groupContact.gender
        val visitStatusModel: VisitStatusModel? = VisitStatusSource.getInstance().getByID(callContent.visitId)
        val visitName = visitStatusModel?.simpleTitle
        val xmppCallParams =
            XmppCallParams(callContent.action, callContent.callType, callContent.initiatorId,
                callContent.initiatorResource, callContent.responderId,
                callContent.sessionId, contactUrl, contactGender, contactName, visitName)
        // The declared IllegalArgumentException can only come from this call, since nothing above
        // throws it.
        return RtcService.createRtcCallParams(xmppCallParams, region)
    }

    
    /**
     * Only the latest call content in the result is handled. Parameters are built before the
     * action is checked, so a missing contact aborts even actions that would be ignored.
     */
    private fun handleCallContent(callContentDto: CallContentDto?) {
        callContentDto?.let { callContent ->
            logger.d("callContent = $callContent")
            try {
                val params = createCallParams(callContent, ChronicApplication.getInstance().currentRegion)
        
                // The action is compared case-insensitively. The cancel reason must equal "cancel"
                // exactly. Any other combination builds parameters and does nothing more.
                if ("prepare".equals(callContent.action, true)) {
                    logger.d("Incoming call")
                    CallCoordinator.onCallPrepareMessage(params)
                } else if ("cancel".equals(callContent.action, true) && "cancel" == callContent.cancelReason) {
                    logger.d("Peer cancelled call")
                    CallCoordinator.onCallCancelMessage(params)
                }
            } catch (ex: IllegalStateException) {
                logger.e(ex.localizedMessage)
            }  catch (ex: IllegalArgumentException) {
                logger.e(ex.localizedMessage)
            }
        }
    }
    
    private fun handleNotifications(result: MessageProcessingResult) {
        // At most one notification per category is sent per batch, whatever the number of abnormal
        // vitals or chat messages.
        if (result.hasAbnormalVital) {
            logger.d("Send notification: CG_VITAL_ABNORMAL")
            GVNotificationManager.getInstance().sendMessageNotification(ChronicApplication.getInstance().applicationContext, "CG_VITAL_ABNORMAL")
        }
        // todo refine here
        logger.d("chatMessages = " + result.chatMessages)
        if (result.chatMessages.isNotEmpty()) {
            logger.d("Send notification: CG_CHAT_NEW")
            GVNotificationManager.getInstance().sendMessageNotification(ChronicApplication.getInstance().applicationContext, "CG_CHAT_NEW")
        }
        if (result.visits.isNotEmpty()) {

        }
    }
}
