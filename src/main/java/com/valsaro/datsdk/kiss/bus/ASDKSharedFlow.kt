/*
 * Pushes Result values to a shared flow's collectors, emitting each one in a coroutine on a
 * one-thread scheduled pool so the caller never suspends.
 */
package com.valsaro.datsdk.kiss.bus

import com.valsaro.commonssdk.Result

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.x1

class ASDKSharedFlow<T> internal constructor() {

    val scope = Executors.newScheduledThreadPool(1, x1(AtomicInteger())).asCoroutineDispatcher().run(::CoroutineScope)
    /**
     * With the default settings there is no replay and no buffer: emit waits for every current
     * collector, and values sent while nobody collects are lost.
     */
    val flow = MutableSharedFlow<Result<T>>()

    /**
     * Non-blocking emit
     */
    internal fun broadcast(sdkResult: Result<T>) {
        scope.launch {
            flow.emit(sdkResult)
        }
    }
}
