/*
 * Retrofit calls for a challenge exchange: startChallenge posts a ChallengeInitPayload, and
 * completeChallenge posts the code together with a bearer value; both are typed to decode their
 * own response classes.
 */
package com.zaltevo.engage.core.network.challenge

import com.zaltevo.engage.core.challenge.ChallengeCompleteResponse
import com.zaltevo.engage.core.challenge.ChallengeStartResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ChallengeDTO {

    @POST
    fun startChallenge(@Url url: String, @Body body: ChallengeInitPayload): Call<ChallengeStartResponse>

    @Headers("Content-Type: application/json")
    @POST
    fun completeChallenge(
        @Url url: String,
        @Header("Authorization") bearer: String,
        @Body challengeCompPayload: ChallengeCompPayload
    ): Call<ChallengeCompleteResponse>
}
