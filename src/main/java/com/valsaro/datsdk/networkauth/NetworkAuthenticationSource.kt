/*
 * Listens on the KissDispatcher channel for two kinds of events: status events, which are only
 * logged, and network-token-ready events, which are turned into a Result and broadcast on a shared
 * flow. After each token event, a coroutine on the IO dispatcher fetches a DAT token and uses it
 * to request configuration. A non-empty configuration response is written to preferences under a
 * key built from the environment and client id. A flag in RunTimeVariables makes later token
 * events skip the configuration step. The constructor parameters are not kept.
 */
package com.valsaro.datsdk.networkauth

import android.content.Context
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.prefs.ConfigurationPref
import com.valsaro.datsdk.DatSdkAgentOldImpl
import com.valsaro.datsdk.config.ConfigAgent
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.datsdk.kiss.EventType
import com.valsaro.datsdk.kiss.KissDispatcher
import com.valsaro.datsdk.kiss.bus.ASDKSharedFlow
import com.valsaro.datsdk.networkauth.events.NetworkTokenReady
import com.valsaro.datsdk.networkauth.models.NetworkAuthToken
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import deviceauth.NamedStatusEvent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.GeneralUtils

class NetworkAuthenticationSource(
    datSdkAgentOldImpl: DatSdkAgentOldImpl,
    context: Context
) {
    /**
     * Each token event's outcome is broadcast here, success or failure.
     */
    private val resultFlow: ASDKSharedFlow<NetworkAuthToken> = ASDKSharedFlow()

    init {
        KissDispatcher.listenForChannelEvents({ event ->
            val statusEvent = event as NamedStatusEvent
            AsdkLog.d("StatusEvents-> Event Name: ${statusEvent.eventName} - Msg: ${statusEvent.eventMsg}")
        }, setOf(EventType.Status.eventId))

        KissDispatcher.listenForChannelEvents({ event ->
            val tokenReady = event as NetworkTokenReady
            // A token takes precedence over an exception when both are set. An event with neither
            // becomes an unknown-operation failure.
            val result = when {
                tokenReady.networkAuthToken != null -> {
                    Result.Success(tokenReady.networkAuthToken)
                }
                tokenReady.exception != null -> {
                    Result.ExceptionError(tokenReady.exception)
                }
                else -> {
                    Result.ExceptionError(
                        ASDKException(
                            ExceptionCode.UNKNOWN_OPERATION_FAILURE.errorCode,
                            ExceptionCode.UNKNOWN_OPERATION_FAILURE.errorDescription
                        )
                    )
                }
            }
            resultFlow.broadcast(result)
            // This runs after the broadcast, so subscribers get the token result without waiting
            // for the configuration fetch. Each event creates a fresh scope.
            CoroutineScope(Dispatchers.IO).launch {
                updateConfigCacheFromNetwork()
            }
        }, setOf(NetworkAuthenticationEvents.NetworkTokenReady.eventId))
    }

    private suspend fun updateConfigCacheFromNetwork() {
        // Once the flag is set, every later token event returns here without fetching.
        if (RunTimeVariables.getInstance().isConfigServiceCalled) return

        val runTimeVariables = RunTimeVariables.getInstance()
        val datClient = DatAgent(
            runTimeVariables.clientId,
            Environment.valueOf(runTimeVariables.environment),
            runTimeVariables.transId
        )
        val datResponse = datClient.getDat()
        val dat = datResponse.datToken

        // Returning here leaves the flag unset, so the next token event tries the fetch again.
        if (dat.isNullOrEmpty()) return

        //update config cache per env and client id
        ConfigAgent.getInstance()
            .getConfiguration(AsdkContextProvider.getContext(), dat)
            .subscribe { response ->
                if (!response.isNullOrEmpty()) {
                    // The key joins the lowercased environment, "_" and the lowercased client id,
                    // so each environment and client pair gets its own cached entry regardless of
                    // letter case.
                    val key = GeneralUtils.concatStrings(
                        runTimeVariables.environment.lowercase(Locale.getDefault()),
                        "_",
                        runTimeVariables.clientId.lowercase(Locale.getDefault())
                    )
                    AsdkLog.d("Writing Configuration in Prefs key = $key value = $response")
                    // Null or empty responses are never written, so an earlier cached value stays
                    // in place.
                    ConfigurationPref.getInstance().writeString(key, response)
                }
            }
        // set the flag so the config service is called only once
        RunTimeVariables.getInstance().isConfigServiceCalled = true
    }

}
