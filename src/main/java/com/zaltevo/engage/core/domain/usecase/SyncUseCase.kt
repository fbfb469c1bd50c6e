package com.zaltevo.engage.core.domain.usecase

/** A use case that runs on the caller's thread. */
abstract class SyncUseCase<in Params, out Output> {
    abstract fun doWork(params: Params): Output

    fun execute(params: Params): Output = doWork(params)

    fun executeSync(params: Params): Output = doWork(params)
}
