/*
 * Runs Operation objects one at a time on a background coroutine. addOperation marks each one
 * queued and puts it on a bounded blocking queue, and a lazily started loop takes them in arrival
 * order, runs their tasks, records the resulting state and calls done. A child coroutine logs the
 * progress messages sent through a shared flow.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Keep
abstract class Processor {
  private val logStatus = true

  /**
   * Assumes every event is a StatusMessage; any other Event subtype fails the cast.
   */
  internal fun statusEvents(event: Event) {
    (event as StatusMessage).run {
      AsdkLog.d("Name: $name - Msg: $msg")
    }
  }

  /**
   * This flow has no replay or buffer, so emit waits for the logging collector, and messages
   * emitted before that collector subscribes are lost.
   */
  private val statusFlow: MutableSharedFlow<Event> = MutableSharedFlow()

  /**
   * Read only once, when inputQueue is first built; later changes have no effect.
   */
  open var defaultQueueSize: Int = 9

  /**
   * Capacity is fixed on first use. add() throws IllegalStateException once 9 operations are
   * waiting.
   */
  val inputQueue by lazy { ArrayBlockingQueue<Operation>(defaultQueueSize).also { loop.start() } }

  private val loop: Job

  // Runs queued operations one at a time, reporting each step on the status flow
  init {
    loop = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
      if (logStatus) launch {
        statusFlow.collect {
          statusEvents(it)
        }
      }

      while (true) {
        // Blocks a Default dispatcher thread until an operation arrives.
        val op = inputQueue.take()

        AsdkLog.d(" <----------------- Start ${op.name}: ----------------->")
        val time = System.currentTimeMillis()
        op.state = RunState.Running
        statusFlow.emit(StatusMessage(op.name, "Running"))

        try {
          op.executeTasks(statusFlow)
          op.state = RunState.Finished
          statusFlow.emit(StatusMessage(op.name, "Finished"))
        } catch (e: Exception) {
          op.sendResultOnCrash(e)
          op.state = RunState.Crashed
          AsdkLog.e("StackTrace for failed ${op.name}:", e)
          statusFlow.emit(StatusMessage(op.name, "Crashed: ${e.message}"))
        }
        // Runs after both a finished and a crashed operation.
        op.done()
        statusFlow.emit(StatusMessage(op.name, "InOutQueue in ${System.currentTimeMillis() - time}ms"))
        AsdkLog.d(" <----------------- End ${op.name}: ----------------->")
      }
    }
  }

  open suspend fun addOperation(op: Operation) {
    op.state = RunState.InQueue
    statusFlow.emit(StatusMessage(op.name, "InQueue"))
    // add does not wait for space; on a full queue it throws after op was already marked InQueue.
    inputQueue.add(op)
  }
}
