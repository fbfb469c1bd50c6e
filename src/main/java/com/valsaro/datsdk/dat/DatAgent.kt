package com.valsaro.datsdk.dat

import com.valsaro.datsdk.dat.model.DatResponse
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthResponse
import com.valsaro.environmentsdk.Environment

/**
 * Fetches device authentication tokens (DATs) and network-authentication tokens for a client.
 */
interface DatAgent {
    fun clearAllDats()

    suspend fun getAKADat(useIpEnrichment: Boolean = false): DatResponse

    suspend fun getDat(useIpEnrichment: Boolean = false): DatResponse

    suspend fun getEDat(): DatResponse

    suspend fun getLDat(): DatResponse

    suspend fun getNetworkAuthenticationToken(config: NetworkAuthRequestConfig): NetworkAuthResponse

    suspend fun getNetworkDAT(): DatResponse
}

/**
 * Creates the DAT agent of a client in an environment; transactionId goes with its requests.
 */
fun DatAgent(clientId: String, environment: Environment, transactionId: String): DatAgent =
    DatAgentImpl(clientId, environment, transactionId)
