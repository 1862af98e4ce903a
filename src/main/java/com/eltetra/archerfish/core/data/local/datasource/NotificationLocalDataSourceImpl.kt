/*
 * Stores the three notification switches as booleans in the private "archerfish" SharedPreferences
 * file, each under its own key. Every getter falls back to false, so before any setter runs,
 * notifications, sound and vibration all read as disabled.
 */
package com.eltetra.archerfish.core.data.local.datasource

import android.content.Context
import androidx.core.content.edit

import com.eltetra.archerfish.common.Logger

class NotificationLocalDataSourceImpl(context: Context) : NotificationLocalDataSource {
    companion object {
        object Keys {
            /**
             * Values already on the device are found under these exact strings; renaming one makes
             * its getter fall back to false.
             */
            const val ALLOW_NOTIFICATION = "sp_new_notification"
            const val ALLOW_SOUND = "sp_notification_sound"
            const val ALLOW_VIBRATION = "sp_notification_vibrate"
        }

        const val PREFS_NAME = "archerfish"
        private val logger = Logger(AuthTokenLocalDataSourceImpl::class.java.simpleName, false)
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getAllowNotifications() : Boolean{
        return prefs.getBoolean(Keys.ALLOW_NOTIFICATION, false)
    }

    override fun setAllowNotifications(allowNotification: Boolean) {
        // Written with apply through the edit extension, so getters see the value at once while it
        // reaches disk later.
        prefs.edit { putBoolean(Keys.ALLOW_NOTIFICATION ,  allowNotification) }
    }

    override fun getAllowSound() : Boolean {
        return prefs.getBoolean(Keys.ALLOW_SOUND, false)
    }

    override fun setAllowSound(allowSound: Boolean) {
        prefs.edit { putBoolean(Keys.ALLOW_SOUND, allowSound) }
    }

    override fun getAllowVibration() : Boolean{
        return prefs.getBoolean(Keys.ALLOW_VIBRATION, false)
    }

    override fun setAllowVibration(allowVibration: Boolean) {
        prefs.edit { putBoolean(Keys.ALLOW_VIBRATION ,  allowVibration) }
    }
}
