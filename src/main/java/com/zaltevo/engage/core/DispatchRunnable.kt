package com.zaltevo.engage.core

import android.app.job.JobParameters
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.i
import com.google.firebase.messaging.r
import com.google.firebase.perf.util.Timer

/**
 * The type value decides how target and argument are cast, so a pair that does not match the type
 * fails with ClassCastException when run.
 */
class DispatchRunnable(private val target: Any, private val argument: Any, private val type: Int): Runnable {
    override fun run() {
        when(type){
            // With no displayed listener set, nothing happens.
            0 -> {
                val listeners = target as EngageListeners
                val content = argument as EngageApp.EngageDisplayedContent
                val listener = listeners.displayedListener
                listener?.onDisplayed(content)
            }
            // The job is reported finished with wantsReschedule = false, so it is not retried.
            1 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                val schedulerFlag = JobInfoSchedulerService.a_4
                service.jobFinished(params, false)
            }
            2 -> {
                val provider = target as com.google.firebase.components.o<Any?>
                val delegate = argument as com.google.firebase.inject.b<Any?>
                // This throws unless provider.b still holds o.d, which limits it to one successful
                // run per provider.
                if (provider.b !== com.google.firebase.components.o.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: com.google.firebase.inject.a.a_2<Any?>?
                synchronized(provider) {
                    // The handler is taken and cleared under the provider's lock but invoked after
                    // the lock is released.
                    handler = provider.a
                    provider.a = null
                    provider.b = delegate
                }
                handler!!.f(delegate)
            }
            4 -> {
                val source = target as r
                val completion = argument as i<String>
                // An exception from source.a() is handed to completion.a instead of propagating.
                try {
                    completion.b(source.a())
                } catch (exception: Exception) {
                    completion.a(exception)
                }
            }
            // A reading is added only when collector.b returns non-null.
            5 -> {
                val collector = target as com.google.firebase.perf.session.gauges.a
                val timer = argument as Timer
                val logger = com.google.firebase.perf.session.gauges.a.g
                val reading = collector.b(timer)
                if (reading != null) {
                    collector.a_4.add(reading)
                }
            }
            else -> {
                // Every type other than 0, 1, 2, 4 and 5, including 3, ends up here.
                val collector = target as com.google.firebase.perf.session.gauges.f
                val timer = argument as Timer
                val logger = com.google.firebase.perf.session.gauges.f.f
                val reading = collector.b(timer)
                if (reading != null) {
                    collector.b_3.add(reading)
                }
            }
        }
    }
}
