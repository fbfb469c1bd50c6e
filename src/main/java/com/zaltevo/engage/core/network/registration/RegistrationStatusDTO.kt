/*
 * Retrofit calls on fixed paths that change or disable the registered number, each authorized by a
 * caller-supplied bearer value; changeNumber decodes a RegistrationResponse while unregisterNumber
 * returns the raw body.
 */
package com.zaltevo.engage.core.network.registration

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface RegistrationStatusDTO {

    @Headers("X-Purpose: TODO Purpose")
    @POST("/challenge/v1/changenumber/pin")
    fun changeNumber(@Header("Authorization") bearer: String, @Body changeNumberPayload: ChangeNumberPayload): Call<RegistrationResponse>

    @POST("/challenge/v1/disablenumber/pin")
    fun unregisterNumber(@Header("Authorization") bearer: String, @Body unregisterPayload: UnregisterPayload): Call<ResponseBody>
}
