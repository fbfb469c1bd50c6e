/*
 * Defines the DatReadyEvent holder type and assigns DAT event kinds integer ids 10 to 13.
 */
package com.valsaro.datsdk.kiss

import deviceauth.EventTypeHolder

class KDatSdk {

    class DatReadyEvent : EventTypeHolder()

    enum class DatEvents(val eventId: Int) {
        LDAT(10),
        EDAT(11),
        LTE_NETWORK(12),
        PrimaryAppParams(13),
    }
}
