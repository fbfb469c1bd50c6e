/*
 * Per-run values for network auth: the request config, environment, transaction id and an Int
 * language value.
 */
package deviceauth

import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig

data class NetworkAuthRunTimeData(
        val networkAuthConfig: NetworkAuthRequestConfig,
        val environment: String,
        val transId: String,
        val language: Int
)
