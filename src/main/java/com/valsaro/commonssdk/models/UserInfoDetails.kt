package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The user-info claims that come with an access token: the JSON text and its key/value map.
 */
class UserInfoDetails : Parcelable {
    var userInfoMap: Map<String, Any>? = null
    var userInfoJsonString: String? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userInfoJsonString)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfoDetails> {
            override fun createFromParcel(parcel: Parcel) =
                UserInfoDetails().apply { userInfoJsonString = parcel.readString() }
            override fun newArray(size: Int) = arrayOfNulls<UserInfoDetails>(size)
        }
    }
}
