/*
 * An internal suspending function for a state machine whose body throws NullPointerException when
 * called.
 */
package com.valsaro.pr.androidcommon.statemachine

@Suppress("unused")
internal suspend fun stateMachineOnStop(
    stateMachine: StateMachine<Any, Any, Any, Any, Any>
) {
    throw NullPointerException()
}
