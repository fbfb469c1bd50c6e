/*
 * Wraps a KDatSdk instance as a function value accepting any EventTypeHolder event.
 */
package com.valsaro.datsdk.kiss

import deviceauth.EventTypeHolder

internal class KDatSdkEventHandler2(
        private val sdk: KDatSdk
) : (EventTypeHolder) -> Unit {

    override fun invoke(event: EventTypeHolder) {
        throw NullPointerException()
    }
}
