/*
 * Holds an action code with two numeric arguments and carries it across Android Parcels, writing
 * and reading the four fields in one fixed order.
 */
package com.valsaro.visualvoicemail.data.model

import android.os.Parcel
import android.os.Parcelable

data class Operation(
    val id: Long = 0,
    val action: Int,
    val arg1: Int,
    val arg2: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(action)
        parcel.writeInt(arg1)
        parcel.writeLong(arg2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Operation> {
        /**
         * Reads fields back in exactly the order writeToParcel wrote them; changing either side
         * alone would shift values between fields.
         */
        override fun createFromParcel(parcel: Parcel) = Operation(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<Operation?>(size)
    }

}
