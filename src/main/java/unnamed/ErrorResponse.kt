/*
 * Three-string error body; @Keep protects the class from shrinking.
 */
package unnamed

import androidx.annotation.Keep

@Keep
data class ErrorResponse (
    val error: String,
    val error_description: String,
    val errorReason: String
)
