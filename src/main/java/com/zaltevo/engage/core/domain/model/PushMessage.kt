package com.zaltevo.engage.core.domain.model

import org.json.JSONObject

/**
 * An Engage push, parsed from its data map by ParsePushMessageUseCase.
 */
sealed class PushMessage(val type: String) {
    /** Ends a running registration challenge with the code the server sent. */
    class ChallengeFinishMessage(val version: String?, val code: String?) : PushMessage(TYPE_CHALLENGE_FINISH)

    /** Announces caller-ID content to download from getUrl and acknowledge to doneUrl. */
    class ChallengeStartMessage(
        type: String,
        val jwt: String?,
        val getUrl: String?,
        val doneUrl: String?,
        val callingNumber: String?,
        val id: String?,
        val cid: String?,
        val cvid: String?,
        val spid: String?,
        val keep: Boolean,
        val nbf: Long,
        val exp: Long,
        val variables: JSONObject,
        val version: Int
    ) : PushMessage(type)

    class Unknown(type: String) : PushMessage(type)

    companion object {
        const val TYPE_CHALLENGE_FINISH = "challenge"
        const val TYPE_CONTENT = "content"
    }
}
