package deviceauth

import kotlinx.serialization.Serializable

/**
 * The DAS network-authentication service's success answer.
 */
@Serializable
internal data class DasNetworkAuthResponse(
    val code: String? = null,
    val transId: String? = null
)
