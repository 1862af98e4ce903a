/*
 * Backs AuthTokenLocalDataSource with the private "core_prefs" SharedPreferences file. The one
 * exception is the auth token: writes go to the AUTH_TOKEN key, but reads come from the
 * application instance.
 */
package com.eltetra.archerfish.core.data.local.datasource

import android.content.Context
import androidx.core.content.edit

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.ui.ChronicApplication

// Implementazione DI AuthTokenLocalDataSource.kt
class AuthTokenLocalDataSourceImpl(context: Context) : AuthTokenLocalDataSource {
    companion object {
        object Keys {
            const val AUTH_TOKEN = "auth_token"
            const val AUTH_TOKEN_EXPIRY = "token_expiry"
            const val NOTIFICATION_TOKEN = "notification_token"
        }

        const val PREFS_NAME = "core_prefs"
        private val logger = Logger(AuthTokenLocalDataSourceImpl::class.java.simpleName, false)
    }

    /**
     * The file name is written as a literal that matches PREFS_NAME.
     */
    private val prefs = context.getSharedPreferences("core_prefs", Context.MODE_PRIVATE)

    override fun getAuthToken(): String{
        return ChronicApplication.getInstance().appToken
    }

    override fun setAuthToken(token: String) {
        // The edit extension applies the change with apply, because its commit flag defaults to
        // false.
        prefs.edit { putString(Keys.AUTH_TOKEN, token) }
    }

    override fun getAuthTokenExpiry(): Long {
        // Returns 0 when no expiry has been stored yet.
        return prefs.getLong(Keys.AUTH_TOKEN_EXPIRY, 0L)
    }

    override fun setAuthTokenExpiry(expiry: Long) {
        prefs.edit { putLong(Keys.AUTH_TOKEN_EXPIRY, expiry) }
    }

    override fun getNotificationToken(): String? {
        // Null until setNotificationToken has been called at least once.
        return prefs.getString(Keys.NOTIFICATION_TOKEN, null)
    }

    override fun setNotificationToken(token: String) {
        prefs.edit { putString(Keys.NOTIFICATION_TOKEN, token) }
    }
}
