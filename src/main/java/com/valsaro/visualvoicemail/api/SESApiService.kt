package com.valsaro.visualvoicemail.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SESApiService {

    /**
     * Posts a list of SES request objects to the generic devices endpoint.
     *
     * @param payload the request objects sent as the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("generic_devices")
    suspend fun apiGenericDevices(@Body payload: List<JsonObject>):
        Response<JsonArray>

}
