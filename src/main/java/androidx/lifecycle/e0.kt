/*
 * Dispatches through Dispatchers.Main.immediate, but treats dispatch as needed whenever the i
 * queue's a() is false, so blocks can be held back.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class e0 : CoroutineDispatcher() {
    @JvmField
    val c = i()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return Dispatchers.Main.immediate.isDispatchNeeded(
            context
        ) || !c.a()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val queue = c
        val dispatcher = Dispatchers.Main.immediate
        // On the main thread with a() false, the block is queued directly and waits; otherwise it
        // goes through the main dispatcher.
        if (!dispatcher.isDispatchNeeded(context) && !queue.a()) {
            queue.c(block)
        } else {
            // Hand the block back to the queue on the main thread
            dispatcher.dispatch(context, h(queue, block, 0))
        }
    }
}
