package com.zaltevo.engage.core.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names the SDK's worker threads. */
class ComponentsRegistry : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable) = Thread(r, "engage-" + count.incrementAndGet())

    companion object {
        @JvmField
        val instance = ComponentsRegistry()
    }
}
