/*
 * Lets DatRepository start a time check inside a channelFlow; the task's events go to the
 * producer's channel, and a failure to enqueue arrives there as a DatResponse rather than being
 * thrown.
 */
package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.EmptyOperation
import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.tasks.CheckTimeTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Runs CheckTimeTask in a "CheckTimeOperation" and waits until the channel is closed.
 */
internal suspend fun DatRepository.checkTimeOperationFlow(eventBus: ProducerScope<Event>) {
    val operation = EmptyOperation(name = "CheckTimeOperation", channel = eventBus.channel)
    operation.currentTask = CheckTimeTask()
    addOperation(operation = operation, channel = eventBus.channel)
    eventBus.awaitClose()
}
