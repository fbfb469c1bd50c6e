/*
 * Builds and sends the DAT carrier-token request and returns its response stream with later
 * handling steps attached. The incoming list of carrier token records is first saved to prefs,
 * then read back to confirm that a token exists. Device identifiers, the device public key, FCM
 * and biometric flags are then packed into one JSON payload. The flag useV4 chooses the storage
 * key, the endpoint config name, the payload field and the call name throughout. This class sets
 * helper.popSigningKey and fills a shared SessionAction.Builder, which AkaDatCallStep7 and
 * AkaDatCallStep8 later receive.
 */
package com.valsaro.datsdk

import com.google.gson.Gson
import com.valsaro.commonssdk.fcm.FCMTokenRepo
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.commonssdk.utils.BasUtils
import com.valsaro.commonssdk.utils.DeviceUtils
import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.datsdk.utils.DATPrefs
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.SDKSystemException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.CryptoUtils
import com.valsaro.popsigning.RsaKeyPairHelper

import deviceauth.ImsiUtils

import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.d
import io.reactivex.internal.operators.observable.k

import java.util.ArrayList

import okhttp3.x

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Used as an RxJava Function, so the input arrives untyped and must be an ArrayList of
 * CarrierTokenInfo.
 */
internal class CarrierTokenHandler constructor(val useV4: Boolean, val helper: DatDeviceHelper) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        val tokenInfoList: ArrayList<CarrierTokenInfo> = t as ArrayList<CarrierTokenInfo>
        // With two tokens, V4 stores the whole list as one JSON array string, while V3 stores only
        // the carrierToken of the first element under a per-client key.
        if (useV4) {
            val json = Gson().toJson(tokenInfoList)
            helper.prefs.writeString("com.valsaro.datsdk_aka_token_info_list", json)
        } else {
            helper.prefs.writeString(DATPrefs.carrierTokenKey(RunTimeVariables.getInstance().clientId), tokenInfoList.get(0).carrierToken)
        }
        for (i in tokenInfoList) {
            AsdkLog.d("carrierTokenRequest: %s", i)
        }

        // Build session action/track details
        val sessionBuilder = SessionAction.Builder()

        // Check for empty tokens
        val readCarrierToken: String? = helper.prefs.readString(
                if (useV4) "com.valsaro.datsdk_aka_token_info_list" else DATPrefs.carrierTokenKey(RunTimeVariables.getInstance().clientId))
        // In V4 the stored value is the JSON array text, so an empty list is stored as "[]"; the
        // token list itself is therefore checked as well.
        if (readCarrierToken == null || readCarrierToken.isEmpty() || (useV4 && tokenInfoList.isEmpty())) {
            // This throws before any network work starts, so nothing is sent when no usable token
            // was stored.
            throw ExceptionHandler.getInstance().createException(ExceptionCode.MISSING_INPUT, "akaToken is empty");
        }

        //Get API enpoint from env....
        val endpoint = helper.environment.getEnvironmentConfig(RunTimeVariables.getInstance().environment,
                if (useV4) "API_DAT_AKA_TOKEN_V4" else "API_DAT_AKA_TOKEN_V3");
        // The route and provider are recorded on the builder that is later passed to Step7 and
        // Step8.
        sessionBuilder.addExtraAction(Pair("apiRoute", endpoint), Pair("apiProvider", "dat"))
        // The start time is taken before the identifiers are gathered and the payload is built.
        sessionBuilder.addTimestamp("apiStartTime", helper.networkTime.getSystemOrCachedTime())

        val fcm_Id = FCMTokenRepo.getFCMTokenForEnv(RunTimeVariables.getInstance().environment)

        // ---- start fetching relevant IDs ----
        var imsi: String? = null
        // Only SecurityException is caught here, for example when the phone permission is missing;
        // imsi then stays null and becomes "" below.
        try {
            imsi = ImsiUtils.getImsi(helper.context)
        } catch (se: SecurityException) {
            AsdkLog.e(se, "Using empty values for imsi")
        }

        var imei: String? = null
        try {
            // The elvis operator turns a null IMEI into "", so it is left out of the attributes.
            imei = ImsiUtils.getImei(helper.context) ?: ""
        } catch (se: SecurityException) {
            AsdkLog.e(se, "Using empty values for imei")
        }

        var msisdn: String? = null;
        try {
            // When the use_hardcoded_msisdn pref is true, msisdn is "" instead of being read from
            // the device.
            msisdn = if (helper.prefs.readBoolean("com.valsaro.datsdk_use_hardcoded_msisdn")) "" else ImsiUtils.getMsisdn(helper.context);
        } catch (se: SecurityException) {
            AsdkLog.e(se, "Using empty values for msisdn")
        }

        val deviceAttributes = JSONObject()
        val da: Exception
        try {
            // Only null is skipped here, so an empty msisdn is still sent as "".
            msisdn?.let { deviceAttributes.put("msisdn", msisdn) }
            if (imsi == null) {
                imsi = "";
                AsdkLog.d("telephonyManager.getSubscriberId null, sending hardcoded: ");
            }
            if (imei == null) {
                imei = "";
                AsdkLog.d("telephonyManager.getDeviceId null, sending hardcoded: ");
            }
            // Unlike msisdn, an empty imei or imsi is left out entirely rather than sent as "".
            if (imei != "")
                deviceAttributes.put("imei", imei)
            if (imsi != "")
                deviceAttributes.put("imsi", imsi)

            // DatDeviceHelper.parseDeviceDetails later persists this key, so it has to be set here
            // first; popSigningKey is lateinit, and reading it before this point throws.
            helper.popSigningKey = CryptoUtils.toPublicKeyPem(RsaKeyPairHelper.getDevicePublicKey());
            deviceAttributes.put("Pop_Signing_Key", helper.popSigningKey);
        } catch (e: Exception) {
            da = e
            throw ExceptionHandler.getInstance().createException(ExceptionCode.ILLEGAL_STATE, "can't build deviceAttributes element, $da");
        }

        val jo = JSONObject();
        try {
            jo.put("trans_id", RunTimeVariables.getInstance().transId)
            jo.put("iam", JSONObject().put("client_id", RunTimeVariables.getInstance().clientId));

            if (useV4) {
                // The stored V4 text is parsed back, so the tokens are embedded as a JSON array,
                // for example [{...}], rather than as a quoted string.
                val carrierTokens: JSONArray = JSONArray(helper.prefs.readString("com.valsaro.datsdk_aka_token_info_list"))
                jo.put("carrier_token_info", carrierTokens)

            } else {
                // V3 sends the single stored token string.
                jo.put("carrier_token", helper.prefs.readString(DATPrefs.carrierTokenKey(RunTimeVariables.getInstance().clientId)))
            }
            jo.put("FCM_ID", fcm_Id)
            jo.put("device", DeviceUtils.buildDeviceJson(helper.context))
            jo.put("Device_Attributes", deviceAttributes)
            // Booleans are sent as the strings "true" or "false".
            jo.put("isDeviceBioEnrolled", BasUtils.hasEnrolledBiometrics().toString())
            jo.put("isDeviceBioCapable", BasUtils.isBiometricAvailable().toString())
            jo.put("isDeviceBioRegistered", RunTimeVariables.getInstance().isBioRegistered.toString())
            jo.put("isPushNotificationsEnabled", DeviceUtils.areNotificationsEnabledFor(helper.context).toString())
        } catch (e: JSONException) {
            AsdkLog.e(e)
            ExceptionHandler.getInstance()
            throw SDKSystemException(e, e.message)
        }
        // Prep network call paras
        val networkCallable: NetworkCallable<Any> = NetworkCallable()
        // The name separates V4 calls from V3 calls.
        networkCallable.name = if (useV4) "DatV4" else "DatV3";

        val response = networkCallable.applyUrl(endpoint).applyPayload(
                jo.toString()).asObservable()
                .c(x::class.java)
        // Chain the response handling steps onto the request observable
        val handled = k(response, AkaDatCallStep6(helper))
        // Step7 and Step8 share the same sessionBuilder, so the route and start time recorded
        // above reach them.
        val tracked = d(handled, AkaDatCallStep7(sessionBuilder, helper), Functions.c)
        return d(tracked, Functions.c, AkaDatCallStep8(sessionBuilder, helper))

    }
}
