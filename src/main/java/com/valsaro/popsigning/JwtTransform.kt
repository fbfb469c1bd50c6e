package com.valsaro.popsigning

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.security.PrivateKey

/**
 * [Flow] to get Base64 encoded and digitally signed Jwt string
 *
 * @property [transform] Upstream flow of payload strings
 * @property [key] Custom private Key for Sign operation
 * @property [signer] Signer for Key operations
 */
internal class JwtTransform(private val transform: Flow<Any>, private val key: PrivateKey?, private val signer: JwtSigner) {
    /**
     * Each upstream item is signed and emitted in order. A non-String item fails with
     * ClassCastException inside JwtCollector.
     */
    suspend operator fun invoke(collector: FlowCollector<String>){
        /*Apply transformation operation, and collect results into JwtCollector*/
        transform.collect(JwtCollector(collector, key, signer))
    }
}
