/*
 * An internal suspending function for a state machine, returning Nothing; its body throws
 * NullPointerException.
 */
package com.valsaro.pr.androidcommon.statemachine

@Suppress("unused")
internal suspend fun stateMachineOnStart(
    stateMachine: StateMachine<Any, Any, Any, Any, Any>
): Nothing {
    throw NullPointerException()
}
