package com.zaltevo.engage.core.challenge


/**
 * Wraps a deferred callback in a Runnable, selected by kind. Kind 0 reports a registration failure
 * to an EngageRegistrationHandler; the minified build's other kinds were library code.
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
        }
    }
}
