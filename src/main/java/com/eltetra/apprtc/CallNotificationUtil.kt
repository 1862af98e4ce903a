/*
 * Posts and cancels the app's call notifications on Android. sendCallNotification maps a
 * NotificationType to a channel, a notification ID and a text resource. It creates the channel on
 * first use, builds a high-priority call-category notification that opens the app's launch
 * activity, and posts it. Audio and video calls share one channel and one ID, so they replace each
 * other. Missed calls use their own channel and ID and can be shown alongside them. The cancel
 * methods remove posted notifications by those same fixed IDs, which is how an ongoing
 * incoming-call notification is taken down.
 */
package com.eltetra.apprtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.eltetra.apprtc.jingle_extentions.JingleCallExt

/**
 * Utility class for managing call-related notifications.
 * 
 * This class handles creating and cancelling notifications for:
 * - Incoming audio calls
 * - Incoming video calls  
 * - Missed calls
 * 
 * It uses separate notification channels for incoming and missed calls.
 */
class CallNotificationUtil {
    companion object {
        // Notification channel IDs
        const val INCOMING_CHANNEL_ID = "incoming_calls"
        const val MISSED_CHANNEL_ID = "missed_calls"

        // Notification IDs
        private const val INCOMING_CALL_ID = 10001
        private const val MISSED_CALL_ID = 20001

        private val logger = Logger(CallNotificationUtil::class.java.simpleName, false)

        /**
         * Sends a call notification to the user.
         * 
         * @param context The application context
         * @param type The type of notification (audio, video, or missed call)
         * @return True if notification was sent successfully, false otherwise
         */
        fun sendCallNotification(context: Context, type: NotificationType): Boolean {
            // Any exception thrown while building or posting, such as a missing resource or a
            // failed cast, is logged and reported as false rather than passed to the caller.
            return try {
                val intent = createLaunchIntent(context)
                val pendingIntent = createPendingIntent(context, intent)

                // The channel must exist before posting, because the builder only refers to it by
                // ID and a notification on a channel that does not exist is not shown.
                ensureNotificationChannelExists(context, type)
                val builder = buildNotification(context, type, pendingIntent)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // For example, VIDEO posts under INCOMING_CALL_ID and replaces any AUDIO
                // notification still showing, while MISSED posts under MISSED_CALL_ID and leaves
                // it alone.
                notificationManager.notify(type.toMessageId(), builder.build())

                logger.d("Sent ${type.name} notification")
                true
            } catch (e: Exception) {
                logger.e("Failed to send notification: ${e.message}")
                false
            }
        }

        /**
         * Cancels the incoming call notification.
         */
        fun cancelIncomingCallNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(INCOMING_CALL_ID)
            logger.d("Cancelled incoming call notification")
        }

        /**
         * Cancels the missed call notification.
         */
        fun cancelMissedCallNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(MISSED_CALL_ID)
            logger.d("Cancelled missed call notification")
        }

        /**
         * Cancels all call-related notifications.
         */
        fun cancelAllCallNotifications(context: Context) {
            NotificationManagerCompat.from(context).apply {
                cancel(INCOMING_CALL_ID)
                cancel(MISSED_CALL_ID)
            }
            logger.d("Cancelled all call notifications")
        }

        private fun createLaunchIntent(context: Context): Intent? {
            // Returns null when the package has no launcher activity, and the notification is then
            // built without a tap action. NEW_TASK allows starting from a non-activity context,
            // and CLEAR_TOP brings forward an existing instance by closing the activities above
            // it.
            return context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        private fun createPendingIntent(context: Context, intent: Intent?): PendingIntent? {
            return intent?.let {
                // Request code 0 is used for every type, so incoming and missed notifications
                // share one PendingIntent. FLAG_UPDATE_CURRENT refreshes it in place, and
                // FLAG_IMMUTABLE stops the receiving side from altering the intent.
                PendingIntent.getActivity(
                    context, 0, it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        private fun ensureNotificationChannelExists(context: Context, type: NotificationType) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = type.toChannelId()
            // The channel is created only when absent. Once a channel exists, its sound, vibration
            // and importance stay as they are, so later edits to the create methods do not reach
            // devices where it already exists.
            if (manager.getNotificationChannel(channelId) == null) {
                if (type.isIncoming()) {
                    createIncomingCallChannel(context, manager)
                } else {
                    createMissedCallChannel(context, manager)
                }
            }
        }

        private fun buildNotification(
            context: Context,
            type: NotificationType,
            pendingIntent: PendingIntent?
        ): NotificationCompat.Builder {
            return NotificationCompat.Builder(context, type.toChannelId())
                .setContentTitle(context.getString(R.string.doctorgram))
                .setContentText(context.getString(type.toResId()))
                .setSmallIcon(R.mipmap.icon_notify_bold)
                .setContentIntent(pendingIntent)
                .setColor(0x31B2FD)
                .setColorized(true)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(if (type.isIncoming()) pendingIntent else null, true)
                .setOngoing(type.isIncoming())
        }

        /**
         * Creates the notification channel for incoming calls.
         */
        private fun createIncomingCallChannel(context: Context, notificationManager: NotificationManager) {
            // Points the channel sound at the bundled raw resource through an android.resource
            // URI, played with ringtone usage.
            val sound = Uri.parse("android.resource://${context.packageName}/${R.raw.call_ring}")
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()

            val channel = NotificationChannel(
                INCOMING_CHANNEL_ID,
                context.getString(R.string.notification_call_tip),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.notification_call_desc)
                setShowBadge(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setSound(sound, audioAttributes)
                enableVibration(true)
                // The pattern alternates off and on durations in milliseconds: start at once,
                // vibrate 1000, pause 500, vibrate 1000.
                vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            }

            notificationManager.createNotificationChannel(channel)
            logger.d("Created incoming call channel")
        }

        /**
         * Creates the notification channel for missed calls.
         */
        private fun createMissedCallChannel(context: Context, notificationManager: NotificationManager) {
            val channel = NotificationChannel(
                MISSED_CHANNEL_ID,
                context.getString(R.string.notification_missed),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.notification_missed_desc)
                setShowBadge(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                // Missed calls get a silent channel without vibration that still has high
                // importance.
                setSound(null, null)
                enableVibration(false)
            }

            notificationManager.createNotificationChannel(channel)
            logger.d("Created missed call channel")
        }

        fun JingleCallExt.CallType.toNotificationType(): NotificationType {
            // Only StartVideocall maps to VIDEO. Every other call type is treated as an audio
            // call, and this never yields MISSED.
            return when (this) {
                JingleCallExt.CallType.StartVideocall -> NotificationType.VIDEO
                else -> NotificationType.AUDIO
            }
        }
    }

    /**
     * Enum representing different types of call notifications.
     */
    enum class NotificationType {
        AUDIO,
        VIDEO,
        MISSED;

        /**
         * AUDIO and VIDEO share the incoming channel here and the incoming ID in toMessageId; only
         * their text resource tells them apart.
         */
        fun toChannelId(): String{
            return when(this) {
                AUDIO, VIDEO -> INCOMING_CHANNEL_ID
                MISSED -> MISSED_CHANNEL_ID
            }
        }

        fun toMessageId(): Int {
            return when (this) {
                AUDIO, VIDEO -> INCOMING_CALL_ID
                MISSED -> MISSED_CALL_ID
            }
        }

        fun toResId(): Int {
            return when (this) {
                AUDIO -> R.string.notification_audio_call
                VIDEO -> R.string.notification_video_call
                MISSED -> R.string.notification_missed_call
            }
        }

        /**
         * Drives channel creation, the full-screen intent and the ongoing flag, and must stay in
         * step with toChannelId, where the same two values pick the incoming channel.
         */
        fun isIncoming(): Boolean {
            return this == AUDIO || this == VIDEO
        }
    }
}
