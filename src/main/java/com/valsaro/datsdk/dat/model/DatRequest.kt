package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep
import deviceauth.RunTimeData

/**
 * The fields every DAT request body carries; its property names are the JSON keys.
 */
@Keep
open class DatRequest(runTimeData: RunTimeData) {
    val client_id: String = runTimeData.clientId
    val trans_id: String = runTimeData.transId
}
