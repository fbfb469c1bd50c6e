/*
 * Turns the token HTTP response into a string: a 200 body goes to AkaDatHelper.parseDeviceDetails
 * with the client id from RunTimeVariables. Any other status removes the stored token list and
 * both client-keyed token entries, closes the response, and throws an ExceptionHandler exception
 * mapped from the status code with the HTTP message.
 */
package com.valsaro.datsdk

import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.datsdk.utils.DATPrefs
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import okhttp3.Response

internal class AkaDatResponseParser(private val helper: AkaDatHelper) : Function1<Response, String> {

    override fun invoke(response: Response): String {
        if (response.code == 200) {
            return AkaDatHelper.parseDeviceDetails(helper, response.body!!.string(), RunTimeVariables.getInstance().clientId)
        }
        val sp = helper.prefs
        sp.remove("com.valsaro.datsdk_aka_token_info_list")
        sp.remove(DATPrefs.buildAkaDatTokenKey(RunTimeVariables.getInstance().clientId))
        sp.remove(DATPrefs.buildAkaTokenKey(RunTimeVariables.getInstance().clientId))
        response.close()
        throw ExceptionHandler.getInstance().createException(ExceptionCode.lookup(response.code.toString()), response.message)
    }

}
