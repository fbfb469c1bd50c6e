/*
 * An internal suspending function taking a state machine and an Event2; its body only throws
 * NullPointerException.
 */
package com.valsaro.pr.androidcommon.statemachine

import com.valsaro.pr.androidcommon.eventbus.Event2

@Suppress("unused")
internal suspend fun stateMachineBroadcastEvent(
    stateMachine: StateMachine<Any, Any, Any, Any, Any>,
    event: Event2
) {
    throw NullPointerException()
}
