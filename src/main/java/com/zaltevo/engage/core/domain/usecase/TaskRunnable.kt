package com.zaltevo.engage.core.domain.usecase

import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.v1.ApplicationProcessState

/**
 * taskType 0 runs a UseCase's doWork with taskParam and then posts taskCallback, if any. Any other
 * value calls GaugeManager.a with the casts below.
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
            else -> GaugeManager.a(taskTarget as GaugeManager, taskParam as String, taskCallback as ApplicationProcessState)
        }
    }
}
