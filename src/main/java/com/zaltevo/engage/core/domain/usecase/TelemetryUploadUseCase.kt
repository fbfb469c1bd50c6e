/*
 * Uploads telemetry events held in a backup store in chunks of at most 50, after dropping repeats.
 * The backup is cleared once every chunk has been tried. The chunks that failed are then written
 * back so that a later run retries them. The lock serializes concurrent runs on the same instance,
 * which share failedEvents.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.service.analytics.AnalyticsSender
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.EventInstanceCreator
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L
import com.google.gson.GsonBuilder

internal class TelemetryUploadUseCase(private val telemetryService: AnalyticsSender) :
    AsyncUseCase<Context, Unit>(executor = Globals.executor) {

    /**
     * Filled only by failed chunks and emptied after they are backed up.
     */
    private var failedEvents = arrayListOf<TelemetryEvent>()
    private val repository: CredentialsProvider = CredentialsProvider.instance
    private val lock = Object()

    override fun execute(context: Context) {
        // Nothing is uploaded while the bearer is empty, and backed-up events stay stored for a
        // later run.
        if (repository.getBearer(context).isNotEmpty()) {
            synchronized(lock) {
                val events = ArrayList<TelemetryEvent>()
                val gson = GsonBuilder()
                    .registerTypeAdapter(Event::class.java, EventInstanceCreator())
                    .create()

                // Flush events saved in the backup table.
                telemetryService.loadBackupEvents().forEach {
                    events.add(gson.fromJson(it, TelemetryEvent::class.java))
                }

                //Remove duplicated events
                val addedEvents = HashSet<Any?>()
                // Events are keyed by timestamp alone, so two distinct events with the same
                // timestamp keep only the first. For example, 120 loaded events with 5 repeated
                // timestamps leave 115, sent as chunks of 50, 50 and 15.
                val deduplicatedList =
                    events.filter { event -> addedEvents.add(event.timestamp) }

                //Send Max 50 events at a time
                deduplicatedList.chunked(50).forEach { eventsChunk ->
                    try {
                        telemetryService.sendEvents(context, eventsChunk)
                        L.d("Telemetry uploaded successfully.")
                    } catch (t: Throwable) {
                        failedEvents.addAll(eventsChunk)
                        L.e("Telemetry upload failed. Reason: ${t.message}")
                    }
                }

                // Clearing comes before the failed chunks are saved back, so those chunks are not
                // wiped along with the sent ones.
                telemetryService.clearBackupEvents()

                // Save failed events in the backup table.
                if (failedEvents.isNotEmpty()) {
                    telemetryService.backupAnalytics((failedEvents))
                    failedEvents.clear()
                }
            }
        }
    }
}
