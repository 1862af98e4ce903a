/*
 * Contract for reading and writing the auth token, its expiry time and the optional notification
 * token.
 */
package com.eltetra.archerfish.core.data.local.datasource

// Interfaccia AuthTokenLocalDataSource.kt
interface AuthTokenLocalDataSource {
    fun getAuthToken(): String
    fun setAuthToken(token: String)
    fun getAuthTokenExpiry(): Long
    fun setAuthTokenExpiry(expiry: Long)

    fun getNotificationToken(): String?
    fun setNotificationToken(token: String)
}
