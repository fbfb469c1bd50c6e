package com.valsaro.exceptionhandlersdk.exception.io

import com.valsaro.exceptionhandlersdk.exception.ASDKException

/**
 * Thrown when an input or output operation (file, asset, network stream) fails.
 *
 * @param exception the IO failure
 * @param message the message describing the error
 */
class SDKIOException(
    exception: Exception?,
    message: String? = "An error has occurred"
) : ASDKException(message, exception)
