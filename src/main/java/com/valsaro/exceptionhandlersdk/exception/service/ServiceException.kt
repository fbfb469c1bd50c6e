package com.valsaro.exceptionhandlersdk.exception.service

import com.valsaro.exceptionhandlersdk.exception.ASDKException

// Exceptions for error statuses a service answers with; code is the HTTP status
class ServiceException {

    class BadRequestException(code: String, message: String?) : ASDKException(code, message)

    class AuthorizationException(code: String, message: String?) : ASDKException(code, message)

    class ServerErrorException(code: String, message: String?) : ASDKException(code, message)

    class UnknownServiceException(code: String, message: String?) : ASDKException(code, message)
}
