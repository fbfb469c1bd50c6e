/*
 * V4 variant of the response parser, with the cleanup reversed. A non-200 response is closed and
 * thrown as an ExceptionHandler exception mapped from its status, leaving stored tokens untouched.
 * A 200 response first removes the stored token list and both token entries for the given
 * clientId, then parses the body with that clientId.
 */
package com.valsaro.datsdk

import com.valsaro.datsdk.utils.DATPrefs
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import okhttp3.Response

internal class AkaDatV4ResponseParser internal constructor(private val helper: AkaDatHelper, private val clientId: String) :
    Function1<Response, String> {

    override fun invoke(response: Response): String {

        if (response.code != 200) {
            response.close()
            throw ExceptionHandler.getInstance().createException(ExceptionCode.lookup(response.code.toString()), response.message)
        }
        val sp = helper.prefs
        sp.remove("com.valsaro.datsdk_aka_token_info_list")
        sp.remove(DATPrefs.buildAkaDatTokenKey(clientId))
        sp.remove(DATPrefs.buildAkaTokenKey(clientId))
        return AkaDatHelper.parseDeviceDetails(helper, response.body!!.string(), clientId)
    }
}
