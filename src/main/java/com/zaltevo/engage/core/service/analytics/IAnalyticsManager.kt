/*
 * Declares how telemetry events are stashed, stored and uploaded. An event can be stashed from ids
 * and an Event or as a ready TelemetryEvent. Uploads need a Context, and TokenRepositoryImpl calls
 * uploadImmediateEvents after the last registration refresh.
 */
package com.zaltevo.engage.core.service.analytics

import android.content.Context

interface IAnalyticsManager {
    fun stashEvent(tid: String, ctid: String, event: Event)
    fun stashEvent(tid: String, ctid: String, event: Event, message: String?)
    fun stashEvent(event: TelemetryEvent)
    fun stashImmediateEvent(event: TelemetryEvent)
    fun storeStashedEvents()
    fun uploadImmediateEvents(context: Context)
    fun uploadOpenEvent(context: Context, events: List<TelemetryEvent>)
}
