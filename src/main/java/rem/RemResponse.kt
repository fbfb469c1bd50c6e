package rem

/**
 * The REM service's answer to a posted report.
 */
open class RemResponse(var success: Boolean = true) : ApiResponse()
