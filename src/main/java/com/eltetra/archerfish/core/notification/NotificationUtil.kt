/*
 * Posts and cancels the app's notifications, all on the one channel whose id is CHANNEL_ID.
 * sendNotification builds the notification, takes its default flags from a notification repository
 * reached through the application singleton, and falls back to a launcher PendingIntent when none
 * is given. It creates the channel on first use when the system has none, then posts under the
 * caller's id. Cancelling goes through cancelNotification, where a null id means cancel
 * everything.
 */
package com.eltetra.archerfish.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.ui.ChronicApplication

class NotificationUtil {
    companion object {
        private val logger = Logger(NotificationUtil::class.simpleName, false)

        const val CHANNEL_ID = "message"

        /**
         * Posting again with the same id replaces the notification already shown, and that same id
         * is what cancelNotification takes; count is shown as the notification's number.
         */
        fun sendNotification(context: Context, message: String, count: Int, pendingIntent: PendingIntent?, id: Int) {
            logger.d("message = $message, count = $count, id = $id, channelId = $CHANNEL_ID")

            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setAutoCancel(true)
                .setCategory("msg")
                .setContentTitle(context.getString(R.string.doctorgram))
                .setTicker(context.getString(R.string.doctorgram))
                .setContentText(message)
                .setNumber(count)
                .setSmallIcon(R.mipmap.icon_notify_bold)

            // Reading the defaults goes through ChronicApplication.getInstance(), so the
            // application must be initialised before anything sends a notification.
            val defaults = ChronicApplication.getInstance().applicationContainer.coreContainer.notificationRepository.getNotificationDefaults()
            builder.setDefaults(defaults)
            builder.setContentIntent(pendingIntent ?: buildDefaultPendingIntent(context))

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created lazily here and before notify, because on Android 8.0 and
            // later a notification posted to a channel that does not exist is not shown.
            val channel = notificationManager.getNotificationChannel(CHANNEL_ID)
            if (channel == null) {
                createNotificationChannel(context, notificationManager)
            }
            val notification = builder.build()

            logger.d("notification = $notification")
            notificationManager.notify(id, notification)
        }

        private fun createNotificationChannel(context: Context, notificationManager: NotificationManager) {
            val name = context.getString(R.string.message)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Once a channel exists, the app can no longer change its importance, so these
            // settings only apply the first time the channel is created.
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = context.getString(R.string.notification_message_desc)
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            // Register the channel with the system
            notificationManager.createNotificationChannel(mChannel)
        }

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT means each call yields the same PendingIntent,
         * updated in place; when the package has no launch intent, launchIntent stays null and no
         * flags are set.
         */
        fun buildDefaultPendingIntent(context: Context): PendingIntent {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        fun cancelAllNotification(context: Context) {
            cancelNotification(context, null)
        }

        /**
         * A null id cancels all of this app's notifications; when the app's notifications are
         * disabled, nothing is cancelled.
         */
        fun cancelNotification(context: Context, id: Int?) {
            val notificationManager = NotificationManagerCompat.from(context)
            if (notificationManager.areNotificationsEnabled()) {
                id?.let { notificationManager.cancel(id) } ?: notificationManager.cancelAll()
            }
        }
    }
}
