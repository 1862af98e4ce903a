/*
 * Wraps NotificationLocalDataSource so callers can read and change the notification, sound and
 * vibration switches. It also turns the sound and vibration switches into a flags mask for
 * Notification defaults.
 */
package com.eltetra.archerfish.core.data.repository

import android.app.Notification

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.data.local.datasource.NotificationLocalDataSource

class NotificationRepository(private val notificationDataSource: NotificationLocalDataSource) {
    private val logger = Logger(NotificationRepository::class.java.simpleName, false)

    fun areNotificationsEnabled(): Boolean {
        return notificationDataSource.getAllowNotifications()
    }

    fun isSoundEnabled(): Boolean {
        return notificationDataSource.getAllowSound()
    }

    fun isVibrationEnabled(): Boolean {
        return notificationDataSource.getAllowVibration()
    }

    /**
     * Builds the mask by OR-ing one flag per enabled switch: sound alone gives DEFAULT_SOUND, both
     * give DEFAULT_SOUND or DEFAULT_VIBRATE, and neither gives 0. The master notifications switch
     * is not consulted here.
     */
    fun getNotificationDefaults(): Int {
        var defaults = 0
        if (isSoundEnabled()) defaults = defaults or Notification.DEFAULT_SOUND
        if (isVibrationEnabled()) defaults = defaults or Notification.DEFAULT_VIBRATE

        return defaults
    }

    fun updateNotificationsEnabled(enabled: Boolean) {
        notificationDataSource.setAllowNotifications(enabled)
    }

    fun updateSoundEnabled(enabled: Boolean) {
        notificationDataSource.setAllowSound(enabled)
    }

    fun updateVibrationEnabled(enabled: Boolean) {
        notificationDataSource.setAllowVibration(enabled)
    }
}
