package deviceauth

import kotlinx.serialization.Serializable

/**
 * The DAS network-authentication request body; property names are the JSON keys.
 */
@Serializable
internal data class NetworkAuthRequest(
    val deviceDetails: DeviceNetAuth,
    val appDetails: AppNetAuth,
    val networkDetails: NetworkDetails,
    val transId: String,
    val oauthParams: Map<String, String> = emptyMap()
)
