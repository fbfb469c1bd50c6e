package com.zaltevo.engage.core.domain.usecase


/**
 * taskType 0 runs a UseCase's doWork with taskParam and then posts taskCallback, if any; the
 * minified build's other types were library code.
 */
internal class TaskRunnable(
    private val taskTarget: Any?,
    private val taskParam: Any?,
    private val taskCallback: Any?,
    private val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> (taskTarget as UseCase<Any?, Any?>).run {
                doWork(taskParam)
                (taskCallback as ((Unit) -> Unit)?)?.let { callback ->
                    mainExecutor.execute {
                        callback(Unit)
                    }
                }
            }
        }
    }
}
