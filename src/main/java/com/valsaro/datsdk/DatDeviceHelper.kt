/*
 * A DatManager that reports token type 3 and a per-client device details key. It holds
 * popSigningKey, which CarrierTokenHandler sets before the request and parseDeviceDetails saves
 * along with the returned device details.
 */
package com.valsaro.datsdk

import android.content.Context

import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.datsdk.utils.DATPrefs
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import org.json.JSONObject

internal class DatDeviceHelper(context: Context,
                               environment: String, clientId: String, transId: String) : DatManager(
        context, environment, clientId, transId) {

    /**
     * This must be assigned before parseDeviceDetails runs.
     */
    internal lateinit var popSigningKey: String
    override fun getTokenType(): Int {
        return 3;
    }

    /**
     * The key uses the clientId held in RunTimeVariables, while parseDeviceDetails writes under
     * its clientId argument; the two match only when those ids are equal.
     */
    override fun getDeviceDetailsKey(): String? {
        return DATPrefs.deviceDetailsKey(RunTimeVariables.getInstance().clientId);
    }

    companion object {

        // Stores the device details of a DAT response; "" when absent, null when the response can't be parsed
        internal fun parseDeviceDetails(helper: DatDeviceHelper, response: String, clientId: String): String? {
            try {
                val jo = JSONObject(response);
                if (jo.has("Device_Details")) {
                    val dd = jo.getString("Device_Details");
                    helper.prefs.writeString(DATPrefs.deviceDetailsKey(clientId), dd);

                    // If popSigningKey was never set, the access throws and the catch below
                    // returns null, even though the details were already written.
                    helper.prefs.writeString("com.valsaro.datsdk_device_pub_key_rsa", helper.popSigningKey);
                    return dd;
                } else{
                    return "";
                }
            } catch (e: Exception) {
                AsdkLog.e("Got Error Parsing DAT Device Details")
                return null;
            }
        }

    }

}
