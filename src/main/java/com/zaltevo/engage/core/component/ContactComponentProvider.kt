package com.zaltevo.engage.core.component

import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.service.analytics.Event

/** Hands out the contact component, when the host app plugged one in. */
class ContactComponentProvider {
    fun isAvailable(): Boolean = component != null

    val component: IContactComponent?
        get() = EngageInitializer.components.contactComponent

    companion object {
        /**
         * Telemetry for one contact removal: 1 deleted, 2 no contact permission, 3 not deleted.
         * The removal reason is carried by the event the caller stashed for the record before.
         */
        @JvmStatic
        fun deletionEvent(result: Int, reason: Int): Event = when (result) {
            1 -> Event.ErrorEvent.ErrorEventStatus50()
            2 -> Event.ErrorEvent.ErrorEventStatus51()
            else -> Event.ErrorEvent.ErrorEventStatus52()
        }
    }
}
