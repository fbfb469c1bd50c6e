/*
 * Turns each voicemail, greeting, account and device request into a call on one of three service
 * objects, and every public method except retrieveSupportedFeatures and
 * setCellularNetworkForSocket hands that call to getResult from ApiResultSource, so callers
 * receive an ApiResult instead of a raw Response. Voicemail and greeting calls build their headers
 * with headerUtil.provideHeaders for the given MSISDN, while account calls use
 * provideHeadersForAccountApi with a short description string. The apiGenericDevices overloads
 * serialize one or two model objects into a JSON object list and send it through whatever service
 * sesApiProvider currently supplies, which setCellularNetworkForSocket can replace. The class
 * holds no mutable state of its own between calls.
 */
package com.valsaro.visualvoicemail.api

import android.content.Context
import android.net.Network
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.apiServices.AccountApiServices
import com.valsaro.visualvoicemail.account.model.AddFeatureRequest
import com.valsaro.visualvoicemail.account.model.GetFeatureByIdResponse
import com.valsaro.visualvoicemail.account.model.SupportedFeaturesResponse
import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.FlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.GenericResponse
import com.valsaro.visualvoicemail.api.model.GreetingResponse
import com.valsaro.visualvoicemail.api.model.GreetingTitleUpdateRequest
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.MSISDNMessageObject
import com.valsaro.visualvoicemail.api.model.ManagePushTokenRequest
import com.valsaro.visualvoicemail.api.model.ManageServiceProvision
import com.valsaro.visualvoicemail.api.model.ManageServiceServiceInstance
import com.valsaro.visualvoicemail.api.model.ThreegppAuth
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallengeResponse
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaImsi
import com.valsaro.visualvoicemail.api.model.ThreegppAuthIP
import com.valsaro.visualvoicemail.api.model.UpdateFlagResponse
import com.valsaro.visualvoicemail.api.model.VMFlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.VMPinVerifyRequest
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.api.model.VMProfileResponse
import com.valsaro.visualvoicemail.api.model.VMTranscriptUpdateRequest
import com.valsaro.visualvoicemail.api.model.VVMProfileChangePin
import com.valsaro.visualvoicemail.api.model.VerifyVVMPinResponse
import com.valsaro.visualvoicemail.api.model.VoicemailResponse
import com.valsaro.visualvoicemail.api.model.VoicemailsDeleteModel
import com.valsaro.visualvoicemail.utils.JsonUtil
import java.util.UUID
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response

// Propagates API calls to server and returns result
@OpenForTesting
class RemoteDataSource(
    private val appContext: Context,
    private val headerUtil: HeaderUtil,
    private val sesApiProvider: SESApiProvider,
    private val vmSvcAPI: VMSvcAPI,
    private val accountApiServices: AccountApiServices
) : ApiResultSource() {

    /**
     * GenericDevices
     */
    suspend fun apiGenericDevices(threegppAuthAkaImsi: ThreegppAuthAkaImsi): ApiResult<JsonArray> {
        // Single-object variant: the IMSI model becomes a one-element JSON list. The list is built
        // inside the lambda, so serialization runs only when getResult invokes the call.
        return getResult(
            apiCall = {
                var jsonObjectArray = JsonUtil.getJsonObjectArray(listOf(threegppAuthAkaImsi))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * Unlike the other account calls, this returns the raw Retrofit Response without going through
     * getResult, so the caller must check success and read the body itself.
     */
    suspend fun retrieveSupportedFeatures(): Response<SupportedFeaturesResponse> {
        return accountApiServices.supportedFeatures(
            headerUtil.provideHeadersForAccountApi("Retrieving Supported Features")
        )
    }

    /**
     * Each two-object overload sends its arguments as a two-element list in parameter order, here
     * the challenge response first and the MSISDN message second. Changing the order in listOf
     * changes the order of the JSON objects in the request body.
     */
    suspend fun apiGenericDevices(
        threegppAuthAkaChallengeResponse: ThreegppAuthAkaChallengeResponse,
        msisdnMessageObject: MSISDNMessageObject
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray = JsonUtil.getJsonObjectArray(
                    listOf(
                        threegppAuthAkaChallengeResponse,
                        msisdnMessageObject
                    )
                )
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * Same pattern as the other overloads: auth object first, provisioning object second. Only the
     * Kotlin parameter types select which overload runs.
     */
    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        messageServiceProvision: ManageServiceProvision
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuth, messageServiceProvision))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * IP-based auth variant of the provisioning request. It is identical to the ThreegppAuth
     * version except for the first element's type.
     */
    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        messageServiceProvision: ManageServiceProvision
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuthIP, messageServiceProvision))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * Pairs ThreegppAuth with a service-instance object, giving a two-element list in that order.
     */
    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        manageServiceServiceInstance: ManageServiceServiceInstance
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuth, manageServiceServiceInstance))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * IP-based auth paired with a service-instance object.
     */
    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        manageServiceServiceInstance: ManageServiceServiceInstance
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuthIP, manageServiceServiceInstance))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * ThreegppAuth paired with an MSISDN message object.
     */
    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        msisdnMessageObject: MSISDNMessageObject
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuth, msisdnMessageObject))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * IP-based auth paired with an MSISDN message object.
     */
    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        msisdnMessageObject: MSISDNMessageObject
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuthIP, msisdnMessageObject))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * ThreegppAuth paired with a push-token request. The token object always goes second in the
     * list.
     */
    suspend fun apiGenericDevices(
        threegppAuth: ThreegppAuth,
        managePushTokenRequest: ManagePushTokenRequest
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuth, managePushTokenRequest))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * IP-based auth paired with a push-token request.
     */
    suspend fun apiGenericDevices(
        threegppAuthIP: ThreegppAuthIP,
        managePushTokenRequest: ManagePushTokenRequest
    ): ApiResult<JsonArray> {
        return getResult(
            apiCall = {
                var jsonObjectArray =
                    JsonUtil.getJsonObjectArray(listOf(threegppAuthIP, managePushTokenRequest))
                apiCallToServer(jsonObjectArray)
            }
        )
    }

    /**
     * Shared sender for every apiGenericDevices overload. It asks the provider for its service on
     * each call instead of caching it in this class, so a service replaced through
     * setCellularNetworkForSocket is picked up by later device requests.
     */
    private suspend fun apiCallToServer(jsonObjectArray: List<JsonObject>): Response<JsonArray> {
        return sesApiProvider.getSESApiService().apiGenericDevices(jsonObjectArray)
    }

    /**
     * The fixed description "Adding Soc" is passed to the account header builder. The two nulls
     * sit between the headers and the request body, and the body is built here from the feature
     * code and subscription type.
     */
    suspend fun addFeatureToAccount(
        featureCode: String,
        subscriptionType: AddFeatureRequest.SubscriptionType
    ): ApiResult<Unit> {
        return getResult(
            apiCall = {
                accountApiServices.addFeature(
                    headerUtil.provideHeadersForAccountApi("Adding Soc"),
                    null,
                    null,
                    AddFeatureRequest(featureCode, subscriptionType)
                )
            }
        )
    }

    /**
     * The request body is passed unchanged, and the result is typed with the same
     * VoicemailsDeleteModel class as the request.
     */
    suspend fun deleteBulkVoicemails(
        msisdn: MSISDN,
        voicemailsDeleteModel: VoicemailsDeleteModel
    ): ApiResult<VoicemailsDeleteModel> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteBulkVoiceMails(
                    headerUtil.provideHeaders(msisdn),
                    voicemailsDeleteModel
                )
            }
        )
    }

    /**
     * Unlike the other account calls, the header description comes from the caller's xWorkflow
     * argument. The feature code is the first argument, ahead of the headers, and three trailing
     * arguments are passed as null.
     */
    suspend fun deleteFeature(
        featureCode: String,
        xWorkflow: String
    ): ApiResult<Unit> {
        return getResult(
            apiCall = {
                accountApiServices.deleteFeatureById(
                    featureCode,
                    headerUtil.provideHeadersForAccountApi(xWorkflow),
                    null,
                    null,
                    null
                )
            }
        )
    }

    /**
     * The object id is passed ahead of the MSISDN-derived header map.
     */
    suspend fun deleteGreeting(
        msisdn: MSISDN,
        objectId: String
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteGreeting(objectId, headerUtil.provideHeaders(msisdn))
            }
        )
    }

    /**
     * The flag is forwarded as a raw String, whereas deleteVoicemailFlag converts a Flag through
     * its displayName.
     */
    suspend fun deleteGreetingFlag(
        msisdn: MSISDN,
        objectId: String,
        flag: String
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteGreetingFlag(
                    objectId, flag, headerUtil.provideHeaders(msisdn)
                )
            }
        )
    }

    suspend fun deleteVoicemail(
        msisdn: MSISDN,
        objectId: String
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteVoicemail(objectId, headerUtil.provideHeaders(msisdn))
            }
        )
    }

    /**
     * The server receives flag.displayName, not the enum constant's name, so renaming a Flag's
     * display name changes what is sent.
     */
    suspend fun deleteVoicemailFlag(
        msisdn: MSISDN,
        objectId: String,
        flag: Flag
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteVoicemailFlag(
                    objectId, flag.displayName, headerUtil.provideHeaders(msisdn)
                )
            }
        )
    }

    /**
     * Bulk flag removal reuses VMFlagUpdateRequest as its body and returns a
     * VoicemailsDeleteModel.
     */
    suspend fun deleteVoicemailsFlag(
        msisdn: MSISDN,
        vmFlagUpdateRequest: VMFlagUpdateRequest
    ): ApiResult<VoicemailsDeleteModel> {
        return getResult(
            apiCall = {
                vmSvcAPI.deleteVoicemailsFlag(
                    headerUtil.provideHeaders(msisdn),
                    vmFlagUpdateRequest
                )
            }
        )
    }

    /**
     * Only the URL is passed, with no MSISDN headers, unlike every other vmSvcAPI call in this
     * class.
     */
    suspend fun downloadAudioPayload(audioPayloadURL: String): ApiResult<ResponseBody> {
        return getResult(
            apiCall = { vmSvcAPI.downloadAudioPayload(audioPayloadURL) }
        )
    }

    /**
     * audioType contributes only its mimeType string to the request, followed by the object id and
     * the headers.
     */
    suspend fun getGreetingByObjectId(
        msisdn: MSISDN,
        audioType: AudioType,
        objectId: String
    ): ApiResult<GreetingResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.getGreetingByObjectId(
                    audioType.mimeType,
                    objectId,
                    headerUtil.provideHeaders(msisdn)
                )
            }
        )
    }

    /**
     * The header map returned by provideHeaders is mutated before sending, so it must be a mutable
     * map. With the default providePayload = false, the extra header is "providePayload" set to
     * the string "false", while true gives "true".
     */
    suspend fun getGreetings(
        msisdn: MSISDN,
        audioType: AudioType,
        offset: Int,
        count: Int,
        providePayload: Boolean = false
    ): ApiResult<GreetingResponse> {
        // The header is added inside the lambda, so a fresh map is built and extended each time
        // getResult runs the call.
        return getResult(
            apiCall = {
                val headers = headerUtil.provideHeaders(msisdn)
                headers["providePayload"] = providePayload.toString()

                vmSvcAPI.getGreetings(
                    audioType.mimeType,
                    offset,
                    count,
                    headers
                )
            }
        )
    }

    /**
     * Profile fetch needs only the MSISDN headers and has no body or query arguments.
     */
    suspend fun getVMProfile(msisdn: MSISDN): ApiResult<VMProfileResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.getVMProfile(headerUtil.provideHeaders(msisdn))
            }
        )
    }

    /**
     * Named arguments are used here, so the order of getVoicemail's parameters on the service does
     * not matter to this call.
     */
    suspend fun getVoicemail(msisdn: MSISDN, resourceUrl: String): ApiResult<VoicemailResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.getVoicemail(
                    headerMap = headerUtil.provideHeaders(msisdn),
                    resourceUrl = resourceUrl
                )
            }
        )
    }

    /**
     * The rename request body is forwarded as is, with the MSISDN headers.
     */
    suspend fun renameGreeting(
        msisdn: MSISDN,
        greetingTitleUpdateRequest: GreetingTitleUpdateRequest
    ): ApiResult<GenericResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.renameGreeting(
                    headerUtil.provideHeaders(msisdn),
                    greetingTitleUpdateRequest
                )
            }
        )
    }

    /**
     * Uses the fixed description "Retrieving the Account Status". Unlike
     * retrieveSupportedFeatures, the response is wrapped through getResult.
     */
    suspend fun retrieveAccountStatus(): ApiResult<GetFeatureByIdResponse> {
        return getResult(
            apiCall = {
                accountApiServices.getFeatures(
                    headerUtil.provideHeadersForAccountApi("Retrieving the Account Status")
                )
            }
        )
    }

    /**
     * deltaSyncFromDate defaults to null and is passed through unchanged. providePayload is sent
     * as a header, not a query argument, using the same mutate-then-call steps as getGreetings.
     * For example, offset 0, count 20 and the defaults send deltaSyncFromDate null and the header
     * providePayload "false".
     */
    suspend fun retrieveVoicemails(
        msisdn: MSISDN,
        offset: Int,
        count: Int,
        deltaSyncFromDate: String? = null,
        providePayload: Boolean = false
    ): ApiResult<VoicemailResponse> =
        getResult(apiCall = {
            val headers = headerUtil.provideHeaders(msisdn)
            headers["providePayload"] = providePayload.toString()
            vmSvcAPI.getVoicemails(
                offset = offset,
                count = count,
                deltaSyncFromDate = deltaSyncFromDate,
                headerMap = headers
            )
        })

    /**
     * This is the only non-suspending public method; it just hands the network, which may be null,
     * to the provider. Requests made through apiCallToServer after this returns use whatever
     * service the provider then returns.
     */
    fun setCellularNetworkForSocket(network: Network?) {
        sesApiProvider.setSESApiService(network)
    }

    /**
     * Greeting flags are updated with a FlagUpdateRequest body, a different type from the
     * VMFlagUpdateRequest used for voicemail flags.
     */
    suspend fun updateGreetingFlag(
        msisdn: MSISDN,
        flagUpdateRequest: FlagUpdateRequest
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.updateGreetingFlag(
                    headerUtil.provideHeaders(msisdn),
                    flagUpdateRequest
                )
            }
        )
    }

    /**
     * The PIN change body is forwarded unchanged, and the raw ResponseBody comes back inside the
     * ApiResult.
     */
    suspend fun updateVMPin(
        msisdn: MSISDN,
        vvmProfileChangePin: VVMProfileChangePin
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.updateVoicemailPin(
                    headerUtil.provideHeaders(msisdn), vvmProfileChangePin
                )
            }
        )
    }

    /**
     * Sends the full profile body to updateVMProfile with the MSISDN headers.
     */
    suspend fun updateVVMServiceProfile(
        msisdn: MSISDN,
        vmProfileBody: VMProfileBody
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.updateVMProfile(headerUtil.provideHeaders(msisdn), vmProfileBody)
            }
        )
    }

    /**
     * Forwards the transcript language request to setTranscript.
     */
    suspend fun updateVmTranscriptLang(
        msisdn: MSISDN,
        vmTranscriptUpdateRequest: VMTranscriptUpdateRequest
    ): ApiResult<ResponseBody> {
        return getResult(
            apiCall = {
                vmSvcAPI.setTranscript(
                    headerUtil.provideHeaders(msisdn), vmTranscriptUpdateRequest
                )
            }
        )
    }

    /**
     * Single-flag update: the header map is passed by name and the body by position, and the
     * result is typed as UpdateFlagResponse rather than the bulk model.
     */
    suspend fun updateVoicemailFlags(
        msisdn: MSISDN,
        vmFlagUpdateRequest: VMFlagUpdateRequest
    ): ApiResult<UpdateFlagResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.updateVoicemailFlag(
                    headerMap = headerUtil.provideHeaders(msisdn),
                    vmFlagUpdateRequest
                )
            }
        )
    }

    /**
     * Bulk counterpart of deleteVoicemailsFlag, taking the same body type and returning the same
     * VoicemailsDeleteModel.
     */
    suspend fun updateVoicemailsFlag(
        msisdn: MSISDN,
        vmFlagUpdateRequest: VMFlagUpdateRequest
    ): ApiResult<VoicemailsDeleteModel> {
        return getResult(
            apiCall = {
                vmSvcAPI.updateVoicemailsFlag(
                    headerUtil.provideHeaders(msisdn),
                    vmFlagUpdateRequest
                )
            }
        )
    }

    /**
     * Each text field becomes its own multipart form part, and duration is converted to a decimal
     * string. For example, duration 12 is sent as the form value "12" under the name "duration".
     */
    suspend fun uploadGreeting(
        msisdn: MSISDN,
        title: String,
        type: String,
        duration: Int,
        flag: String,
        greetingPart: MultipartBody.Part
    ): ApiResult<GenericResponse> {
        // A new random UUID becomes the message-id on every invocation, so repeating the same
        // upload sends a different message-id each time. The mime-version part is always "1.0",
        // and the audio part is passed through unchanged.
        return getResult(
            apiCall = {
                vmSvcAPI.uploadGreeting(
                    headerUtil.provideHeaders(msisdn),
                    title = MultipartBody.Part.createFormData("title", title),
                    type = MultipartBody.Part.createFormData("type", type),
                    duration = MultipartBody.Part.createFormData("duration", duration.toString()),
                    flags = MultipartBody.Part.createFormData("flags", flag),
                    messageId = MultipartBody.Part.createFormData("message-id", UUID.randomUUID().toString()),
                    mimeVersion = MultipartBody.Part.createFormData("mime-version", "1.0"),
                    voicemailgreeting = greetingPart
                )
            }
        )
    }

    /**
     * PIN verification sends the request body with the MSISDN headers and returns a typed
     * VerifyVVMPinResponse inside the ApiResult.
     */
    suspend fun verifyVoicemailPin(
        msisdn: MSISDN, vmPinVerifyRequest: VMPinVerifyRequest
    ): ApiResult<VerifyVVMPinResponse> {
        return getResult(
            apiCall = {
                vmSvcAPI.verifyVoicemailPin(
                    headerUtil.provideHeaders(msisdn),
                    vmPinVerifyRequest
                )
            }
        )
    }
}
