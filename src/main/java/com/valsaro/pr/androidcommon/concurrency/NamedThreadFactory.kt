package com.valsaro.pr.androidcommon.concurrency

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Creates threads with name and priority assignment functionality.
 */
class NamedThreadFactory(
    /**
     * A delegated thread factory that creates a thread instance.
     */
    private val delegate: ThreadFactory,

    /**
     * Format of a thread name.
     * It is formatted with [Locale.US] and applied to a single argument.
     */
    private val nameFormat: String?,

    /**
     * An atomic counter that provides the argument for each new thread's name.
     */
    private val threadCounter: AtomicLong?,

    /**
     * Thread priority.
     */
    private val priority: Int
) : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread =
            delegate.newThread(runnable).apply {
                nameFormat?.let {
                    // threadCounter must be non-null whenever nameFormat is set, or this throws.
                    // Each thread takes the next number, e.g. "worker-%d" from 0 gives "worker-0",
                    // then "worker-1".
                    name = String.format(Locale.US, it, threadCounter!!.getAndIncrement())
                }
                // Priority is applied even when nameFormat is null. The qualifier is needed
                // because inside apply, priority means the Thread's own property.
                priority = this@NamedThreadFactory.priority
            }
}
