/*
 * Serializable error body with an optional error and description, both null by default.
 */
package deviceauth

import kotlinx.serialization.Serializable

@Serializable
data class ErrorNetworkAuth
(
    private val error: String? = null,
    private val errorDescription: String? = null
)
