package com.valsaro.popsigning

import com.valsaro.commonssdk.ntp.NetworkTime
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the system or network time from [NetworkTime] and emits the Pop body JSON
 * built from it.
 *
 * @property [signer] Signer instance providing the body values
 */
internal class BodyTransform(private val signer: JwtSigner) {

    /**
     * One body JSON is emitted per time value, and this suspends until the time flow completes.
     */
    suspend operator fun invoke(collector: FlowCollector<String>) {
        /*Build the body from the current time and emit it downstream*/
        NetworkTime.getInstance().systemOrNetworkTime.collect(BodyCollector(signer, collector))
    }
}
