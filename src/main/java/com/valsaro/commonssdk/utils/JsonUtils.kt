/*
 * Converts between JSON text and the SDK's auth models using both Gson and org.json. Two custom
 * Gson deserializers map snake_case response keys onto AuthCode and AccessToken. The instance
 * methods fromAuthJson and fromAccessTokenJson register these deserializers on a fresh Gson for
 * each call. Nested user input, user info and id-token payloads go to helper parsers, which fall
 * back to default or empty values when the payload is absent. Other helpers rewrite the email
 * inside a response, pick the first non-empty string, and flatten any object into a readable
 * key/value dump for logs.
 */
package com.valsaro.commonssdk.utils

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valsaro.commonssdk.models.AccessToken
import com.valsaro.commonssdk.models.AuthCode
import com.valsaro.commonssdk.models.UserInfoDetails
import com.valsaro.commonssdk.models.UserInput
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Helpers in the companion are called on the class, but isJSONValid, fromAuthJson and
 * fromAccessTokenJson are instance methods, so callers need a JsonUtils instance for those.
 */
@Keep
class JsonUtils {

    @Keep
    companion object {
        @Keep
        @JvmStatic
        val gson: Gson = Gson()

        /**
         * Same as gson but produces indented, multi-line JSON.
         */
        val prettyGson: Gson = GsonBuilder()
                .setPrettyPrinting()
                .create()

        private const val USER_INPUT_KEY = "user_input"
        private const val EMAIL_KEY = "email"
        /**
         * Separator between the local part and the domain in encodeEmailField.
         */
        private const val MAIL_KEY = "@"

        /**
         * Used only by fromAuthJson. Every field is read as text, so an absent key and a JSON-null
         * key both give null.
         */
        private val codeJsonDeserializer: JsonDeserializer<AuthCode> = JsonDeserializer { json, _, _ ->
            val jsonObject = json.asJsonObject

            val code = jsonObject.getStringOrNull("code")
            val sessionId = jsonObject.getStringOrNull("sso_session_id")
            val sessionTtl = jsonObject.getStringOrNull("sso_session_ttl")
            // Falls back to uuid when user_id is absent or null.
            val userId = jsonObject.getStringOrNull("user_id") ?: jsonObject.getStringOrNull("uuid")
            val sessionNumber = jsonObject.getStringOrNull("session_number")
            val status = jsonObject.getStringOrNull("statusCode")
            val redirectUri = jsonObject.getStringOrNull("redirect_uri")
            val refreshToken = jsonObject.getStringOrNull("refresh_token")
            // Here user_input is read as text, so it must be a JSON string that holds the object;
            // calling asString on an object member throws.
            val userInputJsonString = jsonObject.getStringOrNull("user_input")

            AuthCode(code, sessionId, sessionTtl, userId, sessionNumber,
                    status, redirectUri, refreshToken = refreshToken,
                    userInput = getUserInputObject(userInputJsonString))
        }

        /**
         * Used only by fromAccessTokenJson. It follows the same null rules as
         * codeJsonDeserializer, and the nested payloads are decoded by the helpers below.
         */
        private val accessTokenJsonDeserializer: JsonDeserializer<AccessToken> = JsonDeserializer { json, _, _ ->
            val jsonObject = json.asJsonObject

            val accessToken = jsonObject.getStringOrNull("access_token")
            val accessTokenType = jsonObject.getStringOrNull("access_token_type")
            val accessTokenTtlString = jsonObject.getStringOrNull("access_token_ttl")
            // A missing or null ttl gives 0f; a value that is present but not numeric makes
            // toFloat throw NumberFormatException.
            val accessTokenTtl = if (accessTokenTtlString != null) {
                jsonObject.getStringOrNull("access_token_ttl")?.toFloat()!!
            } else 0f

            val code = jsonObject.getStringOrNull("code")
            val sessionId = jsonObject.getStringOrNull("sso_session_id")
            val sessionTtl = jsonObject.getStringOrNull("sso_session_ttl")
            val scope = jsonObject.getStringOrNull("scope")

            val userId = jsonObject.getStringOrNull("user_id") ?: jsonObject.getStringOrNull("uuid")
            val tmobileId = jsonObject.getStringOrNull("tmobileid")

            val sessionNumber = jsonObject.getStringOrNull("session_number")

            // toString gives the member's JSON text; when id_tokens is a string, that text keeps
            // its quotes and escapes, which convertListOfHashMapJsonStringToHashMap then strips.
            val idTokenJsonString = if (jsonObject.has("id_tokens")) {
                jsonObject["id_tokens"].toString()
            } else null

            val idTokens = convertListOfHashMapJsonStringToHashMap(idTokenJsonString)
            // Unlike the AuthCode path, this takes the raw JSON text, so user_input may be an
            // object or a string. A JSON null becomes the text null, which has no brace and yields
            // an empty UserInput.
            val userInputJsonString: String? = if (jsonObject.has("user_input")) {
                jsonObject["user_input"].toString()
            } else null

            val userInput: UserInput = getUserInputObject(userInputJsonString)
            // Prefers userInfoDetails and falls back to userInfo; both are read as text, so the
            // details must arrive as a JSON string.
            val userInfoDetailsJsonString = if (jsonObject.has("userInfoDetails")) {
                jsonObject.getStringOrNull("userInfoDetails")
            } else {
                jsonObject.getStringOrNull("userInfo")
            }

            val userInfoDetails: UserInfoDetails = getUserInfoDetailsObject(userInfoDetailsJsonString)

            val status = jsonObject.getStringOrNull("statusCode")
            val redirectUri = jsonObject.getStringOrNull("redirect_uri")

            val refreshToken = jsonObject.getStringOrNull("refresh_token")
            // firstName defaults to an empty string instead of null.
            val firstName = jsonObject.getStringOrNull("firstName") ?: ""
            val refreshTokenAuth = jsonObject.getStringOrNull("refreshToken")

            // Arguments are positional and must follow AccessToken's parameter order; the twelfth
            // is passed as null.
            AccessToken(
                    accessToken,
                    accessTokenType,
                    accessTokenTtl,
                    code,
                    sessionId,
                    sessionTtl,
                    scope,
                    userId,
                    tmobileId,
                    sessionNumber,
                    idTokens,
                    null,
                    userInput,
                    userInfoDetails,
                    status,
                    redirectUri,
                    refreshToken,
                    firstName,
                    refreshTokenAuth)
        }

        /**
         * Text with no opening brace, including empty input and the text null, gives a default
         * UserInput. JSONTokener.nextValue unwraps one level: a quoted string becomes its content
         * and an object becomes its JSON text. As a result, both an object and a string holding an
         * object's JSON reach Gson as plain object JSON.
         */
        fun getUserInputObject(json: String?): UserInput {
            return if (json == null || json.isNullOrEmpty() || !json.contains("{")) {
                UserInput()
            } else try {
                val userInputValue = JSONTokener(json).nextValue().toString()
                gson.fromJson(userInputValue, UserInput::class.java)
            } catch (e: JSONException) {
                // Logs the message, or the exception's class name when there is no message, then
                // rethrows through ExceptionHandler.
                val message = if (e.message == null) e::class.java.simpleName else e.message
                AsdkLog.e(message!!)
                throw ExceptionHandler.getInstance().buildException(e, e.message)
            }
        }

        /**
         * Parses the same text twice: once into the typed UserInfoDetails and once into an
         * insertion-ordered string-to-object map. It also keeps the raw text. Null input skips the
         * typed parse and starts from a default UserInfoDetails.
         */
        fun getUserInfoDetailsObject(userInfoTokenDetails: String?): UserInfoDetails {
            val userInfoDetails: UserInfoDetails? = if (userInfoTokenDetails != null) {
                gson.fromJson(userInfoTokenDetails, UserInfoDetails::class.java)
            } else {
                null
            }
            val userObject: UserInfoDetails = userInfoDetails ?: UserInfoDetails()

            userObject.userInfoMap = gson.fromJson(userInfoTokenDetails, StringObjectMapTypeToken().type)
            userObject.userInfoJsonString = userInfoTokenDetails

            return userObject
        }

        /**
         * Merges the keys of every object in the array into one map, where a later duplicate key
         * overwrites an earlier one, and returns that map wrapped in a one-element list. Null or
         * empty input gives a list holding one empty map.
         */
        private fun convertListOfHashMapJsonStringToHashMap(paramString: String?): ArrayList<HashMap<String, String>> {
            if (paramString.isNullOrEmpty()) {
                return arrayListOf(HashMap())
            }

            val hashMapElement = HashMap<String, String>()
            // Every backslash and double quote is removed before parsing, relying on org.json
            // accepting unquoted names and values. For example, a quoted and escaped [{"a":"b"}]
            // becomes [{a:b}], which yields the entry a mapped to b.
            val jsonArray = JSONArray(paramString.replace("\\", "").replace("\"", ""))
            val max = jsonArray.length()
            for (index in 0 until max) {
                val jsonObject = jsonArray.getJSONObject(index)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()!!
                    val value = jsonObject.getString(key)
                    hashMapElement[key] = value
                }
            }

            return arrayListOf(hashMapElement)
        }

        @JvmStatic
        fun encodeEmailField(responseData: String): String {
            var responseDataNew = responseData
            try {
                if (responseData.contains(USER_INPUT_KEY) && responseData.contains(EMAIL_KEY)) {
                    val responseObject = JSONObject(responseData)
                    val userInput = responseObject.get(USER_INPUT_KEY) as JSONObject
                    val email = userInput.getString(EMAIL_KEY)
                    val mailName = email.substring(0, email.indexOf(MAIL_KEY))
                    val encodedMailName = URLEncoder.encode(mailName, "UTF-8")
                    val mailDomain = email.substring(email.indexOf(MAIL_KEY))
                    val encodedEmail = encodedMailName + mailDomain
                    userInput.put(EMAIL_KEY, encodedEmail)
                    responseObject.put(USER_INPUT_KEY, userInput)
                    responseDataNew = responseObject.toString()
                }
            } catch (ignored: Exception) {
            }

            return responseDataNew
        }

        @JvmStatic
        fun getStringOrEmpty(candidates: Array<String?>, emptyStr: String = ""): String {
            for (candidate in candidates) {
                if (candidate.isNullOrEmpty().not()) {
                    return candidate!!
                }
            }
            return emptyStr
        }

        @JvmStatic
        fun dumpInstanceVariables(obj: Any): String {
            val out: StringBuilder = StringBuilder(
                    "<--------------- " + obj.javaClass.getName() + " instance variables start --------------->")

            val tree = gson.toJsonTree(obj)
            if (tree is JsonObject) {
                out.append(dumpJsonObjectKeyValues(tree))
            } else if (tree is JsonArray) {
                out.append(dumpJsonArray(tree))
            } else if (tree is JsonPrimitive) {
                out.append("\n" + tree.asString)
            }

            return out.append("\n<--------------- " + obj.javaClass.getName() + " instance variables end --------------->").toString()
        }

        fun toJsonString(obj: Any): String {
            return gson.toJson(obj)
        }

        /**
         * Primitives are appended inline with a leading comma and space, nested objects and arrays
         * recurse, and JSON nulls are skipped.
         */
        private fun dumpJsonArray(jsonArray: JsonArray): String {
            val out = StringBuilder()

            for (jsonElement: JsonElement in jsonArray) {
                when (jsonElement) {
                    is JsonObject -> out.append(dumpJsonObjectKeyValues(jsonElement))
                    is JsonArray -> out.append(dumpJsonArray(jsonElement))
                    is JsonPrimitive -> out.append(", " + jsonElement.asString)
                }
            }

            return out.toString()
        }

        /**
         * Prints each primitive member on its own line. Nested objects and arrays are flattened in
         * place with no parent-key prefix, and JSON nulls print nothing.
         */
        private fun dumpJsonObjectKeyValues(jsonObject: JsonObject): String {
            val out = java.lang.StringBuilder()

            for (key in jsonObject.keySet()) {
                val value: JsonElement = jsonObject.get(key)

                when (value) {
                    is JsonObject -> out.append(dumpJsonObjectKeyValues(value))
                    is JsonArray -> out.append(dumpJsonArray(value))
                    is JsonPrimitive -> {
                        // pad the key with spaces to a fixed column width of 40
                        val paddedKey = if (key.length >= 40) key.subSequence(0, 40) else StringBuilder(40).also {
                            it.append(key)
                            (1..(40 - key.length)).forEach { _ ->
                                it.append(' ')
                            }
                        }
                        // Keys of 40 or more characters are cut to 40, so every value starts after
                        // a 40-character key field and one space.
                        out.append("\n" + paddedKey.toString() + " " + value.asString)
                    }
                }
            }

            return out.toString()
        }
    }

    /**
     * Accepts text that parses as an org.json object or, failing that, as an array; a bare value
     * such as 42 or a quoted string gives false.
     */
    fun isJSONValid(jsonTest: String): Boolean {
        try {
            JSONObject(jsonTest)
        } catch (ex: JSONException) {
            try {
                JSONArray(jsonTest)
            } catch (arrayEx: JSONException) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a fresh Gson with the AuthCode deserializer on each call, because the shared gson has
     * no adapter for these key mappings.
     */
    fun fromAuthJson(authJson: String): AuthCode? {
        val gson = GsonBuilder()
                .registerTypeAdapter(AuthCode::class.java, codeJsonDeserializer)
                .create()

        return gson.fromJson(authJson, AuthCode::class.java)
    }

    /**
     * Same pattern as fromAuthJson, using the AccessToken deserializer.
     */
    fun fromAccessTokenJson(accessTokenJson: String?): AccessToken {
        val gson = GsonBuilder()
                .registerTypeAdapter(AccessToken::class.java, accessTokenJsonDeserializer)
                .create()

        return gson.fromJson(accessTokenJson, AccessToken::class.java)
    }
}

/**
 * The member's text, or null when it is absent or JSON null.
 */
private fun JsonObject.getStringOrNull(key: String): String? =
    get(key)?.takeUnless { it.isJsonNull }?.asString
