package com.eltetra.apprtc.data.repository

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object XmppStateRepository {

    // ✅ 연결 상태는 Int 코드로 관리 (초기값 7)
    private val _connectionState = MutableStateFlow(7) // ✅ 초기값 설정
    val connectionState: StateFlow<Int> = _connectionState.asStateFlow() // ✅ StateFlow로 제공

    // ✅ Connection 상태를 업데이트하는 함수
    fun updateConnectionState(newState: Int) {
        _connectionState.value = newState // ✅ StateFlow 값 변경
    }

    fun isLoggingIn(): Boolean {
        // ✅ 현재 상태가 로그인 중(2)인지 확인하는 함수
        return _connectionState.value == 2
    }

    fun isLoggedIn(): Boolean {
        // ✅ 현재 상태가 로그인 완료(3)인지 확인하는 함수
        return _connectionState.value == 3
    }

    /**
     * The callback runs on the main thread and receives the current value at once, because
     * StateFlow replays it; setting an equal value again does not call it.
     */
    fun observeConnectionState(callback: (Int) -> Unit): Closeable { // ✅ Closeable 추가
        val job = connectionState
            .onEach { newState ->
                callback(newState) // ✅ 상태 변경 시 콜백 실행
            }
            .launchIn(CoroutineScope(Dispatchers.Main))

        // Each call starts its own scope, so collection continues until this is closed.
        return Closeable {  // ✅ Closeable 반환하여 collect 작업 중단 가능
            job.cancel()
        }
    }
}
