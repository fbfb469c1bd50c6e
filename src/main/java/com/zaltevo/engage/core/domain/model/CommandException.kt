package com.zaltevo.engage.core.domain.model

/**
 * Failure of a call to the Engage server. [reason] is the HTTP code where the server answered.
 */
sealed class CommandException(message: String?, val reason: Int = 0) : Exception(message) {
    val statusCode: Int get() = reason

    class CommandFetchException(message: String?, code: Int) : CommandException(message, code)
    class ContentDownloadTimeoutException(message: String?) : CommandException(message)
    class EmptyResponseException(message: String?) : CommandException(message)
}
