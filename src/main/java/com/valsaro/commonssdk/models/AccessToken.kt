/*
 * Models an access-token response that Gson fills from JSON by the names given in
 * `@SerializedName` and that an Android `Parcel` carries between components. A parcel stores no
 * field names, so `writeToParcel` and `ParcelCreator.createFromParcel` must write and read the
 * same fields in the same order. Nullable nested objects are preceded by an int flag. `fromJson`
 * and `toJsonString` convert to and from JSON through `JsonUtils`.
 */
package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valsaro.commonssdk.utils.JsonUtils

/**
 * JSON may supply the `uuid` field under either "user_id" or "uuid"; `id_tokens` has no default,
 * so the constructor always needs a list.
 */
@Keep
data class AccessToken(
    @SerializedName("access_token") val token: String? = null,
    @SerializedName("access_token_type") val tokenType: String? = null,
    @SerializedName("access_token_ttl") val tokenTtl: Float = 0f,
    @SerializedName("code") val code: String? = null,
    @SerializedName("sso_session_id") val ssoSessionId: String? = null,
    @SerializedName("sso_session_ttl") val ssoSessionTtl: String? = null,
    @SerializedName("scope") val scope: String? = null,
    @SerializedName(value = "user_id", alternate = ["uuid"]) val uuid: String? = null,
    @SerializedName("tmobileid") val tmobileId: String? = null,
    @SerializedName("session_number") val sessionNumber: String? = null,
    @SerializedName("id_tokens") val accessIdTokens: ArrayList<HashMap<String, String>>,
    @SerializedName("user_input") val user_input: String? = null,
    @SerializedName("userInput") val userInput: UserInput? = null,
    @SerializedName("userInfoDetails") val userInfoDetails: UserInfoDetails? = null,
    @SerializedName("statusCode") val statusCode: String? = null,
    @SerializedName("redirect_uri") val redirectUri: String? = null,
    @SerializedName("refresh_token") val refresh_token: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("refreshToken") val refreshToken: String? = null
) : Parcelable {

    /**
     * Returns only the first map and throws `IndexOutOfBoundsException` when `accessIdTokens` is
     * empty.
     */
    val idTokens: HashMap<String, String>
        get() = accessIdTokens[0]


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccessToken> = ParcelCreator()

        private val JSON_UTILS = JsonUtils()

        /**
         * Parsing is delegated to the single `JsonUtils` instance held by the companion.
         */
        @JvmStatic
        fun fromJson(json: String?): AccessToken = JSON_UTILS.fromAccessTokenJson(json)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeString(tokenType)
        out.writeFloat(tokenTtl)
        out.writeString(code)
        out.writeString(ssoSessionId)
        out.writeString(ssoSessionTtl)
        out.writeString(scope)
        out.writeString(uuid)
        out.writeString(tmobileId)
        out.writeString(sessionNumber)
        // The list is written as a count, then each map as its size followed by key/value pairs;
        // for example, one map with two entries writes 1, 2, k1, v1, k2, v2.
        out.writeInt(accessIdTokens.size)
        accessIdTokens.forEach { map ->
            out.writeInt(map.size)
            map.entries.forEach { out.writeString(it.key); out.writeString(it.value) }
        }

        out.writeString(user_input)
        // The 0/1 flag tells `createFromParcel` whether to return null or to read a nested
        // `UserInput` with its `CREATOR`.
        if (userInput == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.userInput.writeToParcel(out, flags)
        }
        // The same flag scheme applies to `userInfoDetails`, in the same position relative to the
        // other fields.
        if (userInfoDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.userInfoDetails.writeToParcel(out, flags)
        }

        out.writeString(statusCode)

        out.writeString(redirectUri)
        out.writeString(refresh_token)
        out.writeString(firstName)
        out.writeString(refreshToken)

    }

    fun toJsonString(): String = JsonUtils.gson.toJson(this)

    class ParcelCreator : Parcelable.Creator<AccessToken> {
        // Each argument reads the next value from the parcel, so the argument order must match
        // both the constructor's parameter order and the order used in `writeToParcel`.
        override fun createFromParcel(parcel: Parcel): AccessToken = AccessToken(
            parcel.readString(),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            (1..parcel.readInt()).mapTo(ArrayList()) {
                (1..parcel.readInt()).associateTo(HashMap<String?, String?>()) {
                    // When a count read is 0, the range 1..0 is empty, so nothing further is read
                    // and the result is an empty list or map; the cast to non-null types is
                    // unchecked.
                    parcel.readString() to parcel.readString()
                } as HashMap<String, String>
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else UserInput.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else UserInfoDetails.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()

        )

        // Required by `Parcelable.Creator` for building typed arrays; every slot starts as null.
        override fun newArray(size: Int): Array<AccessToken?> = arrayOfNulls(size)
    }

    /**
     * Replaces the generated data-class `toString` and spells out all nineteen constructor
     * properties in declaration order.
     */
    override fun toString(): String {
        return "AccessToken(token=$token, tokenType=$tokenType, tokenTtl=$tokenTtl, code=$code, ssoSessionId=$ssoSessionId, ssoSessionTtl=$ssoSessionTtl, scope=$scope, uuid=$uuid, tmobileId=$tmobileId, sessionNumber=$sessionNumber, accessIdTokens=$accessIdTokens, user_input=$user_input, userInput=$userInput, userInfoDetails=$userInfoDetails, statusCode=$statusCode, redirectUri=$redirectUri, refresh_token=$refresh_token, firstName=$firstName, refreshToken=$refreshToken)"
    }


}
