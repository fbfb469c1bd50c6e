/*
 * Holds a bill cycle period and a list of link type strings, parceled as a nullable string and
 * then a string list, and read back in that same order.
 */
package com.valsaro.commonssdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AssociatedLinesItem(
    val billCyclePeriod: String? = null,
    val linkTypes: List<String> = emptyList()
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(billCyclePeriod)
        out.writeStringList(linkTypes)
    }

    internal class AssociatedLinesItemCreator : Parcelable.Creator<AssociatedLinesItem> {
        override fun createFromParcel(parcel: Parcel): AssociatedLinesItem {
            // The elvis fallback turns a null list read from the parcel into an empty one, since
            // linkTypes is non-null.
            return AssociatedLinesItem(
                parcel.readString(),
                parcel.createStringArrayList() ?: arrayListOf()
            )
        }

        override fun newArray(size: Int): Array<AssociatedLinesItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssociatedLinesItem> = AssociatedLinesItemCreator()
    }
}
