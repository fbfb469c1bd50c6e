/*
 * Runs a broadcast event bus on its own single-threaded dispatcher. send posts an event from a
 * coroutine on the bus's context. Each subscribe call opens a separate subscription coroutine that
 * filters events and hands matches to a dispatcher the caller chooses.
 */
package com.valsaro.datsdk.kiss.bus

import deviceauth.BusAdapter
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class EventBroadcastChannel<T : Any> : CoroutineScope {
    
    @JvmField
    val context: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    final override val coroutineContext: CoroutineContext
        get() = context

    @JvmField
    val channel = BroadcastChannel<Any>(1)

    companion object {
        // Publishes the event on the bus's own single-threaded context.
        @JvmStatic
        fun send(bus: BusAdapter, event: Any) : Unit {
            bus.launch(bus.context) {
                bus.channel.send(event)
            }
            
        }
    }

    /**
     * Returns the subscription's Job; cancelling it ends the loop and closes the subscription.
     */
    fun subscribe(subs: (T) -> Unit, scheduler: CoroutineDispatcher, filter: ((T) -> Boolean)?)  =
        launch() {
            channel.consume {
                for (event in this) {
                    @Suppress("UNCHECKED_CAST")
                    val typedEvent = event as T
                    if (filter == null || filter.invoke(typedEvent)) {
                        // Each match runs on scheduler, and the loop waits for subs to return
                        // before it reads the next event.
                        withContext(scheduler) {
                            subs(typedEvent)
                        }
                    }
                }
            }
        }
}
