/*
 * Tracks whether the device has a validated Internet connection and exposes it as a StateFlow. The
 * flag is seeded from the active network at construction, then updated by a ConnectivityManager
 * callback registered in init until cleanup unregisters it. observeIsConnected relays the flow to
 * a plain callback on the main thread; closing the returned Closeable stops it.
 */
package com.eltetra.archerfish.core.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import java.io.Closeable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NetworkConnectionRepository(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Mantiene l'ultimo valore e permette riletture immediate
    private val _isConnected = MutableStateFlow(isNetworkConnected())
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private fun registerNetworkCallback() {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    private fun isNetworkConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasInternetCapability()
    }

    // Rete con accesso a Internet e convalidata
    private fun NetworkCapabilities.hasInternetCapability(): Boolean = hasCapability(
        NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Set to true without checking validation; a later onCapabilitiesChanged for the
            // network overwrites it.
            _isConnected.value = true
        }

        // This fires per network, so the flag is recomputed from the network that is still active.
        override fun onLost(network: Network) {
            // Example: if Wi-Fi is lost while still reported as the active network, the result is
            // false; if mobile data is lost while a validated Wi-Fi stays active, the result is
            // true.
            _isConnected.value = connectivityManager.activeNetwork != network && isNetworkConnected()
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Controlla se la rete ha effettivamente accesso a Internet
            val hasInternet = networkCapabilities.hasInternetCapability()
            _isConnected.value = hasInternet
        }
    }

    /**
     * This block must stay below the networkCallback property, because initializers run in order;
     * placed earlier, the callback would still be null when registered.
     */
    init {
        registerNetworkCallback()
    }

    // Permette di controllare l'ultimo stato immediatamente
    fun checkCurrentConnection(): Boolean = isNetworkConnected()

     fun cleanup() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

     fun observeIsConnected(callback: (Boolean) -> Unit): Closeable {
        val scope = CoroutineScope(Dispatchers.Main)

        // StateFlow delivers its current value first, so callback runs once at once and then on
        // each change; equal consecutive values are not repeated.
        val job = isConnected.onEach { connected ->
            callback(connected)
        }.launchIn(scope)

        return object : Closeable {
            override fun close() {
                job.cancel()
            }
        }
    }
}
