package deviceauth

import com.valsaro.datsdk.kiss.EventType

/**
 * Holds an event type id
 */
open class EventTypeHolder(val eventType: Int = EventType.Undefined.eventId)
