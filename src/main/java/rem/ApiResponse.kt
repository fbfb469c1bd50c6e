package rem

/**
 * The common fields of a service's JSON answer; a user or system message marks an error.
 */
open class ApiResponse(
    var userMessage: String? = null,
    var systemMessage: String? = null,
    var errorCode: String? = null,
    var fallbackErrorCode: String? = null,
    var sessionNumber: String? = null,
    var uuid: String? = null
)
