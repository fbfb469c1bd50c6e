/*
 * Decoded network DAT reply; both fields default to null when absent.
 */
package deviceauth

import kotlinx.serialization.Serializable

@Serializable
data class NetworkDatResponse(val networkDat: String? = null,
                              val transId: String? = null
)
