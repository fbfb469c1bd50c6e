/*
 * Names the integer SES response codes and offers predicates that classify a raw Int code, so
 * callers compare numbers without converting them to the enum.
 */
package com.valsaro.visualvoicemail.api.model

import com.valsaro.visualvoicemail.model.AuthenticationType

internal enum class SesResponseCode(val code: Int) {
    REQ_SUCCESS(1000),
    INVALID_APP_TOKEN(1001),
    AKA_CHALLENGE(1003),
    INVALID_REQ(1004),
    INVALID_IPAUTH(1005),
    AKA_AUTH_FAILED(1006),
    REQ_FORBIDDEN(1007),
    TOO_MANY_REQ(1009),
    MAX_DEVICES_AUTHORIZED_REACHED(1010),
    MAX_USER_PER_APP_REACHED(1011),
    INVALID_DEVICEID(1020),
    SERVER_ERROR(1111);

    companion object {
        /**
         * Only one code means failure per type: AUTH_AKA on 1006, AUTH_IP on 1005, so
         * isAuthFailed(AUTH_IP, 1006) is false; any other type returns true for every code.
         */
        fun isAuthFailed(authType: AuthenticationType, responseCode: Int): Boolean = when (authType) {
            AuthenticationType.AUTH_AKA -> responseCode == AKA_AUTH_FAILED.code
            AuthenticationType.AUTH_IP -> responseCode == INVALID_IPAUTH.code
            else -> true
        }

        /**
         * True for 1004, 1007, 1020, 1111, 1010 and 1011; 1001, 1003 and 1009 return false here.
         */
        fun isErrorResponseCode(responseCode: Int): Boolean =
            responseCode == INVALID_REQ.code || responseCode == REQ_FORBIDDEN.code || responseCode == INVALID_DEVICEID.code || responseCode == SERVER_ERROR.code || responseCode == MAX_DEVICES_AUTHORIZED_REACHED.code || responseCode == MAX_USER_PER_APP_REACHED.code

        fun isAkaChallenge(responseCode: Int): Boolean = responseCode == AKA_CHALLENGE.code

        fun isValidResponse(responseCode: Int): Boolean = responseCode == REQ_SUCCESS.code
    }
}
