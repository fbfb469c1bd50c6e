/*
 * Turns ExceptionCodes and throwables into ASDKExceptions and logs failures, through one eagerly
 * created handler. Every code-based builder ends in createException, which picks a CustomException
 * subclass for nine codes and a plain ASDKException for the rest; the throwable-based builders
 * wrap the cause with a message, and raiseException throws that wrapper.
 */
package com.valsaro.exceptionhandlersdk.sdk

import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import org.json.JSONException

/**
 * Builds, wraps and logs the SDK's exceptions: each one carries an [ExceptionCode]'s code and a
 * message, the code's description when no message is given.
 */
@Keep
class ExceptionHandler private constructor() {

    companion object {
        @JvmField
        val instance = ExceptionHandler()

        @JvmStatic
        fun getInstance(): ExceptionHandler = instance
    }

    /** A code that has its own exception type gets that type, as callers catch by type. */
    fun createException(code: ExceptionCode, message: String?): ASDKException {
        // A null message falls back to the code's description, so createException(NO_NETWORK,
        // null) gives a NoNetworkException carrying NO_NETWORK's description.
        val text = message ?: code.errorDescription
        return when (code) {
            ExceptionCode.NO_NETWORK -> CustomException.NoNetworkException(message = text)
            ExceptionCode.TIME_NOT_AVAILABLE -> CustomException.TimeNotAvailableException(message = text)
            ExceptionCode.NO_LTE_NETWORK -> CustomException.NoLteNetworkException(message = text)
            ExceptionCode.NO_CARRIER_PRIVILEGES -> CustomException.NoCarrierPrivilegesException(message = text)
            ExceptionCode.NO_REMOTE_COMMUNICATION -> CustomException.CommunicationException(message = text)
            ExceptionCode.ENCRYPTION_FAILURE -> CustomException.EncryptionException(message = text)
            ExceptionCode.DAT_FAILURE -> CustomException.NoDatException(message = text)
            ExceptionCode.NO_SESSION -> CustomException.NoSessionException(message = text)
            ExceptionCode.RETRY_COUNT_FAILURE -> CustomException.RetryFailedException(message = text)
            else -> ASDKException(code.errorCode, text)
        }
    }

    /**
     * getException, createDetailed and buildException(code) return exactly what createException
     * does; buildException(code) passes a null message, so the description is used.
     */
    fun getException(code: ExceptionCode, message: String?): ASDKException = createException(code, message)

    fun createDetailed(code: ExceptionCode, message: String?): ASDKException = createException(code, message)

    fun buildException(code: ExceptionCode): ASDKException = createException(code, null)

    /**
     * This overload and wrapException build the same ASDKException with the throwable as cause; no
     * ExceptionCode is involved.
     */
    fun buildException(throwable: Throwable, message: String?): ASDKException = ASDKException(message, throwable)

    fun wrapException(throwable: Throwable, message: String?): ASDKException = ASDKException(message, throwable)

    /**
     * The text is the code's errorCode, a colon and a space, then the message, or the description
     * when message is null.
     */
    fun createJsonException(code: ExceptionCode, message: String?): JSONException =
        JSONException("${code.errorCode}: ${message ?: code.errorDescription}")

    @Throws(ASDKException::class)
    fun raiseException(throwable: Throwable, message: String?) {
        // Never returns normally; callers catch the wrapper, not the original throwable.
        throw wrapException(throwable, message)
    }

    fun handleException(throwable: Throwable, message: String?) {
        // Logs at error level with the throwable; a null message is replaced by describe's text.
        AsdkLog.e(message ?: describe(throwable), throwable)
    }

    fun report(throwable: Throwable, message: String?) = handleException(throwable, message)

    /**
     * A throwable with no message is described by its class's simple name, e.g. an
     * IllegalStateException without one gives "IllegalStateException".
     */
    fun describe(throwable: Throwable): String = throwable.message ?: throwable::class.java.simpleName
}
