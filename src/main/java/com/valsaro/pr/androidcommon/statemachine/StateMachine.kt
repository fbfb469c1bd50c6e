/*
 * Declares an abstract generic state machine with five type parameters. Its companion object
 * builds a cached thread pool from a NamedThreadFactory.
 */
package com.valsaro.pr.androidcommon.statemachine

import com.valsaro.pr.androidcommon.concurrency.NamedThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/**
 * Generic State Machine.
 */
abstract class StateMachine<TContext, TEventAcceptor, TAction, TState, TTransition> {

    companion object {

        /**
         * The default factory is wrapped with the pattern "StateMachine-%d", a counter starting at
         * 0 and normal priority.
         */
        val threadFactory: NamedThreadFactory = NamedThreadFactory(Executors.defaultThreadFactory(),
            "StateMachine-%d",
            AtomicLong(0),
            Thread.NORM_PRIORITY)
        /**
         * A cached pool creates threads on demand and reuses idle ones.
         */
        private val stateMachineDispatcher: ExecutorService = Executors.newCachedThreadPool(threadFactory)
    }
}
