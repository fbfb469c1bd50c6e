/*
 * Owns the two pending-event lists and the lock that guards them, along with the store, sender and
 * uploader built for it.
 */
package com.zaltevo.engage.core.service.analytics


import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.domain.usecase.UploadEventsUseCase
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L
import java.util.LinkedList

internal class EventQueue(
    val dataSource: DataSource2,
    val sender: AnalyticsSender,
    val uploader: UploadEventsUseCase
) {
    val stashedEvents = LinkedList<TelemetryEvent>()
    val immediateEvents = LinkedList<TelemetryEvent>()
    val lock = Any()

    fun storeEvents(events: List<TelemetryEvent>) {
        L.d("Caching events")
        synchronized(lock) {
            try {
                dataSource.backupAnalytics(events)
            } catch (exception: EngageInternalException) {
                L.e("Couldn't save the events in db. ${exception.message}")
            }
        }
    }
}
