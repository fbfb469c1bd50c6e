// Stand-in for the MyAccount service (base ".../vm/myaccount/v1/", account/apiServices/AccountApiServices.kt),
// a billing service, so not rebuilt: it answers every account as unpaid (active, no premium or trial
// feature), lists the purchasable features, and refuses every purchase (PUT feature). Only test code may
// answer otherwise, by overriding [userStatus] in a subclass under src/test. A request needs a SIT
// bearer that was accepted with [acceptSitToken], else 401.
// Start: MyAccountServer().start(), then System.setProperty("vvm.url.myaccount", server.baseUrl).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class MyAccountServer : LocalHttpServer("/vm/myaccount/v1/") {

    private val sitTokens = mutableSetOf<String>()

    @Synchronized
    fun acceptSitToken(token: String) {
        sitTokens += token
    }

    /** The userStatus answered for msisdn: an active customer with no paid feature. */
    protected open fun userStatus(msisdn: String): JsonObject = JsonObject().apply {
        addProperty("customerType", 1)
        addProperty("customerStatus", "A")
        addProperty("isPAH", true)
        addProperty("upgradeEligible", true)
        add("features", JsonArray())
    }

    override fun handle(request: Request): Reply {
        if (request.bearer !in sitTokens) return Reply(401)
        val msisdn = request.header("msisdn")?.let(::digits) ?: return Reply(400)
        return when {
            request.method == "GET" && request.path == "features" ->
                Reply(200, JsonObject().apply { add("userStatus", userStatus(msisdn)) })
            request.method == "GET" && request.path == "supported/features" ->
                Reply(200, JsonObject().apply { add("features", supportedFeatures()) })
            request.method == "PUT" && request.path == "feature" -> Reply(403, JsonObject().apply {
                add("errors", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("reasonCode", "PURCHASE_NOT_AVAILABLE")
                        addProperty("systemMessage", "purchases are not taken here")
                        addProperty("userMessage", "")
                    })
                })
            })
            // Only a feature the account holds can be removed.
            request.method == "DELETE" && request.path.startsWith("feature/") -> {
                val code = request.path.removePrefix("feature/")
                val held = userStatus(msisdn).getAsJsonArray("features").any { it.asJsonObject.get("code")?.asString == code }
                Reply(if (held) 204 else 404)
            }
            else -> Reply(404)
        }
    }

    /** The paid features the app knows by code (utils/Constants FEATURE_CODE_*), offered as PREMIUM. */
    private fun supportedFeatures() = JsonArray().apply {
        listOf("VMT", "CMGR_VMT").forEach { code ->
            add(JsonObject().apply {
                addProperty("code", code)
                add("supportedSubscriptionTypes", JsonArray().apply { add("PREMIUM") })
                addProperty("bundled", code == "CMGR_VMT")
            })
        }
    }
}
