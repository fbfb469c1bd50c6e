package com.zaltevo.engage.core.service.analytics

import com.google.gson.k

/**
 * Allows deserialisation of Event subclasses (sealed case)
 */
class EventInstanceCreator : k<Event> {
    /**
     * Always returns a new UnknownEvent with status and code -1, because the sealed Event classes
     * cannot be built directly.
     */
    override fun a(): Event {
        return Event.UnknownEvent()
    }
}
