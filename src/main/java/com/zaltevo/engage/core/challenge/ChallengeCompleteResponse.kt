/*
 * Gson-mapped verify response; Challenge uses its ghostToken as the new bearer.
 */
package com.zaltevo.engage.core.challenge

import com.google.gson.annotations.SerializedName

class ChallengeCompleteResponse(
    @SerializedName("ghostChallengeId") val ghostChallengeID: String?,
    @SerializedName("ghostToken") val ghostToken: String?
)
