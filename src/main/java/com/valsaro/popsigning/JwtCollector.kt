package com.valsaro.popsigning

import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import kotlinx.coroutines.flow.FlowCollector
import java.security.PrivateKey

/**
 * [Flow] [Collector][FlowCollector] to Sign and Verify actual / provided payload(string) with a provided
 * Key or the device private Key
 *
 * @property [collector] Downstream [FlowCollector] to emit signed Jwt string
 * @property [key] Custom private Key to be used for sign operation
 * @property [signer] Signer instance to be used for digital signature(Sign & Verify).
 */
internal class JwtCollector<T>(
        private val collector: FlowCollector<String>,
        private val key: PrivateKey?, private val signer: JwtSigner) : FlowCollector<T> {

    /**
     * value must be a String, or the cast throws ClassCastException. The result is
     * header.payload.signature, each part base64url-encoded, and the header always declares RS256.
     */
    override suspend fun emit(value: T) {
        /*Load the header for the Jwt*/
        val header = CryptoUtils.base64UrlEncode("{ \"typ\": \"JWT\",\n\"alg\": \"RS256\" }".toByteArray())

        /*Base64Url-encode the payload for the Jwt*/
        val unendedValue = CryptoUtils.base64UrlEncode((value as String).toByteArray())

        /*Prepare unsigned jwt string*/
        val jwt = header + "." + unendedValue
        AsdkLog.d("Unsigned jwt value %s", jwt)
        /*Sign jwt string using provided Key, or Keystore Key*/
        val signatureBytes = if(key == null) {
            // Without a custom key the device private key signs. The verify call here only feeds
            // the log, and its result never changes what is emitted.
            signer.sign(jwt, RsaKeyPairHelper.getDevicePrivateKey()).also {
                AsdkLog.d("Signed jwt value %s", CryptoUtils.base64UrlEncode(it))
                AsdkLog.d("getJwt: verified = %s", signer.verify(jwt, it))
                AsdkLog.d("Actual jwt value %s", jwt + "." + CryptoUtils.base64UrlEncode(it))
            }
        } else {
            // A custom key gets no verify step, so a key the signer rejects surfaces only as a
            // failure from sign.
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
