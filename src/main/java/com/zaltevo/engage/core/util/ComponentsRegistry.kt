package com.zaltevo.engage.core.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes the SDK's worker threads: named, and daemon so they never keep the process alive. */
class ComponentsRegistry : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable) = Thread(runnable, "engage-" + count.incrementAndGet()).apply { isDaemon = true }

    companion object {
        @JvmField
        val instance = ComponentsRegistry()
    }
}
