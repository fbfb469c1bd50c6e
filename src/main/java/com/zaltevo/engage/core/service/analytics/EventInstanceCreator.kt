package com.zaltevo.engage.core.service.analytics

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * Allows deserialisation of Event subclasses (sealed case)
 */
class EventInstanceCreator : InstanceCreator<Event> {
    /**
     * Always returns a new UnknownEvent with status and code -1, because the sealed Event classes
     * cannot be built directly.
     */
    override fun createInstance(type: Type): Event {
        return Event.UnknownEvent()
    }
}
