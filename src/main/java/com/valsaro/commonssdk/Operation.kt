/*
 * Runs a linked chain of tasks for one operation, moving along each task's successTask or
 * failedTask link until the chosen link is null. executeTasks gives every task the operation's
 * channel and the shared operationData map, passes each result into the next task, and emits
 * status messages to the given collector around each run. When a branch ends, its final result
 * goes to sendResult or sendResultOnException, which subclasses implement. currentTask must be set
 * before executeTasks is called, or the loop does nothing.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

@Keep
public abstract class Operation(
    public var name: String = "Operation",
    channel: SendChannel<Event>
) : Comparable<Operation> {
    /**
     * The same map is handed to every task's runTask call, so tasks can share values through it.
     */
    public val operationData: HashMap<String, Any> = HashMap()
    public var startTime: Long? = null
    public var endTime: Long? = null
    private val channel: SendChannel<Event> = channel
    /**
     * Head of the chain; executeTasks moves it forward and leaves it null when it returns.
     */
    public var currentTask: Task? = null
    public var state: RunState = RunState.Undefined

    public open fun beforeExecuteTask(aTask: Task): Unit {
    }

    public open fun afterExecuteTask(aTask: Task): Unit {
    }

    public open fun done(): Unit {
    }

    public abstract suspend fun sendResult(result: Any): Unit

    public abstract suspend fun sendResultOnException(ex: Exception): Unit

    public abstract suspend fun sendResultOnCrash(ex: Exception): Unit

    open suspend fun executeTasks(statusFlow: FlowCollector<Event>): Unit {
        startTime = System.currentTimeMillis()
        var previousResult: Result<Any>? = null
        // The loop stops only when the link taken from the task just run is null.
        while (currentTask != null) {
            val task = currentTask!!
            task.channel = channel
            statusFlow.emit(StatusMessage(name = task.name, msg = "Running"))
            beforeExecuteTask(aTask = task)
            // This local value shadows the startTime field, so the "Ran in" message times this one
            // task while the field keeps the start of the whole run.
            val startTime = System.currentTimeMillis()
            val result = task.runTask(operationData, previousResult)
            when (result) {
                is Result.Success -> {
                    // Only the first 20 characters of the data are reported
                    val subString = if (result.data.toString().length < 20) {
                        result.data.toString()
                    } else {
                        // For example, "abc" is reported whole, while a 35-character value shows
                        // only characters 0 to 19.
                        result.data.toString().substring(0, 20)
                    }
                    val sucessObjString =
                        "Finished Success Result: ${result.data::class.simpleName}  data: $subString"

                    statusFlow.emit(StatusMessage(name = task.name, msg = sucessObjString))
                    // Only the last task on a success branch reports its data.
                    if (task.successTask == null) {
                        sendResult(result = result.data)
                    }
                    currentTask = task.successTask
                }

                is Result.ExceptionError -> {
                    statusFlow.emit(
                        StatusMessage(
                            name = task.name,
                            msg = "Finished with Exception: ${result.exception.message}"
                        )
                    )
                    if (task.failedTask == null) {
                        sendResultOnException(ex = result.exception)
                    }
                    currentTask = task.failedTask
                }

                is Result.Error -> {
                    statusFlow.emit(
                        StatusMessage(
                            name = task.name,
                            msg = "Finished with Error: ${result.data}"
                        )
                    )
                    if (task.failedTask == null) {
                        // An Error's data is reported through sendResult, the same method used for
                        // success.
                        sendResult(result = result.data)
                    }
                    currentTask = task.failedTask
                }

                else -> {
                    // No result is sent from this branch, even when failedTask is null.
                    statusFlow.emit(StatusMessage(name = task.name, msg = "Finished Unknown Error!!!"))
                    currentTask = task.failedTask
                }
            }
            // Set after the when, so the next task receives this result whichever branch led to
            // it.
            previousResult = result
            statusFlow.emit(
                StatusMessage(
                    name = task.name,
                    msg = "Ran in ${System.currentTimeMillis() - startTime}ms"
                )
            )
            // currentTask already points at the next task when this hook runs.
            afterExecuteTask(aTask = task)
        }
        this.endTime = System.currentTimeMillis()
    }

    /**
     * Every pair of operations compares as equal, so any sort or priority ordering gives them the
     * same rank.
     */
    override fun compareTo(other: Operation): Int {
        return Operation.EQUAL
    }

    public companion object {
        public const val EQUAL: Int = 0
    }
}
