/*
 * Gson-mapped body for ChallengeDTO.startChallenge; only phoneNumber and appId are non-null, and
 * every other field may be left null.
 */
package com.zaltevo.engage.core.network.challenge

import com.google.gson.annotations.SerializedName

data class ChallengeInitPayload(
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("appId") val appId: String,
    @SerializedName("pushToken") val pushToken: String?,
    @SerializedName("tokenType") val tokenType: String?,
    @SerializedName("deviceIdentifier") val deviceIdentifier: String?,
    @SerializedName("carrierInfo") val carrierInfo: String?,
    @SerializedName("binary") val binary: Boolean?
)
