package com.valsaro.pr.androidcommon.statemachine.annotated

import com.valsaro.pr.androidcommon.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StateMachine {

    // The subscription keeps running until the coroutine is cancelled; it never returns normally
    private fun addToEventBus(eventBus: EventBus) {
        // Launches on a fresh scope on the Default dispatcher, so this returns at once without
        // waiting for the subscription.
        CoroutineScope(Dispatchers.Default).launch {
            eventBus.subscribe(this@StateMachine)
        }
    }
}
