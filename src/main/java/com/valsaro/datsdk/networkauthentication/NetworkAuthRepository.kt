/*
 * Runs network authentication as a chain of tasks inside a channelFlow and returns the first event
 * sent on that channel. A config-service flag picks which of two chains follows the carrier check
 * and carrier route steps. The wired operation goes to the shared SecondaryProcessor queue. If the
 * queue refuses it, addOperation sends an error response on the same channel instead. After the
 * result arrives, a background job may fetch and store configuration with a DAT token, and a
 * report is sent when the response carries session actions.
 */
package com.valsaro.datsdk.networkauthentication

import com.valsaro.commonssdk.Event
import com.valsaro.commonssdk.Processor
import com.valsaro.commonssdk.Task
import com.valsaro.commonssdk.models.ConfigService
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.prefs.ConfigurationPref
import com.valsaro.datsdk.config.ConfigAgent
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthResponse
import com.valsaro.datsdk.networkauthentication.tasks.GetAKADatTask
import com.valsaro.datsdk.networkauthentication.tasks.GetDasNetworkAuth
import com.valsaro.datsdk.networkauthentication.tasks.GetDatTask
import com.valsaro.datsdk.networkauthentication.tasks.GetNetworkAuthCodeTask
import com.valsaro.datsdk.networkauthentication.tasks.GetNetworkTokenTask
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.remreporting.FlowTypes
import com.valsaro.remreporting.RemReport
import com.valsaro.remreporting.RemService
import deviceauth.CarrierCheckTask
import deviceauth.CarrierRouteTask
import deviceauth.CarrierTokenTask
import deviceauth.NetworkAuthOperation
import deviceauth.NetworkAuthRunTimeData
import deviceauth.SecondaryProcessor
import deviceauth.SimCarrierHelper
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Holds the runtime data and the fallback client id used for every task, the configuration fetch
 * and the preference key.
 */
internal class NetworkAuthRepository(
    private val config: NetworkAuthRunTimeData,
    private val defaultClientID: String
) {

    /**
     * Any exception from the processor is read as a full queue. Sending the error response on the
     * channel gives the collector a first element, so the flow completes instead of staying
     * suspended in awaitClose.
     */
    suspend fun addOperation(
        operation: NetworkAuthOperation,
        channel: SendChannel<Event>
    ) {
        try {
            SecondaryProcessor.INSTANCE.addOperation(operation)
        } catch (e: Exception) {
            channel.send(
                NetworkAuthResponse(
                    asdkException = ASDKException(
                        message = "Too many Request, can accept only ${SecondaryProcessor.INSTANCE.defaultQueueSize} requests at a time",
                        throwable = e
                    )
                )
            )
        }
    }

    internal suspend fun getNetworkAuthenticationToken(): NetworkAuthResponse {
        val remReport = RemReport(
            FlowTypes.NETWORK_AUTH_FLOW.flowType,
            "network_auth",
            authParams = config.networkAuthConfig.oauthParams
        )
        // Assigned inside the flow body before anything can be sent on the channel, so it is set
        // by the time first() returns and is read afterwards.
        lateinit var op: NetworkAuthOperation
        // The first event on the channel becomes the result and is cast to NetworkAuthResponse.
        // Any other Event type would throw ClassCastException.
        val asdkEvent =
            channelFlow {
                op =
                    NetworkAuthOperation(
                        channel = channel
                    )
                val runTimeVariables = RunTimeVariables.getInstance()
                val allowedCarriers = runTimeVariables.allowedCarriers
                val simCarrierHelper = SimCarrierHelper(allowedCarriers)
                val carrierCheckTask: Task = CarrierCheckTask(simCarrierHelper)
                val carrierRouteTask: Task = CarrierRouteTask(simCarrierHelper)
                // Both branches start with check, then route, linked through successTask. Each
                // branch then appends its own three tasks to the route step.
                op.currentTask = carrierCheckTask
                carrierCheckTask.successTask = carrierRouteTask
                // With the flag on, the chain is check → route → CarrierTokenTask → GetDatTask →
                // GetDasNetworkAuth. With it off, the chain is check → route → GetAKADatTask →
                // GetNetworkAuthCodeTask → GetNetworkTokenTask.
                if (runTimeVariables.configServiceEnabled(ConfigService.ENABLE_DAS_NETAUTH)) {
                    remReport.newRemReport = "networkAuth-nas"
                    val datTask: Task = GetDatTask(
                        config.environment,
                        config.transId,
                        defaultClientID
                    )
                    val tokenTask: Task = CarrierTokenTask(
                        config.environment,
                        runTimeVariables.allowedCarriers
                    )
                    val json = Json.buildJson()
                    val getDasNetworkAuthCodeTask: Task = GetDasNetworkAuth(
                        runTimeData = config,
                        json = json
                    )
                    carrierRouteTask.successTask = tokenTask
                    tokenTask.successTask = datTask
                    datTask.successTask = getDasNetworkAuthCodeTask
                } else {
                    remReport.newRemReport = "networkAuth-ras"
                    val getAKADatTask: Task = GetAKADatTask(
                        runTimeData = config
                    )
                    val networkAuthCodeTask: Task = GetNetworkAuthCodeTask(
                        config
                    )
                    val networkTokenTask: Task = GetNetworkTokenTask(config)
                    carrierRouteTask.successTask = getAKADatTask
                    getAKADatTask.successTask = networkAuthCodeTask
                    networkAuthCodeTask.successTask = networkTokenTask
                }
                // Submitted only after the whole chain is linked, so the processor gets a complete
                // operation.
                addOperation(op, channel)
                // Keeps the producer open until first() cancels the flow after receiving one
                // event.
                awaitClose()
            }.first() as NetworkAuthResponse
        // Prefer the AKA DAT, fall back to the regular DAT
        val datToken =
            (op.operationData["aka_dat_string"]
                ?: op.operationData["dat_string"]) as String?
        CoroutineScope(Dispatchers.IO).launch {
            val runTimeVariables = RunTimeVariables.getInstance()
            // Runs only until one configuration response has been stored. It fills environment,
            // client id and trans id only where they are still unset.
            if (!runTimeVariables.isConfigServiceCalled) {
                runTimeVariables.environment = config.environment
                if (runTimeVariables.clientId.isEmpty())
                    runTimeVariables.clientId = defaultClientID
                if (runTimeVariables.transId.isEmpty())
                    runTimeVariables.transId = config.transId
                var token: String? = datToken
                // With no DAT left in the operation data, a fresh one is requested.
                // config.environment must match an Environment constant name exactly for valueOf.
                if (token == null) {
                    val authToken = DatAgent(
                        defaultClientID,
                        Environment.valueOf(config.environment),
                        config.transId
                    ).getDat()
                    token = authToken.datToken
                }
                // Without a token the configuration call is skipped, and isConfigServiceCalled
                // stays false, so a later call retries.
                if (token.isNullOrEmpty()) return@launch
                ConfigAgent.getInstance().getConfiguration(AsdkContextProvider.context, token)
                    ?.doOnNext { response ->
                        if(response.isNullOrEmpty()) return@doOnNext
                        // For example, environment "PROD" and client id "AbC" give the key
                        // "prod_abc", lowercased with the default locale.
                        val key =
                            config.environment.lowercase(Locale.getDefault()) + "_" + defaultClientID.lowercase(
                                Locale.getDefault()
                            )
                        AsdkLog.d("Writing Configuration in Prefs key = $key value = $response")
                        // Set only after a non-empty response, which stops later calls from
                        // fetching again.
                        RunTimeVariables.getInstance().isConfigServiceCalled = true
                        ConfigurationPref.instance.writeString(key, response)
                    }
                    ?.subscribe()
            }
        }
        // A report goes out only when the response has session actions. The token passed with it
        // may be null.
        val reportingParams = asdkEvent.sessionActions
        if(!reportingParams.isNullOrEmpty()) {
            remReport.prepareRemReport(reportingParams)
            RemService.sendRemReports(
                remReport,
                datToken
            )
        }
        // Returned without waiting for the configuration job, which runs on its own IO scope.
        return asdkEvent
    }
}
