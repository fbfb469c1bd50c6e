/*
 * Request body holding a single code string, sent by ChallengeDTO.completeChallenge.
 */
package com.zaltevo.engage.core.network.challenge

import com.google.gson.annotations.SerializedName

data class ChallengeCompPayload(
    @SerializedName("code") val code: String
)
