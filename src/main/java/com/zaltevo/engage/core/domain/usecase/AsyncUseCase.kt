/*
 * Runs execute on the injected executor by posting a UseCaseTask, then hands the result to the
 * optional callback through serialExecutor.
 */
package com.zaltevo.engage.core.domain.usecase

import java.util.concurrent.Executor

abstract class AsyncUseCase<in Params, out Output>(private val executor: Executor) {

    val serialExecutor: Executor = MainThreadExecutor()

    abstract fun execute(params: Params): Output

    @Synchronized
    fun executeAsync(params: Params, callback: ((Output) -> Unit)?) {
        executor.execute(UseCaseTask(this, params, callback, 0))
    }
}
