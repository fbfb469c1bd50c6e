// Stand-in for the carrier's device-authentication (DAT) and network-authentication services, a
// sign-in back end, so not rebuilt: the DAT SDK (com.valsaro.datsdk) registers its Diffie-Hellman
// key, gets back this server's key, sends its device attributes encrypted with the shared secret,
// and receives a DAT it mints: an unsigned JWT (alg "none") whose claims the SDK reads (iat, exp,
// dat_type, cnf), and network-IP DATs (EDAT) to the mobile network. It also answers network
// authentication (auth code, then token) and REM reports.
// refuse = true makes every request answer 401; forgetDevices() drops the registered device keys.
// Start: DatServer().start(), then System.setProperty("vvm.host.dat", server.host); the hosts of
// src/main/assets/environment.json (EnvironmentSdkImpl) are replaced by it.
package stubs

import com.google.gson.JsonObject
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

open class DatServer : LocalHttpServer("/") {

    /** Set to refuse every request with 401. */
    @Volatile
    var refuse = false

    /** How long a minted DAT lives, in seconds. */
    @Volatile
    var ttlSeconds = 24 * 3600L

    /** The tokens minted so far, newest last. */
    val issued = mutableListOf<String>()

    private val random = SecureRandom()

    // This server's DH private value for each device key registered with it
    private val serverKeys = mutableMapOf<String, BigInteger>()
    private val authCodes = mutableMapOf<String, String>()

    /** Forgets every registered device key, as a server that lost its records. */
    @Synchronized
    fun forgetDevices() = serverKeys.clear()

    /** scheme://host:port, the value for the vvm.host.dat property. */
    val host: String get() = baseUrl.removeSuffix("/")

    override fun handle(request: Request): Reply {
        if (refuse) return error(401, "unauthorized", "request refused")
        if (request.method != "POST") return Reply(405)
        val body = request.json().asJsonObject
        return when (request.path) {
            "dat/v1/device/register" -> register(body)
            "dat/v1/token" -> lDat(body)
            "dat/v3/aka/token", "dat/v4/aka/token" -> akaDat(body)
            "das/v1/network/authenticate" -> networkDat(body)
            "netauth/v1/device/authenticate" -> authCode(body)
            "netauth/v1/token" -> networkToken(body)
            "rem/v1/report" -> Reply(200, JsonObject().apply { addProperty("success", true) })
            else -> Reply(404)
        }
    }

    private fun register(body: JsonObject): Reply {
        val devicePk = body["Device_PK"]?.asString ?: return error(400, "MISSING_INPUT", "Device_PK")
        val x = BigInteger(256, random)
        serverKeys[devicePk] = x
        return Reply(200, JsonObject().apply { addProperty("DAT_PK", encodeKey(G.modPow(x, P))) })
    }

    private fun lDat(body: JsonObject): Reply {
        val devicePk = body["Device_PK"]?.asString ?: return error(400, "MISSING_INPUT", "Device_PK")
        val x = serverKeys[devicePk] ?: return error(400, "RECORD_NOT_FOUND", "device key not registered")
        val attributes = try {
            val secret = unsigned(BigInteger(1, Base64.getDecoder().decode(devicePk)).modPow(x, P), 256)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secret.copyOf(32), "AES"), IvParameterSpec(secret.copyOfRange(32, 48)))
            val text = cipher.doFinal(Base64.getDecoder().decode(body["Device_Attributes"].asString))
            com.google.gson.JsonParser.parseString(String(text, Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            return error(400, "DECRYPT_ERROR", "device attributes do not decrypt")
        }
        val popKey = attributes["Pop_Signing_Key"]?.asString ?: return error(400, "MISSING_INPUT", "Pop_Signing_Key")
        return Reply(200, JsonObject().apply { addProperty("Device_Details", mint("LDat", body["client_id"]?.asString, popKey)) })
    }

    private fun akaDat(body: JsonObject): Reply {
        if (body["carrier_token"]?.asString.isNullOrEmpty()) return error(401, "unauthorized", "carrier token missing")
        val popKey = body.getAsJsonObject("Device_Attributes")?.get("Pop_Signing_Key")?.asString
            ?: return error(400, "MISSING_INPUT", "Pop_Signing_Key")
        return Reply(200, JsonObject().apply { addProperty("Device_Details", mint("AKADat", body["client_id"]?.asString, popKey)) })
    }

    // The network-IP DAT: the device is known by the mobile network it comes from, and the token is
    // bound to the key the request names (cnf)
    private fun networkDat(body: JsonObject): Reply {
        val device = body.getAsJsonObject("device") ?: body.getAsJsonObject("deviceDetails")
        val popKey = device?.get("cnf")?.asString ?: return error(400, "MISSING_INPUT", "cnf")
        val clientId = body.getAsJsonObject("oauthParams")?.get("clientId")?.asString
        return Reply(200, JsonObject().apply {
            addProperty("networkDat", mint("EDat", clientId, popKey))
            addProperty("transId", body["transId"]?.asString)
        })
    }

    private fun authCode(body: JsonObject): Reply {
        val code = UUID.randomUUID().toString()
        authCodes[code] = body.getAsJsonObject("device")?.get("device_id")?.asString ?: ""
        return Reply(200, JsonObject().apply {
            addProperty("authorization_code", code)
            addProperty("sys_txn_id", UUID.randomUUID().toString())
        })
    }

    private fun networkToken(body: JsonObject): Reply {
        val code = body["authorizationCode"]?.asString
        if (code == null || authCodes.remove(code) == null) return error(400, "invalid_grant", "unknown authorization code")
        return Reply(200, JsonObject().apply {
            addProperty("access_token", UUID.randomUUID().toString())
            addProperty("access_token_type", "Bearer")
            addProperty("access_token_ttl", ttlSeconds.toString())
            addProperty("code", code)
            addProperty("scope", "openid")
            addProperty("user_id", "U-" + code.take(8))
            addProperty("tmobileid", "U-" + code.take(8))
            add("id_tokens", com.google.gson.JsonArray())
        })
    }

    /** A new unsigned JWT of the given DAT type. */
    private fun mint(datType: String, clientId: String?, popKey: String): String {
        val now = System.currentTimeMillis() / 1000
        val claims = JsonObject().apply {
            addProperty("iss", "dat-stand-in")
            addProperty("sub", clientId ?: "")
            addProperty("dat_type", datType)
            addProperty("iat", now)
            addProperty("exp", now + ttlSeconds)
            addProperty("cnf", popKey)
            addProperty("jti", UUID.randomUUID().toString())
        }
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val token = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            encoder.encodeToString(gson.toJson(claims).toByteArray()) + "."
        issued += token
        return token
    }

    private fun error(code: Int, errorCode: String, description: String) = Reply(code, JsonObject().apply {
        addProperty("error", errorCode)
        addProperty("error_code", errorCode)
        addProperty("error_description", description)
    })

    private fun encodeKey(y: BigInteger): String = Base64.getEncoder().encodeToString(unsigned(y, 0))

    /** The big-endian magnitude, left-padded with zeros to size bytes. */
    private fun unsigned(n: BigInteger, size: Int): ByteArray {
        val bytes = n.toByteArray().let { if (it.size > 1 && it[0].toInt() == 0) it.copyOfRange(1, it.size) else it }
        return if (bytes.size >= size) bytes else ByteArray(size - bytes.size) + bytes
    }

    companion object {
        // The 2048-bit MODP group of RFC 3526, which the SDK's device keys use (popsigning CryptoUtils)
        private val P = com.valsaro.popsigning.CryptoUtils.dhPrime
        private val G = com.valsaro.popsigning.CryptoUtils.dhGenerator
    }
}
