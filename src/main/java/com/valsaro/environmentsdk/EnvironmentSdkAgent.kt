package com.valsaro.environmentsdk

import com.valsaro.exceptionhandlersdk.exception.ASDKException

/**
 * Gives the value configured for a path key (an endpoint URL) in an environment.
 */
interface EnvironmentSdkAgent {
    @Throws(ASDKException::class)
    fun getEnvironmentConfig(environment: String, pathKey: String): String
}
