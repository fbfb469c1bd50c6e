/*
 * Predicate that keeps an event only when its eventType is among the given ids.
 */
package com.valsaro.datsdk.kiss

import deviceauth.EventTypeHolder

internal class ListenForChannelEventsFilter(
        private val events: Set<Int>
) : (EventTypeHolder) -> Boolean {

        /**
         * An empty set rejects every event.
         */
        override fun invoke(event: EventTypeHolder): Boolean = event.eventType in events
}
