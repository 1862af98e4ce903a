/*
 * Sends incoming call signals to the call screen. A call opens CallTransitionActivity at once only
 * when the XMPP connection state is 3 and the app is in the foreground. Otherwise it is queued,
 * and if the app is in the background a notification is posted. initialize must run first: it
 * stores the context and starts a coroutine on Main that combines the two state flows into Ready
 * or NotReady. When the state turns Ready, queued calls open in the order they arrived and call
 * notifications are cleared.
 */
package com.eltetra.apprtc.presentation

import android.content.Context
import android.content.Intent
import com.eltetra.apprtc.CallNotificationUtil
import com.eltetra.apprtc.CallTransitionActivity
import com.eltetra.apprtc.Logger
import com.eltetra.apprtc.data.repository.XmppStateRepository
import com.eltetra.apprtc.model.RtcCallParams
import com.eltetra.apprtc.monitor.AppStateMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal object CallCoordinator {

    private val logger = Logger(javaClass.simpleName, true)
    /**
     * The collector runs on Main and shares pendingCalls and state, a plain list and field with no
     * lock.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val pendingCalls = mutableListOf<RtcCallParams>()
    /**
     * Starts NotReady so calls that arrive before the first combined emission are queued, not
     * opened.
     */
    private var state: CombinedState = CombinedState.NotReady
    private lateinit var appContext: Context
    @Volatile
    private var initialized = false


    private fun checkInitialized() {
        if (initialized.not()) {
            throw IllegalStateException("CallCoordinator not initialized. Call initialize() first.")
        }
    }

    /**
     * Initialize the context and state observers.
     * - Must be called before any other method; later calls only log a warning
     * - Sets initialized = true immediately
     */
    fun initialize(context: Context) {
        if (initialized) {
            logger.w("CallCoordinator already initialized")
            return
        }
        initialized = true
        logger.d("CallCoordinator initialized")
        // The context is kept for the object's whole lifetime and used for every activity start
        // and notification.
        appContext = context

        // Observe both XMPP connection and app state
        observeStates()
    }

    fun onCallPrepareMessage(rtcCallParams: RtcCallParams) {
        checkInitialized()
        logger.d("rtcCallParams=${rtcCallParams}")
        when (state) {
            CombinedState.Ready -> {
                startCallActivity(rtcCallParams)
            }

            CombinedState.NotReady -> {
                // The call is also queued in the foreground: for example, if the app is in front
                // and the XMPP state is 2, the call waits with no notification and opens once the
                // state reaches 3.
                pendingCalls.add(rtcCallParams)
                if (AppStateMonitor.isAppInBackground()) {
                    val notificationType = with(CallNotificationUtil) { rtcCallParams.callType.toNotificationType() }
                    CallNotificationUtil.sendCallNotification(appContext,
                        notificationType)
                }
            }
        }
    }

    fun onCallCancelMessage(rtcCallParams: RtcCallParams) {
        checkInitialized()
        logger.d("rtcCallParams=${rtcCallParams}")
        // Every queued entry with the same sessionId is dropped, and removed is true if at least
        // one was.
        val removed = pendingCalls.removeAll { it.sessionId == rtcCallParams.sessionId }
        if (removed) {
            CallNotificationUtil.cancelIncomingCallNotification(appContext)
            CallNotificationUtil.sendCallNotification(appContext,
                CallNotificationUtil.NotificationType.MISSED)
        } else {
            // No queued match means the cancel params go to the activity the same way a new call
            // would.
            startCallActivity(rtcCallParams)
        }
    }

    private fun observeStates() {
        scope.launch {
            // Both sources are StateFlows and already hold values, so combine emits at once, and
            // again on each change of either.
            combine(
                XmppStateRepository.connectionState,
                AppStateMonitor.isForeground(),
            ){
                xmppState,isAppInForeground ->
                // Ready only when the XMPP connection state is 3 and the app is in the foreground
                if (xmppState == 3 && isAppInForeground) {
                    CombinedState.Ready
                } else {
                    CombinedState.NotReady
                }
            }.collect { newState ->
                logger.d("newState = $newState")
                // Stored before acting, so later onCallPrepareMessage calls see the new state.
                state = newState

                when(state){
                    CombinedState.Ready -> {
                        // Queued calls open in arrival order; two queued calls give two activity
                        // starts.
                        pendingCalls.forEach {
                            startCallActivity(it)
                        }
                        // Cleared so the next switch to Ready does not open them again.
                        pendingCalls.clear()
                        CallNotificationUtil.cancelAllCallNotifications(appContext)
                    }
                    CombinedState.NotReady -> {
                        // do nothing
                    }
                }
            }
        }
    }

    private fun startCallActivity(rtcCallParams: RtcCallParams) {
        logger.d("rtcCallParams=${rtcCallParams}")
        Intent(appContext,
            CallTransitionActivity::class.java).apply {
            putExtra("rtc_call_params", rtcCallParams)
            // This flag is required to start an activity from a non-activity context such as the
            // application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(this)
        }
    }

    private sealed class CombinedState {
        object Ready : CombinedState()
        object NotReady : CombinedState()
    }
}
