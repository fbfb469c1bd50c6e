package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable

/**
 * What the user entered in a sign-in step, as the server echoes it back (user_input).
 */
data class UserInput(val userId: String? = null, val msisdn: String? = null) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(msisdn)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInput> {
            override fun createFromParcel(parcel: Parcel) = UserInput(parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<UserInput>(size)
        }
    }
}
