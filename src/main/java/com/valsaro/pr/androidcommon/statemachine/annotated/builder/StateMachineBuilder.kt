/*
 * Builds a plain StateMachine from a suspend function that yields once before returning it.
 */
package com.valsaro.pr.androidcommon.statemachine.annotated.builder

import com.valsaro.pr.androidcommon.statemachine.annotated.StateMachine
import kotlinx.coroutines.yield

/**
 * Builder for creating a [StateMachine] instance.
 */
class StateMachineBuilder {

    suspend fun build(): StateMachine {
        val stateMachine = StateMachine()
        // Throws if the calling coroutine is already cancelled.
        yield()
        return stateMachine
    }

    companion object
}
