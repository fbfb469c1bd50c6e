package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.service.analytics.AnalyticsSender
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L

/**
 * Uploads events at once: with a registration's bearer through the authorized endpoint, else as
 * open events. Events that fail are kept in the backup table for the next telemetry upload.
 */
internal class UploadEventsUseCase(private val sender: AnalyticsSender) :
    AsyncUseCase<UploadEventsUseCase.UploadEventsRequest, Unit>(Globals.executor) {

    class UploadEventsRequest(val context: Context, val events: List<TelemetryEvent>)

    override fun execute(params: UploadEventsRequest) {
        if (params.events.isEmpty()) return
        try {
            if (CredentialsProvider.instance.getBearer(params.context).isEmpty()) {
                sender.sendOpenEvents(params.context, params.events)
            } else {
                sender.sendEvents(params.context, params.events)
            }
        } catch (t: Throwable) {
            L.e("Events upload failed. Reason: ${t.message}")
            try {
                sender.backupAnalytics(params.events)
            } catch (e: Throwable) {
                L.e("Couldn't save the events in db. ${e.message}")
            }
        }
    }

    operator fun invoke(params: UploadEventsRequest, callback: ((Unit) -> Unit)?) = executeAsync(params, callback)
}
