/*
 * Adapts a KDatSdk.DatReadyEvent into a function value that accepts a DatResponse2.
 */
package com.valsaro.datsdk.kiss

import com.valsaro.datsdk.model.DatResponse2

internal class DatReadyCallback(
        private val lDatReady: KDatSdk.DatReadyEvent
) : (DatResponse2) -> Unit {

    override fun invoke(datResponse2: DatResponse2) {
        throw NullPointerException()
    }
}
