/*
 * Carries a token request result across Android components as a Parcelable: an optional access
 * token and auth code, session actions and an action string. writeToParcel and the nested creator
 * must handle the same fields in the same order.
 */
package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.valsaro.commonssdk.sessionaction.SessionAction

@Keep
data class AccessTokenResponse(

    val accessToken: AccessToken? = null,

    val authCode: AuthCode? = null,

    val sessionActions: List<SessionAction> = ArrayList(),

    val action: String? = null,
) : Parcelable {
    /**
     * These body properties stay out of the data class equals, copy and toString, and
     * writeToParcel skips them, so a parceled copy returns nulls and responseCode -1.
     */
    var errorDescription: String? = null
    var errorMessage: String? = null
    var sprintUserCallBackData: SprintUserCallBackData? = null
    var responseCode = -1
    val sessionActionsString: String
        get() {
            val stringBuilder = StringBuilder()
            if (sessionActions.isNotEmpty()) {
                for (sessionAction in sessionActions) {
                    // trimIndent drops the blank first and last lines and the indent, so a
                    // one-line value X without leading spaces becomes X plus two line breaks.
                    stringBuilder.append(
                        ("\n            " + sessionAction.remStringObject + "\n    \n    \n    ").trimIndent()
                    )
                }
            }
            return stringBuilder.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 or 1 flag precedes each nullable child so createFromParcel knows whether to rebuild
        // it.
        if (accessToken == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            accessToken.writeToParcel(out, flags)
        }
        if (authCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            authCode.writeToParcel(out, flags)
        }
        // The count goes first so the reader knows how many entries follow; an empty list writes
        // just 0.
        out.writeInt(sessionActions.size)
        for (sessionAction in sessionActions) {
            sessionAction.writeToParcel(out, flags)
        }
        out.writeString(action)
    }

    internal class AccessTokenResponseCreator : Parcelable.Creator<AccessTokenResponse> {
        override fun createFromParcel(parcel: Parcel): AccessTokenResponse {
            val accessToken: AccessToken?
            accessToken = if (parcel.readInt() == 0) {
                null
            } else {
                AccessToken.CREATOR.createFromParcel(parcel)
            }
            val authCode: AuthCode?
            authCode = if (parcel.readInt() == 0) {
                null
            } else {
                AuthCode.CREATOR.createFromParcel(parcel)
            }
            val sessionActions: MutableList<SessionAction> = ArrayList()
            for (i in 0 until parcel.readInt()) {
                sessionActions.add(SessionAction.CREATOR.createFromParcel(parcel))
            }
            return AccessTokenResponse(accessToken, authCode, sessionActions, parcel.readString())
        }

        override fun newArray(size: Int): Array<AccessTokenResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessTokenResponse> = AccessTokenResponseCreator()
    }
}
