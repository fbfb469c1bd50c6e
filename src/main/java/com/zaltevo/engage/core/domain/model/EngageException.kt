/*
 * Server failure carrying its HTTP response code, which ServerError also exposes as statusCode.
 */
package com.zaltevo.engage.core.domain.model

sealed class EngageException(message: String?, val code: Int) : Exception(message) {
    class ServerError(message: String?, code: Int) : EngageException(message, code) {
        val statusCode: Int get() = code
    }
}
