package com.zaltevo.engage.core.challenge

import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.NetworkRequestMetric

/**
 * Wraps one of two deferred callbacks in a Runnable, selected by kind. Kind 0 reports a
 * registration failure to an EngageRegistrationHandler. Any other value casts the fields to the
 * performance-metric types below, so a mismatched kind throws ClassCastException when run.
 */
class CallbackRunnable(
        private val target: Any?,
        private val payload: Any?,
        private val status: Enum<*>?,
        private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as EngageRegistrationHandler)
                    .onRegistrationFailure(payload as String?, status as EngageRegistrationError)
            else -> {
                val manager = target as com.google.firebase.perf.transport.d
                val metric = payload as NetworkRequestMetric?
                val state = status as ApplicationProcessState?
                val builder = com.google.firebase.perf.v1.g.K()
                builder.q()
                com.google.firebase.perf.v1.g.H(builder.b_3, metric)
                manager.e(builder, state)
            }
        }
    }
}
