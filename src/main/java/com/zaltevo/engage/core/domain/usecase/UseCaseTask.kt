package com.zaltevo.engage.core.domain.usecase

import android.content.Intent
import com.google.firebase.perf.v1.ApplicationProcessState
import java.io.IOException
import retrofit2.h.a.a

/**
 * Runnable shared by several tasks; [type] selects the task that [run] performs.
 */
class UseCaseTask(
    private val owner: Any?,
    private val arg: Any?,
    private val callback: Any?,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Type 0: runs the use case's execute on the calling worker thread; with a null
                // callback the result is computed and then discarded.
                val asyncUseCase = owner as AsyncUseCase<Any?, Any?>
                val callback = callback as ((Any?) -> Unit)?
                val result: Any? = asyncUseCase.execute(arg)
                if (callback != null) {
                    // Only the callback delivery goes through serialExecutor (a
                    // MainThreadExecutor), so the callback does not run on the worker thread.
                    asyncUseCase.serialExecutor.execute { callback(result) }
                }
            }
            1 -> {
                com.google.firebase.messaging.i.b(
                    owner as com.google.firebase.messaging.i,
                    arg as Intent,
                    callback as com.google.android.gms.tasks.i
                )
            }
            2 -> {
                val transportManager = owner as com.google.firebase.perf.transport.d
                val metric = arg as com.google.firebase.perf.v1.j
                val builder = com.google.firebase.perf.v1.g.K()
                builder.q()
                com.google.firebase.perf.v1.g.G(builder.b, metric)
                transportManager.e(builder, callback as ApplicationProcessState)
            }
            else -> {
                val executorCallback = owner as a
                val userCallback = arg as retrofit2.d<Any?>
                val response = callback as retrofit2.u<Any?>
                // When this check on `this$0.b` is true, the response is dropped and the failure
                // callback receives an IOException("Canceled").
                if (executorCallback.`this$0`.b.p()) {
                    userCallback.a(executorCallback.`this$0`, IOException("Canceled"))
                } else {
                    userCallback.b(executorCallback.`this$0`, response)
                }
            }
        }
    }
}
