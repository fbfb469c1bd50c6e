// Stand-in for the SES entitlement server (POST generic_devices, api/SESApiService.kt), a sign-in
// service, so not rebuilt: it lets the app's IP and SIM (AKA) sign-in run. A request arriving here
// counts as coming from the line attached with [attachLine] (IP authentication identifies the
// subscriber by the connection); it answers getMSISDN, manageService (provision, then the service
// instance with a fresh SIT token valid 48 hours) and managePushToken. SIM (AKA) sign-in runs for the
// attached line: an IMSI gets a fresh random challenge (EAP-AKA RAND and AUTN), any answer to it an
// aka-token, and a request with a known aka-token is answered as above, each element as a JSON
// string; the SIM's answer is not checked (its keys are not known here). Issued SIT tokens go to
// [onSitTokenIssued], so whoever starts it can hand them to the voicemail and MyAccount stand-ins
// (the app sends a token as it stores it: Base64 of the issued token).
// Start: SesServer().start(), then System.setProperty("vvm.url.ses", server.baseUrl).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID

class SesServer : LocalHttpServer("/") {

    private var line: String? = null
    private val pushTokens = mutableMapOf<String, String>()
    private val akaTokens = mutableSetOf<String>()

    /** Called with (msisdn digits, token) for each SIT token handed out. */
    @Volatile
    var onSitTokenIssued: ((String, String) -> Unit)? = null

    /** Attaches this machine's connection to the line msisdn; null detaches it. */
    @Synchronized
    fun attachLine(msisdn: String?) {
        line = msisdn?.let(::digits)
    }

    /** The push token last registered for msisdn. */
    @Synchronized
    fun pushToken(msisdn: String): String? = pushTokens[digits(msisdn)]

    override fun handle(request: Request): Reply {
        if (request.method != "POST" || request.path != "generic_devices") return Reply(404)
        val objects = request.json().takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            ?.takeIf { it.isNotEmpty() } ?: throw BadRequest("body is not an array of objects")
        val auth = objects[0]
        val msisdn = line
        val akaToken = auth.get("aka-token")?.asString
        val aka = auth.has("imsi-eap") || akaToken != null || auth.has("aka-challenge-rsp")
        if (aka && msisdn == null) return Reply(200, JsonArray().apply { add(code(AKA_AUTH_FAILED, auth)) })
        if (aka && !auth.has("aka-challenge-rsp") && akaToken !in akaTokens) {
            val challenge = code(AKA_CHALLENGE, auth).apply { addProperty("aka-challenge", akaChallenge()) }
            return Reply(200, JsonArray().apply { add(if (akaToken != null) JsonPrimitive(challenge.toString()) else challenge) })
        }
        if (objects.size < 2 || msisdn == null) {
            return Reply(200, JsonArray().apply { add(code(INVALID_IPAUTH, auth)) })
        }
        val message = objects[1]
        val answer = when (message.get("method")?.asString) {
            "getMSISDN" -> code(SUCCESS, message).apply {
                addProperty("service-fingerprint", FINGERPRINT)
                addProperty("msisdn", msisdn)
            }
            "manageService" -> if (message.has("service-instance")) {
                val token = UUID.randomUUID().toString()
                onSitTokenIssued?.invoke(msisdn, token)
                code(SUCCESS, message).apply {
                    add("instance-token", JsonObject().apply {
                        addProperty("expiration-time", OffsetDateTime.now(ZoneOffset.UTC).plusHours(48).toString())
                        addProperty("service-instance-token", token)
                    })
                }
            } else {
                code(SUCCESS, message).apply {
                    add("service-instance", JsonObject().apply {
                        addProperty("service-name", "vvm")
                        addProperty("service-instance-id", "vvm-$msisdn")
                        addProperty("msisdn", msisdn)
                    })
                }
            }
            "managePushToken" -> {
                pushTokens[msisdn] = message.get("push-token")?.asString ?: throw BadRequest("push-token missing")
                code(SUCCESS, message)
            }
            else -> code(INVALID_REQ, message)
        }
        val appToken = code(SUCCESS, auth).apply { addProperty("app-token", "app-$msisdn") }
        if (auth.has("aka-challenge-rsp")) appToken.addProperty("aka-token", UUID.randomUUID().toString().also { akaTokens += it })
        return Reply(200, JsonArray().apply {
            if (akaToken == null) { add(appToken); add(answer) }
            else { add(appToken.toString()); add(answer.toString()) }
        })
    }

    /** An EAP-Request/AKA-Challenge (RFC 4187) with a random AT_RAND and AT_AUTN, Base64. */
    private fun akaChallenge(): String {
        val packet = byteArrayOf(1, 1, 0, 48, 23, 1, 0, 0) + byteArrayOf(1, 5, 0, 0) + random(16) + byteArrayOf(2, 5, 0, 0) + random(16)
        return Base64.getEncoder().encodeToString(packet)
    }

    private fun random(n: Int) = ByteArray(n).also { SecureRandom().nextBytes(it) }

    private fun code(code: Int, to: JsonObject) = JsonObject().apply {
        addProperty("response-code", code)
        add("message-id", to.get("message-id"))
    }

    private companion object {
        const val SUCCESS = 1000
        const val INVALID_REQ = 1004
        const val INVALID_IPAUTH = 1005
        const val AKA_CHALLENGE = 1003
        const val AKA_AUTH_FAILED = 1006
        const val FINGERPRINT = "vvm"
    }
}
