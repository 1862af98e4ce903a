/*
 * Tracks whether the app process as a whole is in the foreground by watching ProcessLifecycleOwner
 * and publishing the result as a StateFlow. The object registers itself in its init block the
 * first time it is used. After that, onStart and onStop switch the value. The value is false until
 * the first onStart arrives, and reset clears it and registers again.
 */
package com.eltetra.apprtc.monitor

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppStateMonitor : DefaultLifecycleObserver {

    private val _isForeground = MutableStateFlow(false)
    private val isForeground: StateFlow<Boolean> = _isForeground.asStateFlow()

    init {
        // Lifecycle observers must be added on the main thread, so this object has to be first
        // touched there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun isForeground(): StateFlow<Boolean> = isForeground

    override fun onStart(owner: LifecycleOwner) {
        updateForegroundState(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        updateForegroundState(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private fun updateForegroundState(newState: Boolean) {
        // Collectors see only real changes; a repeated onStart leaves the value as it is.
        if (_isForeground.value != newState) {
            _isForeground.value = newState
        }
    }

    fun isAppInForeground(): Boolean = _isForeground.value

    fun isAppInBackground(): Boolean = _isForeground.value.not()

    /**
     * Resets the foreground state to false and re-registers the lifecycle observer.
     */
    fun reset() {
        // Removing and adding again makes the lifecycle replay its events up to its current state,
        // so the value goes back to true at once if the process is already started.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this@AppStateMonitor)
        _isForeground.value = false
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@AppStateMonitor)
    }
}
