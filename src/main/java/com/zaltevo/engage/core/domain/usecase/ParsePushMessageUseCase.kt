/*
 * Turns the flat string map of a push into a typed message, chosen by its "cyd.type" key:
 * "challenge" gives ChallengeFinishMessage, "content" gives ChallengeStartMessage, and anything
 * else gives Unknown. Missing text fields stay null, while numbers and flags fall back to 0 or
 * false.
 */
package com.zaltevo.engage.core.domain.usecase

import com.zaltevo.engage.core.domain.model.PushMessage
import org.json.JSONObject

/**
 * Turns the data map of an Engage push ("cyd." keys) into a [PushMessage]; an unknown or missing
 * type gives PushMessage.Unknown.
 */
class ParsePushMessageUseCase : SyncUseCase<Map<String, String>, PushMessage>() {
    override fun doWork(params: Map<String, String>): PushMessage {
        // A missing type becomes "" and so ends in Unknown("").
        val type = params["cyd.type"] ?: ""
        return when (type) {
            PushMessage.TYPE_CHALLENGE_FINISH ->
                PushMessage.ChallengeFinishMessage(params["cyd.version"], params["cyd.code"])
            // A non-numeric nbf, exp or version becomes 0 instead of failing, and keep is true
            // only for the text "true" in any case. Malformed variables JSON, however, throws
            // JSONException from this call.
            PushMessage.TYPE_CONTENT -> PushMessage.ChallengeStartMessage(
                type,
                params["cyd.jwt"],
                params["cyd.getUrl"],
                params["cyd.doneUrl"],
                params["cyd.callingNumber"],
                params["cyd.id"],
                params["cyd.cid"],
                params["cyd.cvid"],
                params["cyd.spid"],
                params["cyd.keep"].toBoolean(),
                params["cyd.nbf"]?.toLongOrNull() ?: 0L,
                params["cyd.exp"]?.toLongOrNull() ?: 0L,
                params["cyd.variables"]?.let { JSONObject(it) } ?: JSONObject(),
                params["cyd.version"]?.toIntOrNull() ?: 0
            )
            else -> PushMessage.Unknown(type)
        }
    }
}
