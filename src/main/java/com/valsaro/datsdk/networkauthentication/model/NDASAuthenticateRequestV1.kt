/*
 * Bundles a device, an app and OAuth parameters into one request.
 */
package com.valsaro.datsdk.networkauthentication.model

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class NDASAuthenticateRequestV1(
    val device: Device,
    val app: App,
    val oauth_params : HashMap<String, String?>)
