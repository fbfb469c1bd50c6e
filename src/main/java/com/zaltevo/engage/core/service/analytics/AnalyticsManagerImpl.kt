/*
 * Feeds telemetry events into one lazily built EventQueue. Stashed events collect in a list until
 * storeStashedEvents persists them. Immediate events collect until uploadImmediateEvents hands
 * them to the uploader. Open events skip the lists and upload on Globals.executor. Each list edit
 * and drain happens under the queue's lock, and a drain copies the list and then clears it, so
 * events added afterwards wait for the next drain.
 */
package com.zaltevo.engage.core.service.analytics

import android.content.Context
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.usecase.UploadEventsUseCase
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.analytics.AnalyticsDTO
import com.zaltevo.engage.core.util.Globals

class AnalyticsManagerImpl : IAnalyticsManager {

    /**
     * The queue is built on first use. Kotlin's default lazy is synchronized, so racing callers
     * share one queue. If a !! throws, nothing is cached and the next access retries.
     */
    private val eventQueue = lazy {
        val dataSource = EngageContentStore.instance!!
        val sender = AnalyticsSender(EngageContentStore.instance!!, NetworkServiceFactory.createService(AnalyticsDTO::class.java, EngageAppParams.engageConfig!!.getEndpoint()), EngageAppParams)
        val uploader = UploadEventsUseCase(sender)
        EventQueue(dataSource, sender, uploader)
    }

    override fun stashEvent(tid: String, ctid: String, event: Event) {
        stashEvent(TelemetryEvent(tid = tid, ctid = ctid, event = event))
    }

    override fun stashEvent(tid: String, ctid: String, event: Event, message: String?) {
        stashEvent(TelemetryEvent(tid = tid, ctid = ctid, event = event, message = message))
    }

    override fun stashEvent(event: TelemetryEvent) {
        eventQueue.value.run {
            synchronized(lock) {
                stashedEvents.addLast(event)
            }
        }
    }

    override fun stashImmediateEvent(event: TelemetryEvent) {
        eventQueue.value.run {
            synchronized(lock) {
                immediateEvents.addLast(event)
            }
        }
    }

    /**
     * The list is copied and cleared under lock, then the copy is stored. Events are removed even
     * when storeEvents logs a failure.
     */
    override fun storeStashedEvents() {
        eventQueue.value.run {
            val events = synchronized(lock) { stashedEvents.toList().also { stashedEvents.clear() } }
            storeEvents(events)
        }
    }

    /**
     * The upload runs on the calling thread, even when the drained copy is empty.
     */
    override fun uploadImmediateEvents(context: Context) {
        eventQueue.value.run {
            val events = synchronized(lock) { immediateEvents.toList().also { immediateEvents.clear() } }
            uploader.invoke(UploadEventsUseCase.UploadEventsRequest(context, events), null)
        }
    }

    /**
     * The upload runs on the executor and this method returns at once; the caller's list is passed
     * on as is.
     */
    override fun uploadOpenEvent(context: Context, events: List<TelemetryEvent>) {
        eventQueue.value.run {
            Globals.executor.execute({ uploader.invoke(UploadEventsUseCase.UploadEventsRequest(context, events), null) })
        }
    }
}
