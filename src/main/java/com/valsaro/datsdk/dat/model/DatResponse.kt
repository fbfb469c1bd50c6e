package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep
import com.valsaro.commonssdk.Event
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remreporting.SessionActionData

/**
 * The outcome of a DAT request: the token, or the exception that stopped it, and the session
 * actions recorded on the way for the REM report.
 */
@Keep
data class DatResponse(
    val datToken: String? = null,
    val asdkException: ASDKException? = null,
    val sessionActions: MutableList<SessionActionData>? = null
) : Event() {
    val isSuccess: Boolean
        get() = asdkException == null
}
