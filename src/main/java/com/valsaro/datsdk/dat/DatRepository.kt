/*
 * Holds the DAT configuration and wraps each DAT flow builder in a cold Flow of events, so
 * collecting a flow queues its operation on PrimaryProcessor. collectFlow then takes the first
 * event as a DatResponse and sends any session actions to RemService, using a report from
 * createDatTokenReport. Creating the repository may start a background time check when automatic
 * date/time is off.
 */
package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.Operation
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remreporting.FlowTypes
import com.valsaro.remreporting.RemReport
import com.valsaro.remreporting.RemService
import deviceauth.PrimaryProcessor
import deviceauth.RunTimeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DatRepository(val datConfig: RunTimeData) {

    init {
        // Checks the device time when automatic date/time is disabled
        if (NetworkTime.getInstance().isAutoDateTimeSettingsDisabled()) {
            // first() stops collecting after one event, which cancels the producer and ends its
            // awaitClose.
            CoroutineScope(Dispatchers.IO).launch {
                channelFlow<Event> { checkTimeOperationFlow(this) }.first()
            }
        }
    }

    internal fun createDatTokenReport(): RemReport =
        RemReport(
            flow = FlowTypes.DAT_TOKEN_FLOW.flowType,
            flowComponent = "dat",
            authParams = mutableMapOf(Pair("client_id", datConfig.clientId))
        ).also {
            it.newRemReport += "_DatRepo1.1"
        }


    suspend fun addOperation(operation: Operation, channel: SendChannel<in Event>) {
        try {
            PrimaryProcessor.INSTANCE.addOperation(operation)
        } catch (e: Exception) {
            // Any enqueue exception is reported, not rethrown, as a DatResponse carrying an
            // ASDKException, so the collector sees it as the flow's first event.
            channel.send(
                DatResponse(
                    asdkException = ASDKException(
                        message = "Too many Request, can accept only ${PrimaryProcessor.INSTANCE.defaultQueueSize} requests at a time",
                        throwable = e
                    )
                )
            )
        }
    }


    internal suspend fun collectFlow(flow: Flow<Event>, report: RemReport): DatResponse {
        // Suspends until the first event; an event that is not a DatResponse makes this cast
        // throw.
        val datResponse = flow.first() as DatResponse
        // The report is sent only for a non-null, non-empty list, and the response is returned
        // unchanged either way.
        datResponse.sessionActions?.let { sessionActions ->
            if (sessionActions.isNotEmpty()) {
                report.prepareRemReport(sessionActions)
                RemService.sendRemReports(report, datResponse.datToken)
            }
        }
        return datResponse
    }

    // Each flow runs its operation's tasks and ends when the collector stops collecting
    internal fun lDatFlow(): Flow<Event> = channelFlow { getLDatFlow(this) }

    internal fun datFlow(): Flow<Event> = channelFlow { getDatFlow(this) }

    internal fun akaDatFlow(forceFetch: Boolean): Flow<Event> = channelFlow { getAKADatFlow(forceFetch, this) }

    internal fun datWithAkaPreferenceFlow(): Flow<Event> = channelFlow { getDatWithAKAPreferenceFlow(this) }

    internal fun networkIpDatFlow(): Flow<Event> = channelFlow { getNetworkIPDATFlow(this) }

    /**
     * Any name not matched below, such as "DAT", yields "DAT Operation".
     */
    internal fun describeOperation(datType: String): String = when (datType) {
        "AKADat" -> "AKADAT Operation"
        "LDat" -> "LDAT Operation"
        "EDat" -> "EDAT Operation"
        else -> "DAT Operation"
    }

}
