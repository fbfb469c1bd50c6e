/*
 * Serializable body of the network DAT POST; oauthParams defaults to an empty map.
 */
package deviceauth

import kotlinx.serialization.Serializable

@Serializable
data class NetworkDatRequest(
        val device: DeviceNetAuth,
        val app: AppNetAuth,
        val transId: String,
        val oauthParams: Map<String, String> = emptyMap()
)
