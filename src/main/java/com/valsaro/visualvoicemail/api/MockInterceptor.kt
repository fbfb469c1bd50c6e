/*
 * Fakes the SES generic_devices endpoint inside OkHttp by answering requests from bundled asset
 * JSON files instead of reaching the network. intercept reads the posted JSON array. The key set
 * of its first object picks the IP or EAP-AKA family, and the key set of the second object picks
 * the operation. It then returns a file from JSON_MAP either unchanged or after rewriting it. The
 * MSISDN and service-instance answers pass through Gson models so their response codes and token
 * fields can be edited. Empty results become 404 and other failures become 400.
 */
package com.valsaro.visualvoicemail.api

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.visualvoicemail.api.model.AppTokenMessage
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.api.model.SesResponseCode
import com.valsaro.visualvoicemail.utils.Utility
import java.io.FileNotFoundException
import java.time.OffsetDateTime
import java.time.ZoneOffset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject

@Suppress("TooManyFunctions")
class MockInterceptor(private val appContext: Context, private val utility: Utility) : Interceptor {

    companion object {
        const val AKA_MSISDN = "AKA_MSISDN"
        const val AKA_Service_Provision = "AKA_Service_Provision"
        const val AKA_Service_Instance = "AKA_Service_Instance"
        const val AKA_Manage_Push_Token = "AKA_Manage_Push_Token"
        const val IP_MSISDN = "IP_MSISDN"
        const val IP_Service_Provision = "IP_Service_Provision"
        const val IP_Service_Instance = "IP_Service_Instance"
        const val IP_Manage_Push_Token = "IP_Manage_Push_Token"
        const val ThreegppAuthAkaImsi = "ThreegppAuthAkaImsi"
        const val ThreegppAuthAkaChallenge = "ThreegppAuthAkaChallenge"
        const val SES_API_NAME = "generic_devices"
        const val SUCCESS_CODE: Int = 200

        /**
         * Maps each scenario key to an asset path. AKA_MSISDN and ThreegppAuthAkaChallenge share
         * one file, but only the AKA_MSISDN answer is rewritten by changeMSISDNResponse.
         */
        val JSON_MAP: Map<String, String> = mapOf(
            IP_MSISDN to "sesJsonResponses/SES_IPAUTH_getMSISDN_success.json",
            IP_Service_Provision to "sesJsonResponses/SES_IPAUTH_manageServiceProvision_success.json",
            IP_Service_Instance to "sesJsonResponses/SES_IPAUTH_manageServiceInstance_success.json",
            IP_Manage_Push_Token to "sesJsonResponses/SES_IPAUTH_managePushToken_success.json",
            AKA_MSISDN to "sesJsonResponses/SES_EAP_AKA_CHALLENGE_RSP_MSISDNOBJECT_success.json",
            AKA_Service_Provision to "sesJsonResponses/SES_EAP_manageServiceProvision_success.json",
            AKA_Service_Instance to "sesJsonResponses/SES_EAP_manageServiceInstance_success.json",
            AKA_Manage_Push_Token to "sesJsonResponses/SES_AKA_managePushToken_success.json",
            ThreegppAuthAkaImsi to "sesJsonResponses/SES_EAP_AKA_AKAIMSI_success.json",
            ThreegppAuthAkaChallenge to
                "sesJsonResponses/SES_EAP_AKA_CHALLENGE_RSP_MSISDNOBJECT_success.json"
        )
    }

    @Suppress("TooGenericExceptionThrown")
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val uri = chain.request().url.toUri().toString()
        // The segment after the last slash must equal SES_API_NAME. For example,
        // .../v1/generic_devices yields generic_devices, while a URI ending generic_devices?a=1
        // yields generic_devices?a=1 and falls to the 400 path.
        val apiName = uri.substringAfterLast("/")
        val body = chain.request().body
        var responseStr = ""
        // Stays empty when the request holds only one object, so the later second-object
        // comparisons then test an empty key set.
        var constructedJsonArrayMap = mapOf<String, Any?>()
        try {
            if (apiName.equals(SES_API_NAME)) {
                // A null body fails on !! and malformed JSON fails in JSONArray. Both exceptions
                // end in the generic 400 response below.
                val jsonRequest = JSONArray(body!!.bodyToString())
                val jsonArrayList = ArrayList<JSONObject>()
                for (i in 0 until jsonRequest.length()) {
                    jsonArrayList.add(jsonRequest.getJSONObject(i))
                }

                // An empty request array makes index 0 throw, which also becomes a 400.
                val jsonArrayMap = jsonArrayList[0].toMap()
                if (jsonArrayList.size > 1) {
                    constructedJsonArrayMap = jsonArrayList[1].toMap()
                }

                when {
                    // Branches compare key sets only, not values, so any request carrying the same
                    // field names matches. The first true branch wins.
                    jsonArrayMap.keys == threeGppAuthIpSerializedMap().keys -> {

                        responseStr = when {
                            constructedJsonArrayMap.keys == getMSISDNMessageObjectMap().keys ->
                                changeMSISDNResponse(IP_MSISDN)

                            constructedJsonArrayMap.keys == getManageServiceProvisionMap().keys ->
                                getJsonFromFile(IP_Service_Provision)

                            constructedJsonArrayMap.keys == getManageServiceInstanceMap().keys ->
                                changeServiceInstanceResponse(IP_Service_Instance)

                            constructedJsonArrayMap.keys == getManagePushTokenMap().keys ->
                                getJsonFromFile(IP_Manage_Push_Token)

                            else -> ""
                        }
                    }

                    jsonArrayMap.keys == getThreeGppAuthSerializedMap().keys -> {

                        responseStr = when {
                            constructedJsonArrayMap.keys == getMSISDNMessageObjectMap().keys ->
                                changeMSISDNResponse(AKA_MSISDN)

                            constructedJsonArrayMap.keys == getManageServiceProvisionMap().keys ->
                                getJsonFromFile(AKA_Service_Provision)

                            constructedJsonArrayMap.keys == getManageServiceInstanceMap().keys ->
                                changeServiceInstanceResponse(AKA_Service_Instance)

                            constructedJsonArrayMap.keys == getManagePushTokenMap().keys ->
                                getJsonFromFile(AKA_Manage_Push_Token)

                            else -> ""
                        }

                    }

                    // The IMSI step answers without looking at the second object.
                    jsonArrayMap.keys == getThreegppAuthAkaImsiMap().keys -> {

                        responseStr = getJsonFromFile(ThreegppAuthAkaImsi)
                    }

                    jsonArrayMap.keys == getThreegppAuthAkaChallengeMap().keys -> {

                        // The challenge step only answers when the second object has the MSISDN
                        // request keys. Anything else leaves the string empty and ends as 404.
                        responseStr = if (constructedJsonArrayMap.keys == getMSISDNMessageObjectMap().keys)
                            getJsonFromFile(ThreegppAuthAkaChallenge)
                        else ""
                    }
                    else -> {
                        // An unmatched request is only logged here; the empty string then becomes
                        // a 404 below.
                        Log.e("Mock Interceptor", "Request Match Not Found")
                        responseStr = ""
                    }
                }
            } else throw Exception("bad Request")

            if (!responseStr.isEmpty()) {
                // Builds the reply directly without calling chain.proceed, so no request goes out.
                // OkHttp's builder needs the request, protocol, code and message set before build.
                return okhttp3.Response.Builder()
                    .code(SUCCESS_CODE)
                    .protocol(Protocol.HTTP_2)
                    .message("SUCCESS")
                    .body(responseStr.toByteArray(Charsets.UTF_8).toResponseBody("application/json".toMediaTypeOrNull()))
                    .request(chain.request())
                    .build()

            } else {
                // An empty string from any branch is treated as a missing file so the catch block
                // can turn it into a 404.
                throw FileNotFoundException("Json File not found")
            }
        } catch (e: Exception) {
            Log.e("Mock Interceptor", "exception response", e)
            // Every exception is logged, including the FileNotFoundException raised above. Only
            // that type maps to 404.
            return when (e) {
                is FileNotFoundException -> {
                    okhttp3.Response.Builder()
                        .code(404)
                        .protocol(Protocol.HTTP_2)
                        .message("File not found")
                        .body("".toResponseBody("application/json".toMediaTypeOrNull()))
                        .request(chain.request())
                        .build()
                }
                else -> {
                    // Other failures, such as the bad-request exception or JSON parse errors,
                    // become 400 with e.toString() as the status message.
                    okhttp3.Response.Builder()
                        .code(400)
                        .protocol(Protocol.HTTP_2)
                        .message(e.toString())
                        .body("".toResponseBody("application/json".toMediaTypeOrNull()))
                        .request(chain.request())
                        .build()
                }
            }
        }
    }

    /**
     * Returns an empty string for keys absent from JSON_MAP, which intercept turns into a 404.
     * Present keys are read from the app's assets.
     */
    private fun getJsonFromFile(jsonMapKey: String): String {

        return if (JSON_MAP.containsKey(jsonMapKey)) {
            appContext.assets.readAssetsFile(JSON_MAP.getValue(jsonMapKey))
        } else ""
    }

    @Suppress("MagicNumber")
    private fun changeMSISDNResponse(jsonMapKey: String): String {
        val msisdnObjectJson = getJsonFromFile(jsonMapKey)
        // The asset must be a JSON array whose element 0 fits AppTokenMessage and element 1 fits
        // MSISDNResponse. An empty result from getJsonFromFile throws in JSONArray here and
        // becomes a 400, not a 404.
        val jArray = JSONArray(msisdnObjectJson)
        val jsonArray = JSONArray()

        val authTokenObject = Gson().fromJson(
            jArray[0].toString(),
            object : TypeToken<AppTokenMessage>() {}.type
        ) as AppTokenMessage
        val computedMsisdnResponse = Gson().fromJson(
            jArray[1].toString(),
            object : TypeToken<MSISDNResponse>() {}.type
        ) as MSISDNResponse

        computedMsisdnResponse.msisdn = ""

        val msisdn = MSISDN(computedMsisdnResponse.msisdn)
        // When any of the three emptiness checks holds, both objects get the INVALID_IPAUTH code
        // before they are serialised.
        if (msisdn.isEmpty ||
            msisdn.isEmptyContactNumber || msisdn.isBlank
        ) {
            authTokenObject.responseCode =
                SesResponseCode.INVALID_IPAUTH.code
            computedMsisdnResponse.responseCode =
                SesResponseCode.INVALID_IPAUTH.code
        }
        // Each model is round-tripped through Gson and JSONObject, so the output keeps the
        // two-element array shape of the asset with the edited fields.
        jsonArray.put(JSONObject(Gson().toJson(authTokenObject)))
        jsonArray.put(JSONObject(Gson().toJson(computedMsisdnResponse)))
        return jsonArray.toString()

    }

    /**
     * Uses the same two-element asset layout as changeMSISDNResponse, with ServiceInstanceMessage
     * as the second element. It replaces the instance token and its expiration time.
     */
    private fun changeServiceInstanceResponse(jsonMapKey: String): String {
        var decodedSitToken: String = ""
        val serviceInstJson = getJsonFromFile(jsonMapKey)
        val jArray = JSONArray(serviceInstJson)
        val jsonArray = JSONArray()

        val authTokenObject = Gson().fromJson(
            jArray[0].toString(),
            object : TypeToken<AppTokenMessage>() {}.type
        ) as AppTokenMessage
        val computedServiceAuthResponse = Gson().fromJson(
            jArray[1].toString(),
            object : TypeToken<ServiceInstanceMessage>() {}.type
        ) as ServiceInstanceMessage

        computedServiceAuthResponse.instanceToken.serviceInstanceToken =
            try {
                decodedSitToken = utility.getBase64Decoded("")
                decodedSitToken
            } catch (e: IllegalArgumentException) {
                // A decoding IllegalArgumentException marks both objects INVALID_IPAUTH and stores
                // an empty token instead of failing the request, so the reply is still a 200.
                Log.e("Mock Interceptor", "Failed to decode sit-token", e)
                authTokenObject.responseCode =
                    SesResponseCode.INVALID_IPAUTH.code
                computedServiceAuthResponse.responseCode =
                    SesResponseCode.INVALID_IPAUTH.code
                ""
            }
        // Expiration is always now in UTC plus 48 hours, written by OffsetDateTime.toString with a
        // Z offset, so each call returns a fresh window.
        computedServiceAuthResponse.instanceToken.expirationTime =
            OffsetDateTime.now(ZoneOffset.UTC).plusHours(48L).toString()

        jsonArray.put(JSONObject(Gson().toJson(authTokenObject)))
        jsonArray.put(JSONObject(Gson().toJson(computedServiceAuthResponse)))
        return jsonArray.toString()
    }
}
