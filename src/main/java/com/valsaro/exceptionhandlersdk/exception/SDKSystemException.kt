package com.valsaro.exceptionhandlersdk.exception

/**
 * This class defines the exception where it is thrown because of the android OS or its system.
 *
 * @param exception the exception thrown by the android system
 * @param message the message describing the error
 */
class SDKSystemException(
    exception: Exception?,
    message: String? = "An error has occurred"
) : ASDKException(message, exception)
