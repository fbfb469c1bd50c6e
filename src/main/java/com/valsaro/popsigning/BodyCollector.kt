package com.valsaro.popsigning

import com.valsaro.commonssdk.ntp.TimeInfo
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * [Collector][FlowCollector]~[Flow] as sink to Transform network time into Unix Time and Build the
 * Pop body JSON that includes issue time (iat), expiry (exp), Ehts and Edts
 *
 * @property [signer] Signer instance providing the token TTL, Ehts and Edts
 * @property [collector] Downstream flow
 */
internal class BodyCollector<T>(private val signer: JwtSigner, private val collector: FlowCollector<String>) : FlowCollector<T>{

    override suspend fun emit(value: T) {
        // Upstream must emit TimeInfo values, or the cast throws ClassCastException.
        val timeInfo = value as TimeInfo
        /*Create a JSONObject and load with parameters relevant to Pop Body*/
        val json = JSONObject()
        // Milliseconds become seconds, so 1,700,000,000,000 ms gives iat 1,700,000,000.
        json.put("iat", timeInfo.timeFromLastNTPCall / 1000/*millis*/) /*network timestamp in seconds*/
        // exp is iat plus signer.timestamp in seconds, so iat 1,000 with timestamp 300 gives exp
        // 1,300.
        json.put("exp", (timeInfo.timeFromLastNTPCall / 1000 + signer.timestamp))
        json.put("ehts", signer.token) /*Ehts*/
        json.put("edts", signer.payload) /*Edts*/

        AsdkLog.v("Pop Expires on : %s & popTokenTTL: %s", json["exp"], signer.timestamp)

        /*Emit this to downstream*/
        collector.emit(json.toString())
    }
}
