package com.valsaro.popsigning

import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import kotlinx.coroutines.flow.FlowCollector
import java.security.PrivateKey

/**
 * [Flow] [Collector][FlowCollector] to Sign and Verify Base64 Encoded actual/provided payload(string) with
 * a provided Key or the device private Key
 *
 * @property [collector] Downstream [FlowCollector] to emit signed Jwt string
 * @property [key] Custom private Key to be used for sign operation
 * @property [signer] Signer instance to be used for digital signature(Sign & Verify).
 */
internal class JwtBase64Collector<T>(
        private val collector: FlowCollector<String>, private val key: PrivateKey?,
        private val signer: JwtSigner) : FlowCollector<T> {

    /**
     * This matches JwtCollector except that the header carries an extra "hash": "Base64" field, so
     * its first segment differs for the same payload. value must be a String.
     */
    override suspend fun emit(value: T) {
        /*Load the header for the Jwt*/
        val header = CryptoUtils.base64UrlEncode("{ \"typ\": \"JWT\",\n\"alg\": \"RS256\",\n\"hash\": \"Base64\" }".toByteArray())
        /*Base64Url-encode the payload for the Jwt*/
        val unendedValue = CryptoUtils.base64UrlEncode((value as String).toByteArray())
        /*Prepare unsigned jwt string*/
        val jwt = header + "." + unendedValue
        AsdkLog.d("Unsigned jwt value %s", jwt)
        /*Sign jwt string using provided Key, or Keystore Key*/
        val signatureBytes = if(key == null) {
            // Without a custom key the device private key signs. The verify result is only logged
            // and does not affect the emitted token.
            signer.sign(jwt, RsaKeyPairHelper.getDevicePrivateKey()).also {
                AsdkLog.d("Signed jwt value %s", CryptoUtils.base64UrlEncode(it))
                AsdkLog.d("getJwtBase64: verified = %s", signer.verify(jwt, it))
            }
        } else {
            signer.sign(jwt, key).also {
                AsdkLog.d("Signed jwt value %s", it.contentToString())
            }
        }
        /*Base64Encode signature and append signature to build complete signed JWT string*/
        val actualJwt = jwt + "." + CryptoUtils.base64UrlEncode(signatureBytes)
        AsdkLog.d("Actual jwt value %s", actualJwt)
        /*Emit this signed and encoded jwt string to downstream*/
        collector.emit(actualJwt)
    }
}
