package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep
import com.valsaro.commonssdk.Event
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.remreporting.SessionActionData

/**
 * The outcome of a network authentication: the token, or the exception that stopped it, and the
 * session actions recorded on the way for the REM report.
 */
@Keep
data class NetworkAuthResponse(
    val networkAuthToken: NetworkAuthToken? = null,
    val asdkException: ASDKException? = null,
    val sessionActions: MutableList<SessionActionData>? = null
) : Event()
