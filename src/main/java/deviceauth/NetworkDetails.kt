/*
 * Serializable pair of an optional msisdn and a required carrier token.
 */
package deviceauth

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkDetails(
    val msisdn: String?,
    val carrierToken: String
)
