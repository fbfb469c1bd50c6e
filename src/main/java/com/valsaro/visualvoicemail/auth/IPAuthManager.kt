/*
 * Declares suspend operations that take a base64 device id and return AuthenticationStatus. One
 * overload also reports through a suspend callback. The companion groups three API label
 * constants.
 */
package com.valsaro.visualvoicemail.auth

import com.valsaro.visualvoicemail.api.model.MSISDNResponse

interface IPAuthManager {
    suspend fun getMsisdnIp(deviceIdBase64: String): AuthenticationStatus

    suspend fun getMsisdnIp(
        deviceIdBase64: String,
        isSuccess: suspend (Boolean, Int, String) -> Unit
    ): AuthenticationStatus

    suspend fun performIPAuthentication(deviceIdBase64: String, attachedMSISDNResponse: MSISDNResponse? = null): AuthenticationStatus

    companion object {
        /**
         * This list comes before the constants, but const values are inlined, so it holds the
         * three strings, not nulls.
         */
        val apiNames = listOf(getMSISDNIP, getManageServiceInstanceIP, getManageServiceProvisionIP)
        const val getMSISDNIP = "VMS2"
        const val getManageServiceInstanceIP = "VMS4"
        const val getManageServiceProvisionIP = "VMS3"
    }
}
