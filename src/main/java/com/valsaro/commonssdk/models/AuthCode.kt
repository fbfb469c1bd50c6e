/*
 * Holds an authorization code with session, user and token fields, convertible to JSON through the
 * shared Gson instance and to a Parcel. JSON keys come from the SerializedName annotations; the
 * parcel layout is fixed by writeToParcel and mirrored by the creator.
 */
package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valsaro.commonssdk.utils.JsonUtils

/**
 * Gson reads uuid from either user_id or uuid but writes user_id; the raw user_input string and
 * the userInput object are separate fields, and userInput, lacking an annotation, uses its
 * property name as the key.
 */
@Keep
data class AuthCode(
    val code: String? = null,

    @SerializedName(value = "sso_session_id")
    val ssoSessionId: String? = null,

    @SerializedName(value = "sso_session_ttl")
    val ssoSessionTtl: String? = null,

    @SerializedName(value = "user_id", alternate = ["uuid"])
    val uuid: String? = null,

    @SerializedName(value = "session_number")
    val sessionNumber: String? = null,

    val statusCode: String? = null,

    @SerializedName(value = "redirect_uri")
    val redirectUri: String? = null,

    @SerializedName(value = "user_input")
    val userInputString: String? = null,

    @SerializedName(value = "refresh_token")
    val refreshToken: String? = null,

    val userInput: UserInput? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(ssoSessionId)
        out.writeString(ssoSessionTtl)
        out.writeString(uuid)
        out.writeString(sessionNumber)
        out.writeString(statusCode)
        out.writeString(redirectUri)
        out.writeString(userInputString)
        out.writeString(refreshToken)
        // Nine strings come first, then a 0 or 1 flag the creator checks before building a
        // UserInput, so both sides must stay aligned.
        if (userInput == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userInput.writeToParcel(out, flags)
        }
    }

    fun toJsonString(): String? = JsonUtils.gson.toJson(this)

    internal class AuthCodeCreator : Parcelable.Creator<AuthCode> {
        override fun createFromParcel(parcel: Parcel): AuthCode {
            return AuthCode(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else UserInput.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AuthCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthCode> = AuthCodeCreator()

        @JvmStatic
        fun fromJson(json: String): AuthCode {
            return JsonUtils.gson.fromJson(json, AuthCode::class.java)
        }
    }
}
