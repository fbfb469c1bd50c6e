package com.valsaro.exceptionhandlersdk.exception.system

import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode

// Exceptions raised by conditions of the system the SDK runs on
class SystemException {

    class NullPointer(
        code: String = ExceptionCode.NULL_VALUE.errorCode,
        message: String? = ExceptionCode.NULL_VALUE.errorDescription
    ) : ASDKException(code, message)
}
