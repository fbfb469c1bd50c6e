/*
 * Gson-mapped start response. Challenge posts the challenge ID to the handler and keeps the ghost
 * ID for verification.
 */
package com.zaltevo.engage.core.challenge

import com.google.gson.annotations.SerializedName

class ChallengeStartResponse(
    @SerializedName("challengeId") private val challengeID: String?,
    @SerializedName("ghostChallengeId") private val ghostChallengeID: String?
) {
    fun getChallengeID() = challengeID
    fun getGhostChallengeID() = ghostChallengeID
}
