/*
 * Contract for three stored on/off switches: whether notifications are allowed, and whether they
 * may play sound or vibrate.
 */
package com.eltetra.archerfish.core.data.local.datasource

// Interfaccia NotificationLocalDataSource.kt
interface NotificationLocalDataSource {
    fun getAllowNotifications() : Boolean
    fun setAllowNotifications(allowNotification: Boolean)
    fun getAllowSound() : Boolean
    fun setAllowSound(allowSound: Boolean)
    fun getAllowVibration() : Boolean
    fun setAllowVibration(allowVibration: Boolean)
}
