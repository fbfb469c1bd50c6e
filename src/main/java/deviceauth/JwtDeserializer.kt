/*
 * Gson deserializer that turns a JWT payload object into Decoded. The string claims iss, sub and
 * jti and every aud entry are read through a.B2, and exp, nbf and iat become Date values. Every
 * entry, including these, is also wrapped in NumericUtils and put into the claims map.
 */
package deviceauth

import com.google.firebase.a
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.valsaro.datsdk.jwt.decoder.DecodeException
import java.lang.reflect.Type
import java.util.Date

internal class JwtDeserializer : JsonDeserializer<Decoded> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): Decoded {
        // A null json also fails the !is JsonObject test, so anything but an object is rejected.
        if (json is JsonNull || json !is JsonObject) {
            throw DecodeException("The JSON has an invalid format.")
        }
        val jsonObject = json.asJsonObject

        val issuer: String? = if (jsonObject.has("iss")) a.B2(jsonObject["iss"]) else null

        val subject: String? = if (jsonObject.has("sub")) a.B2(jsonObject["sub"]) else null

        // Numeric dates are given in seconds
        val expiresAt: Date? = if (jsonObject.has("exp")) Date(jsonObject["exp"].asLong * 1000) else null

        // asLong throws if the value is not numeric; an nbf of 1500 becomes Date(1500000)
        // milliseconds, and a missing claim gives null rather than a date.
        val notBefore: Date? = if (jsonObject.has("nbf")) Date(jsonObject["nbf"].asLong * 1000) else null

        val issuedAt: Date? = if (jsonObject.has("iat")) Date(jsonObject["iat"].asLong * 1000) else null

        val jwtId: String? = if (jsonObject.has("jti")) a.B2(jsonObject["jti"]) else null

        // The audience is either a single string or an array of strings
        var audience: List<String> = emptyList()
        // A missing aud leaves the list empty; an array keeps its order and size, and any other
        // single value is passed to a.Y1.
        if (jsonObject.has("aud")) {
            val jsonAudience = jsonObject["aud"]
            audience = if (jsonAudience.isJsonArray) {
                val jsonArray = jsonAudience.asJsonArray
                val list = ArrayList<String>(jsonArray.size())
                for (i in 0 until jsonArray.size()) {
                    list.add(a.B2(jsonArray[i]))
                }
                list
            } else {
                a.Y1(a.B2(jsonAudience))
            }
        }

        val claims: MutableMap<String, NumericUtils> = HashMap()

        for ((key, value) in jsonObject.entrySet()) {
            // Every key, including those parsed above, also lands here, so callers can read any
            // claim.
            claims[key] = NumericUtils(value!!)
        }

        return Decoded(
            issuer,
            subject,
            expiresAt,
            notBefore,
            issuedAt,
            jwtId,
            audience,
            claims
        )
    }
}
