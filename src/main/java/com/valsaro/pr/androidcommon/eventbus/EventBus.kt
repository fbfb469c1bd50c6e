package com.valsaro.pr.androidcommon.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventBus {

    /**
     * Broadcasts [event] on a coroutine in the default scope.
     */
    fun broadcastDefaultScope(event: Event2) {
        // A new scope per call ties the coroutine to no caller, and this function returns without
        // waiting for delivery.
        CoroutineScope(Dispatchers.Default).launch {
            broadcast(event)
        }
    }

    suspend fun broadcast(event: Event2) {
        TODO()
    }
}
