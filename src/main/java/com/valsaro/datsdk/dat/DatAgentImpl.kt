package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.ASDKConfiguration
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.datsdk.networkauthentication.NetworkAuthRepository
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthResponse
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import deviceauth.NetworkAuthRunTimeData
import deviceauth.RunTimeData
import deviceauth.SimCarrierHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Implementation for the DAT agent which retrieves the DAT.
 *
 */
/**
 * Constructs a DatAgentImpl instance for retrieving the DAT.
 * @param clientId - clientId used to identify your application.
 * @param environment - environment to make calls to.
 * @param transId - transaction id passed on to the requests.
 */
internal class DatAgentImpl(
    private val clientId: String,
    private val environment: Environment,
    private val transId: String
) : DatAgent {
    companion object {
        var timeValid = false
        private var configLoaded = false
        val singleThreadDispatcher = Dispatchers.Default.limitedParallelism(1)
        /**
         * Shared by all instances and returned as-is by every method when the time check fails.
         */
        var timeErrorResponse = DatResponse(
            asdkException = CustomException.TimeNotAvailableException(
                ExceptionCode.TIME_NOT_AVAILABLE.errorCode,
                ExceptionCode.TIME_NOT_AVAILABLE.errorDescription
            )
        )

        /**
         * Checks whether the device time can be trusted; once valid, the result is cached.
         * On failure, [timeErrorResponse] is updated with the reported exception.
         */
        private suspend fun isDeviceTimeValid(): Boolean {
            // All time checks run on one shared single-thread dispatcher, so concurrent callers
            // wait for each other instead of each querying network time.
            return withContext(singleThreadDispatcher){
                // Once time has been judged valid, the flag stays true for every instance for the
                // rest of the process and is never rechecked.
                if (timeValid) {
                    timeValid
                }else {
                    val networkTime = NetworkTime.getInstance()
                    // When automatic date and time is enabled, the device clock is accepted
                    // without reading network time.
                    timeValid = if (!networkTime.isAutoDateTimeSettingsDisabled()) {
                        true
                    } else {
                        // Only the first value emitted by the time flow is used.
                        val timeData = networkTime.getSystemOrNetworkTime().first()
                        if (timeData.exception != null) {
                            // Replaces the shared error response, so every failing call in any
                            // instance returns the latest reported exception.
                            timeErrorResponse = DatResponse(
                                asdkException = timeData.exception as ASDKException?
                                    ?: timeErrorResponse.asdkException
                            )
                            // A failure is not cached, so the next call checks the time again.
                            false
                        } else {
                            true
                        }
                    }
                    timeValid
                }

            }
        }
    }

    private val repository: DatRepository = DatRepository(RunTimeData(clientId, environment.name, transId))

    init {
        // Because the flag lives in the companion, configuration loading and the warm-up fetch
        // happen only for the first instance created in the process.
        if(!configLoaded) {
            ASDKConfiguration.loadConfigurationFiles(clientId, environment.name)
            configLoaded = true
            // Fire-and-forget prefetch of the LDAT and then the AKA DAT; both results are
            // discarded.
            CoroutineScope(Dispatchers.Default).launch {
                getLDat()
                getAKADat()
            }
        }
    }

    @Suppress("unused")
    override fun clearAllDats() {
        repository.datConfig.datPrefs.clearAllDats()
    }

    /**
     *  Pass in parameters to fetch DAT and handle response
     * @param useIpEnrichment - passed on to the AKA DAT request.
     * @return dat - DatResponse containing result parameters.
     */
    override suspend fun getAKADat(useIpEnrichment: Boolean): DatResponse {
        if(!isDeviceTimeValid()){
            return timeErrorResponse
        }
        return with(repository) {
            // Each call creates a new token report and passes it to collectFlow with the flow.
            val report = createDatTokenReport()
            collectFlow(
                akaDatFlow(useIpEnrichment)
,
                report
            )
        }
    }

    /**
     * Fetches DAT and handles the response
     * @param useIpEnrichment when true, fetches the DAT with AKA preference
     */
    override suspend fun getDat(useIpEnrichment: Boolean): DatResponse {
        if(!isDeviceTimeValid()){
            return timeErrorResponse
        }

        // IP enrichment switches to the flow with AKA preference, not the plain AKA DAT flow.
        return if(useIpEnrichment){
            with(repository) {
                val report = createDatTokenReport()
                collectFlow(
                    datWithAkaPreferenceFlow()
    ,
                    report
                )
            }
        }else{
            with(repository) {
                val report = createDatTokenReport()
                collectFlow(
                    datFlow()
    ,
                    report
                )
            }
        }
    }

    /**
     * Fetches the EDAT through the AKA DAT flow without IP enrichment.
     * @return dat - DatResponse containing result parameters.
     */
    override suspend fun getEDat(): DatResponse {
        if(!isDeviceTimeValid()){
            return timeErrorResponse
        }
        // This is the same request as getAKADat with IP enrichment off.
        return with(repository){
            val report = createDatTokenReport()
            collectFlow(
                akaDatFlow(false)

                , report
            )
        }
    }

    /**
     * Blocking variant of [getEDat].
     */
    fun getEDatBlocking(): DatResponse = runBlocking { getEDat() }

    /**
     * Fetches the LDAT.
     * @return dat - DatResponse containing result parameters.
     */
    override suspend fun getLDat(): DatResponse {
        if(!isDeviceTimeValid()){
            return timeErrorResponse
        }
        return with(repository){
            val report = createDatTokenReport()
            collectFlow(
                lDatFlow()

                , report
            )
        }
    }

    /**
     * Pass in parameters to the Network Authentication API and handle response
     * @param config - contains parameters used for the authentication call.
     * @return result - NetworkAuthResponse containing result parameters.
     */
    override suspend fun getNetworkAuthenticationToken(config: NetworkAuthRequestConfig): NetworkAuthResponse {
        // The time error is carried in a NetworkAuthResponse here, not a DatResponse.
        return if(!isDeviceTimeValid()){
            NetworkAuthResponse(
                asdkException = timeErrorResponse.asdkException
            )
        }else {
            // Writes into the caller's config map, and only when client_id is absent, so an
            // existing value is kept.
            if (!config.oauthParams.containsKey("client_id")) {
                config.oauthParams["client_id"] = config.clientId
            }
            NetworkAuthRepository(
                NetworkAuthRunTimeData(
                    networkAuthConfig = config,
                    environment = environment.name,
                    transId = transId,
                    language = when (config.oauthParams["language"]) {
                        // A missing language or "en" selects English; any other value, including
                        // other language codes, selects Spanish.
                        null, "en" -> {
                            AppLocale.ENGLISH
                        }
                        else -> {
                            AppLocale.SPANISH
                        }
                    }.id

                ),
                defaultClientID = clientId
            ).getNetworkAuthenticationToken()
        }
    }

    /**
     * Fetches a network DAT: through the AKA DAT flow when the carrier check passes,
     * otherwise through the network IP DAT flow.
     * @return dat - DatResponse containing result parameters.
     */
    override suspend fun getNetworkDAT(): DatResponse {
        if(!isDeviceTimeValid()){
            return timeErrorResponse
        }
        return with(repository){
            val carrierApi = SimCarrierHelper.hasCarrierPrivileges()
            // With carrier privileges the AKA DAT flow is used without IP enrichment; otherwise
            // the network IP DAT flow is used.
            if(carrierApi){
                val report = createDatTokenReport()
                collectFlow(
                    akaDatFlow(false)
    
                    , report
                )
            }else {
                val report = createDatTokenReport()
                collectFlow(
                    networkIpDatFlow()
    ,
                    report
                )
            }
        }
    }
}
