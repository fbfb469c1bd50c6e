/*
 * An Operation whose three result callbacks are empty, so results, exceptions and crashes given to
 * it send nothing; the channel is only passed to Operation.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep

import kotlinx.coroutines.channels.SendChannel

@Keep
class EmptyOperation(
    name: String,
    val channel: SendChannel<Event>
) : Operation(name, channel) {
    override suspend fun sendResult(result: Any) {}
    override suspend fun sendResultOnException(ex: Exception) {}
    override suspend fun sendResultOnCrash(ex: Exception) {}

}
