/*
 * Declares the Retrofit contract for the visual voicemail service, where each suspend method is
 * one HTTP call resolved against the base URL, except downloadAudioPayload, which takes a full
 * URL. Every method returns retrofit2.Response, so an error status arrives as a value the caller
 * must check with isSuccessful or code rather than as a thrown exception. Per-call headers come in
 * through a map, while query, path, body and multipart parameters shape the request itself.
 */
package com.valsaro.visualvoicemail.api

import com.valsaro.visualvoicemail.api.model.AudioType
import com.valsaro.visualvoicemail.api.model.FlagUpdateRequest
import com.valsaro.visualvoicemail.api.model.GenericResponse
import com.valsaro.visualvoicemail.api.model.GreetingResponse
import com.valsaro.visualvoicemail.api.model.GreetingTitleUpdateRequest
import com.valsaro.visualvoicemail.api.model.QuotaResponse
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
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Visual Voice Mail API Service
 */
interface VMSvcAPI {

    @GET("vmprofile")
    suspend fun getVMProfile(@HeaderMap headerMap: Map<String, String>): retrofit2.Response<VMProfileResponse>

    @POST("vmprofile")
    suspend fun updateVMProfile(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmProfileBody: VMProfileBody
    ): retrofit2.Response<ResponseBody>

    /**
     * headerMap has no default and follows defaulted parameters, so callers name it. With only
     * headerMap given, the query is audiotype set to the AMR mime type, offset=0 and count=100;
     * deltaSyncFromDate stays null, and Retrofit drops null query values.
     */
    @GET("voicemails")
    suspend fun getVoicemails(
        @Query("audiotype") audioType: String = AudioType.AMR.mimeType, @Query("offset") offset: Int = 0,
        @Query(
            "count"
        ) count: Int = 100, @Query("deltaSyncFromDate") deltaSyncFromDate: String? = null,
        @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<VoicemailResponse>

    /**
     * resourceUrl travels as a query value, so Retrofit percent-encodes its reserved characters
     * rather than treating it as a path.
     */
    @GET("voicemail")
    suspend fun getVoicemail(
        @Query("audiotype") audioType: String = AudioType.AMR.mimeType, @Query(
            "resourceurl"
        ) resourceUrl: String, @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<VoicemailResponse>

    @GET
    @Streaming
    suspend fun downloadAudioPayload(@Url audioPayloadURL: String): retrofit2.Response<ResponseBody>

    /**
     * offset and count are nullable, so passing null omits that query parameter instead of sending
     * a value.
     */
    @GET("greeting")
    suspend fun getGreetings(
        @Query("audiotype") audioType: String = AudioType.AMR.mimeType, @Query("offset") offset: Int? = 0,
        @Query(
            "count"
        ) count: Int? = 100, @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<GreetingResponse>

    /**
     * The objectId argument goes out under the resourceurl query name.
     */
    @GET("getGreeting")
    suspend fun getGreetingByObjectId(
        @Query("audiotype") audioType: String = AudioType.AMR.mimeType, @Query(
            "resourceurl"
        ) objectId: String, @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<GreetingResponse>

    /**
     * Parts are written in parameter order, and a null part is skipped, so a caller can leave out
     * optional fields such as flags or messageId.
     */
    @Multipart
    @POST("greeting")
    suspend fun uploadGreeting(
        @HeaderMap headerMap: Map<String, String>,
        @Part title: MultipartBody.Part?, @Part type: MultipartBody.Part?,
        @Part duration: MultipartBody.Part?, @Part flags: MultipartBody.Part?,
        @Part messageId: MultipartBody.Part?, @Part mimeVersion: MultipartBody.Part?,
        @Part voicemailgreeting: MultipartBody.Part?
    ): retrofit2.Response<GenericResponse>

    @GET("greeting/quota")
    suspend fun getGreetingQuota(@HeaderMap headerMap: Map<String, String>): retrofit2.Response<QuotaResponse>

    @GET("voicemail/quota")
    suspend fun getVoicemailQuota(@HeaderMap headerMap: Map<String, String>): retrofit2.Response<QuotaResponse>

    @PUT("voicemail/transcript")
    suspend fun setTranscript(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmTranscriptUpdateRequest: VMTranscriptUpdateRequest
    ): retrofit2.Response<ResponseBody>

    @PUT("greeting/flag")
    suspend fun updateGreetingFlag(
        @HeaderMap headerMap: Map<String, String>,
        @Body flagUpdateRequest: FlagUpdateRequest
    ): retrofit2.Response<ResponseBody>

    @DELETE("greeting/flag")
    @JvmSuppressWildcards
    suspend fun deleteGreetingFlag(
        @Query("objectid") objectId: String, @Query(
            "flag"
        ) flag: String?, @HeaderMap headerMap: Map<String, Any>
    ): retrofit2.Response<ResponseBody>

    /**
     * The objectId is percent-encoded into the path, so a slash inside it cannot add a path
     * segment.
     */
    @DELETE("greeting/{objectId}")
    suspend fun deleteGreeting(
        @Path("objectId") objectId: String,
        @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<ResponseBody>

    @PUT("greeting/title")
    suspend fun renameGreeting(
        @HeaderMap headerMap: Map<String, String>,
        @Body greetingTitleUpdateRequest: GreetingTitleUpdateRequest
    ): retrofit2.Response<GenericResponse>

    /**
     * Flags one voicemail; the plural voicemails/flag endpoint takes the same request type but
     * replies with VoicemailsDeleteModel.
     */
    @PUT("voicemail/flag")
    suspend fun updateVoicemailFlag(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmFlagUpdateRequest: VMFlagUpdateRequest
    ): retrofit2.Response<UpdateFlagResponse>

    @DELETE("voicemail/{objectid}")
    @JvmSuppressWildcards
    suspend fun deleteVoicemail(
        @Path("objectid") objectId: String,
        @HeaderMap headerMap: Map<String, String>
    ): retrofit2.Response<ResponseBody>

    /**
     * Unlike deleteVoicemailsFlag, which sends a body, this single-item form names its target
     * entirely in query parameters.
     */
    @DELETE("voicemail/flag")
    @JvmSuppressWildcards
    suspend fun deleteVoicemailFlag(
        @Query("objectid") objectId: String, @Query(
            "flag"
        ) flag: String?, @HeaderMap headerMap: Map<String, Any>
    ): retrofit2.Response<ResponseBody>

    /**
     * PIN change is a POST, while verification below uses PUT.
     */
    @POST("pin/update")
    suspend fun updateVoicemailPin(
        @HeaderMap headerMap: Map<String, String>,
        @Body vvmProfileChangePin: VVMProfileChangePin
    ): retrofit2.Response<ResponseBody>

    @PUT("pin/verify")
    suspend fun verifyVoicemailPin(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmPinVerifyRequest: VMPinVerifyRequest
    ): retrofit2.Response<VerifyVVMPinResponse>

    @HTTP(method = "DELETE", path = "voicemails", hasBody = true)
    suspend fun deleteBulkVoiceMails(
        @HeaderMap headerMap: Map<String, String>,
        @Body voicemailsDeleteModel: VoicemailsDeleteModel
    ): retrofit2.Response<VoicemailsDeleteModel>

    @PUT("voicemails/flag")
    suspend fun updateVoicemailsFlag(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmFlagUpdateRequest: VMFlagUpdateRequest
    ): retrofit2.Response<VoicemailsDeleteModel>

    /**
     * Same body-carrying DELETE technique as deleteBulkVoiceMails, reusing the flag request type.
     */
    @HTTP(method = "DELETE", path = "voicemails/flag", hasBody = true)
    suspend fun deleteVoicemailsFlag(
        @HeaderMap headerMap: Map<String, String>,
        @Body vmFlagUpdateRequest: VMFlagUpdateRequest
    ): retrofit2.Response<VoicemailsDeleteModel>
}
