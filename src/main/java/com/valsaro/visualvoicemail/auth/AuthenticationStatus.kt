/*
 * Holds one result: a success flag, a message that defaults to empty and an error code, plus
 * nullable response objects and two flags that start false and are set afterwards.
 */
package com.valsaro.visualvoicemail.auth

import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallenge
import com.valsaro.visualvoicemail.oobe.ErrorCode

data class AuthenticationStatus (val isSuccess: Boolean, val message: String = "", val errorCode: ErrorCode){
   /**
    * These body properties stay out of equals, hashCode and copy, so a copy resets them.
    */
   var msisdnResponse: MSISDNResponse? = null
   var serviceInstanceMessage: ServiceInstanceMessage? = null
   var threegppAuthAkaChallenge: ThreegppAuthAkaChallenge? = null
   var shouldFallToFullAka = false
   var shouldFallToIpAuth = false

}
