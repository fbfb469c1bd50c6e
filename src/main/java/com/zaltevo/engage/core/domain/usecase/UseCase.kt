/*
 * Base use case: execute queues doWork on the given executor through TaskRunnable, with no
 * callback to post.
 */
package com.zaltevo.engage.core.domain.usecase

import java.util.concurrent.Executor

internal abstract class UseCase<Params, Output> (val executor: Executor) {

    abstract fun doWork(params: Params)

    val mainExecutor: Executor = MainThreadExecutor()

    fun execute(params: Params) =
        executor.execute(TaskRunnable(this, params, null, 0))
}
