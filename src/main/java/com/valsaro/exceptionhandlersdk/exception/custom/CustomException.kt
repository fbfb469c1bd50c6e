package com.valsaro.exceptionhandlersdk.exception.custom

import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode

// Groups the SDK's specific exception types
class CustomException {

    /**
     * code comes first and has a default, so callers pass only the message by name. For example,
     * CommunicationException(message = "timeout") gets code "114". A null message becomes an empty
     * string.
     */
    class CommunicationException(
        code: String = ExceptionCode.NO_REMOTE_COMMUNICATION.errorCode,
        message: String?
    ) : ASDKException(code, message)

    /**
     * None of these types takes a cause, so cause is always null and getException shows only their
     * own stack trace.
     */
    class EncryptionException(
        code : String = ExceptionCode.ENCRYPTION_FAILURE.errorCode,
        message: String = ExceptionCode.ENCRYPTION_FAILURE.errorDescription
    ) : ASDKException(code, message)

    class MissingPublicKeyException(
        code : String  = ExceptionCode.MISSING_PUBLIC_FAILURE.errorCode,
        message: String = ExceptionCode.MISSING_PUBLIC_FAILURE.errorDescription
    ) : ASDKException(code,message)

    /**
     * NoDatException() reports code "2011" with "DAT either expired or not provided.". Either
     * value can be overridden by naming it.
     */
    class NoDatException(
        code : String  = ExceptionCode.DAT_FAILURE.errorCode,
        message: String = ExceptionCode.DAT_FAILURE.errorDescription
    ) : ASDKException(code,message)

    class NoSessionException(
        code : String  = ExceptionCode.NO_SESSION.errorCode,
        message: String = ExceptionCode.NO_SESSION.errorDescription
    ) : ASDKException(code,message)

    class RetryFailedException(
        code : String  = ExceptionCode.RETRY_COUNT_FAILURE.errorCode,
        message: String = ExceptionCode.RETRY_COUNT_FAILURE.errorDescription
    ) : ASDKException(code,message)

    /**
     * This class defines the exception to be thrown when a timeout occurs
     *
     * @param code the error code to be used
     * @param message the exception reason
     */
    class TMOErrorNetworkTimeOut(
        code : String = ExceptionCode.TMO_ERROR_NETWORK_TIMEOUT.errorCode,
        message: String = ExceptionCode.TMO_ERROR_NETWORK_TIMEOUT.errorDescription
    ) : ASDKException(code, message)

    /**
     * This class defines the exception to be thrown when there is an error from the server
     *
     * @param code the error code to be used
     * @param message the exception reason
     */
    class TMOErrorServerError(
        code : String = ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode,
        message: String = ExceptionCode.TMO_ERROR_SERVER_ERROR.errorDescription
    ) : ASDKException(code, message)

    /**
     * This class defines exceptions where either the exception is not defined or unknown
     *
     * @param code the error code to be used
     * @param message the exception reason
     */
    class TMOUnknownError(
        code : String = ExceptionCode.TMO_UNKNOWN_ERROR.errorCode,
        message: String = ExceptionCode.TMO_UNKNOWN_ERROR.errorDescription
    ) : ASDKException(code, message)

    /**
     * Exception thrown by the TMO system
     *
     * @param code error code to be used
     * @param message exception reason
     */
    class UnknownCustomException(
        code : String = ExceptionCode.TMO_UNKNOWN_ERROR.errorCode,
        message: String = ExceptionCode.TMO_UNKNOWN_ERROR.errorDescription
    ) : ASDKException(code,message)

    class NoNetworkException(
        code : String = ExceptionCode.NO_NETWORK.errorCode,
        message: String = ExceptionCode.NO_NETWORK.errorDescription
    ) : ASDKException(code, message)

    class TimeNotAvailableException(
        code : String = ExceptionCode.TIME_NOT_AVAILABLE.errorCode,
        message: String = ExceptionCode.TIME_NOT_AVAILABLE.errorDescription
    ) : ASDKException(code, message)

    class NoLteNetworkException(
        code : String = ExceptionCode.NO_LTE_NETWORK.errorCode,
        message: String = ExceptionCode.NO_LTE_NETWORK.errorDescription
    ) : ASDKException(code, message)

    class NoCarrierPrivilegesException(
        code : String = ExceptionCode.NO_CARRIER_PRIVILEGES.errorCode,
        message: String = ExceptionCode.NO_CARRIER_PRIVILEGES.errorDescription
    ) : ASDKException(code, message)
}
