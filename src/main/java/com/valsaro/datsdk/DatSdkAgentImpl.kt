/*
 * Gives callers DAT tokens in two ways: synchronous reads of cached L, E and AKA tokens from
 * DATPreferences, and Rx Observables or a Flow that ask a DatAgent for new tokens on background
 * coroutines. Before returning a cached token, the code compares the device's current DH and RSA
 * public keys with the keys stored in preferences, and it wipes tokens whose keys no longer match.
 * Instances come from the synchronized companion getInstance, which holds one shared agent and
 * drops it when the environment or a previously set client id changes. Each async method wraps one
 * agent call, emits one DatResponse2 and completes, or passes a thrown exception to tryOnError.
 */
package com.valsaro.datsdk

import android.content.Context
import androidx.annotation.Keep
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.datsdk.dat.DatAgent
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.utils.DATPreferences
import com.valsaro.datsdk.model.DatResponse2
import com.valsaro.datsdk.networkauth.models.NetworkAuthRequestConfig
import com.valsaro.datsdk.networkauth.models.NetworkAuthToken
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig as NetworkAuthRequestConfigInternal
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.popsigning.DHKeyPairHelper
import com.valsaro.popsigning.RsaKeyPairHelper
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@Keep
class DatSdkAgentImpl private constructor(
    private val clientId: String,
    private val environment: String,
    private val transId: String,
) : DatSdkAgent {
    /**
     * Preferences are scoped by environment and clientId, so each agent reads only the cached
     * tokens and stored keys for that pair.
     */
    private val datPrefs: DATPreferences = DATPreferences.getInstance(environment, clientId)

    @Throws(ASDKException::class)
    private fun getCachedDat(datType: DATType): String {
        // An empty string always means no usable token. A token is also reported as empty when its
        // key check fails, because that branch clears it first.
        return when (datType) {
            DATType.LDat -> {
                if (hasDeviceAnyPublicKeyChanged())
                    // Any key change removes the server public key, the EDAT and the LDAT
                    // together, so those three are only ever valid as a set.
                    clearLandEDatAndReturnEmpty()
                else
                    datPrefs.lDAT?.datStr ?: ""
            }

            DATType.EDat -> {
                if (hasDeviceAnyPublicKeyChanged()) clearLandEDatAndReturnEmpty() else datPrefs.eDAT?.datStr
                    ?: ""
            }

            DATType.AKADat -> {
                // The AKA token depends only on the RSA key, so a DH key change alone leaves it
                // cached.
                if (hasDeviceRSAPublicKeyChanged()) clearAKADatAndReturnEmpty() else datPrefs.aKADAT?.datStr
                    ?: ""
            }
        }
    }

    private fun clearAKADatAndReturnEmpty(): String {
        datPrefs.removeAKADAT()
        //Return empty string
        return ""
    }

    private fun clearLandEDatAndReturnEmpty(): String {
        datPrefs.removeServerPublicKey()
        datPrefs.removeEDAT()
        datPrefs.removeLDAT()
        return ""
    }

    private fun getNewDatType(datType: Int): DATType {
        // Only 1 maps to LDat, and every other value, including 0 and 3, maps to AKADat. For
        // example, getCurrentDat(2) reads the AKA cache, and no input reaches EDat.
        return if (datType == 1) {
            DATType.LDat
        } else {
            DATType.AKADat
        }
    }

    override fun fetchAkaDatForNetworkAuth(
        clientId: String,
        canUseExistingDat: Boolean,
        oAuthParams: HashMap<String, String>,
    ): Observable<DatResponse2> {
        // When reuse is allowed, the clientId argument is ignored and the shared agent is used.
        // Otherwise a separate DatAgent is built for the given clientId, with this instance's
        // environment and transId.
        return if (canUseExistingDat) {
            getAkaDat()
        } else {
            val netAuthDatAgent = DatAgent(clientId, Environment.valueOf(environment), transId)
            Observable.create { emitter ->
                netAuthDatAgent.run {
                    val job = CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val result = getAKADat(true)
                            emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.tryOnError(e)
                        }
                    }
                    // Disposing this subscription cancels the coroutine. The other Observables
                    // here register no cancellable, so their coroutines keep running after
                    // disposal.
                    emitter.setCancellable { job.cancel() }
                }
            }
        }
    }

    @Throws(ASDKException::class)
    override fun getCurrentDat(datType: Int): String {
        return getCachedDat(getNewDatType(datType))
    }

    @Throws(ASDKException::class)
    override fun getDatType(): Int {
        // AKA takes priority: a cached AKA gives 3, otherwise a missing LDat gives 0 and a present
        // one gives 1. Each read can clear tokens, so after an RSA key change the AKA read clears
        // and returns empty, the LDat read then clears too, and the result is 0.
        return if (getCachedDat(DATType.AKADat).isNotEmpty()) 3 else if (getCachedDat(DATType.LDat).isEmpty()) 0 else 1
    }

    override fun getNetworkAuthenticationToken(networkAuthRequestConfig: NetworkAuthRequestConfig): Flow<Result<NetworkAuthToken>> =
        flow {
            // Arguments are passed by position, so the internal constructor's order must match
            // clientId, oauthParams, useCurrentDat, fcmId.
            val networkAuthRequestConfigInternal = networkAuthRequestConfig.run {
                NetworkAuthRequestConfigInternal(clientId, oauthParams, useCurrentDat, fcmId)
            }
            val response = newDatAgent.getNetworkAuthenticationToken(networkAuthRequestConfigInternal)
            val networkAuthToken = response.networkAuthToken
            // A missing token becomes an ExceptionError, using the agent's exception or a generic
            // unknown-error exception when that is null. A present token is copied field by field
            // into the public NetworkAuthToken.
            if (networkAuthToken == null) {
                emit(Result.ExceptionError(response.asdkException ?: ASDKException(ExceptionCode.TMO_UNKNOWN_ERROR.errorDescription)))
            } else {
                with(networkAuthToken) {
                    val authToken = NetworkAuthToken(token, tokenType, tokenTtl, userId, tmobileId, idTokens)
                    emit(Result.Success(authToken))
                }
            }
        }.flowOn(Dispatchers.IO)


    @Throws(ASDKException::class)
    private fun hasDeviceAnyPublicKeyChanged(): Boolean {
        // The check short-circuits, so the RSA key is compared only when the DH key is unchanged.
        return hasDeviceDHPublicKeyChanged() || hasDeviceRSAPublicKeyChanged()
    }

    /** Get the current PublicKey of device and return true/false based on comparison with the
     * PublicKey associated with the existing D.A.T */
    @Throws(ASDKException::class)
    private fun hasDeviceDHPublicKeyChanged(): Boolean {
        return DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE") !=
                datPrefs.readString("com.valsaro.datsdk_device_pub_key_dh", null)
    }

    /** Get the current PublicKey of device and return true/false based on comparison with the
     * PublicKey associated with the existing D.A.T */
    @Throws(ASDKException::class)
    private fun hasDeviceRSAPublicKeyChanged(): Boolean {
        return RsaKeyPairHelper.getEncodedRSAPublicKey() !=
                datPrefs.readString("com.valsaro.datsdk_device_pub_key_rsa", null)
    }

    @Throws(ASDKException::class)
    override fun getCurrentDat(): String {
        // The AKA token is preferred and LDat is the fallback, so the result is empty only when
        // both are absent or were cleared by a key change.
        val currentDat = getCachedDat(DATType.AKADat)
        return currentDat.ifEmpty {
            getCachedDat(DATType.LDat)
        }
    }

    override fun clearDat(context: Context?) {
        // The context is not used; clearing is delegated entirely to the shared agent.
        newDatAgent.clearAllDats()
    }

    override fun disconnect() {
    }

    override fun getAkaDat(): Observable<DatResponse2> {
        return Observable.create { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = newDatAgent.getAKADat()
                    emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    @Throws(ASDKException::class)
    override fun getCurrentAka(): String {
        return getCachedDat(DATType.AKADat)
    }

    @Throws(ASDKException::class)
    override fun getCurrentEnrichedDat(): String {
        // The enriched DAT read returns the AKA cache, not the EDat entry.
        return getCurrentAka()
    }

    @Throws(ASDKException::class)
    override fun getCurrentLDat(): String {
        return getCachedDat(DATType.LDat)
    }

    @Keep
    override fun getDat(): Observable<DatResponse2> {
        return Observable.create { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Passes false to getDat. getDatToken passes true and runs on
                    // Dispatchers.Default instead of IO.
                    val result = newDatAgent.getDat(false)
                    emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    /**
     * An alias that shares getDat's request and threading.
     */
    override fun getDatForASDK(): Observable<DatResponse2> = getDat()

    override fun getDatToken(): Observable<DatResponse2> {
        return Observable.create { emitter ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val result = newDatAgent.getDat(true)
                    emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    override fun getEnrichedDat(): Observable<DatResponse2> {
        return Observable.create { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = newDatAgent.getEDat()
                    emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    fun getEnvironment(): String {
        return environment
    }

    override fun getLDat(): Observable<DatResponse2> {
        return Observable.create { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = newDatAgent.getLDat()
                    emitter.onNext(DatResponse2(result.datToken, result.asdkException))
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    override fun getTransID(): String {
        return transId
    }

    /**
     * One agent per instance, shared by clearDat, the network-auth Flow and the async getters, so
     * a rebuilt singleton also gets a new agent.
     */
    internal val newDatAgent: DatAgent = DatAgent(clientId, Environment.valueOf(environment), transId)

    companion object {
        // Read and written only inside the synchronized getInstance, which serializes access to
        // it.
        private var datSdkAgentImpl: DatSdkAgentImpl? = null

        @Keep
        @JvmStatic
        @Synchronized
        @Throws(ASDKException::class)
        fun getInstance(
            environment: String,
            clientId: String,
            transId: String,
        ): DatSdkAgentImpl {
            val runtimeVariables = RunTimeVariables.getInstance()
            val previousClientId = runtimeVariables.clientId
            // A reset happens when the environment differs, or when a non-empty stored clientId
            // differs. For example, with the same environment, a stored clientId of "" and a new
            // "abc", there is no reset and the stored clientId stays empty. A transId change alone
            // never rebuilds, so an existing instance keeps its old transId.
            if (environment != runtimeVariables.environment || (previousClientId.isNotEmpty() && previousClientId != clientId)) {
                runtimeVariables.environment = environment
                runtimeVariables.clientId = clientId
                datSdkAgentImpl = null
            }
            // Copied to a local variable so the compiler can treat it as non-null after the null
            // check.
            var instance = datSdkAgentImpl
            if (instance == null) {
                instance = DatSdkAgentImpl(clientId, environment, transId)
                datSdkAgentImpl = instance
            }
            return instance
        }
    }

    fun getClientId(): String {
        return clientId
    }

    fun getTransId(): String {
        return transId
    }
}
