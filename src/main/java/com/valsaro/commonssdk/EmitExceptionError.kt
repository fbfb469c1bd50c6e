/*
 * Emits the throwable, cast to Exception, as Result.ExceptionError on the collector.
 */
package com.valsaro.commonssdk

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<Any>>.emitExceptionError(throwable: Throwable) {
    emit(
        Result.ExceptionError(throwable as Exception)
    )
}
