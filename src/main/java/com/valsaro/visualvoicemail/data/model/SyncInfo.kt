/*
 * Records when a resource, named by an optional URI string, was last synced, and carries it across
 * Android Parcels with the fields written and read in one matching order.
 */
package com.valsaro.visualvoicemail.data.model

import android.os.Parcel
import android.os.Parcelable

import java.time.OffsetDateTime

data class SyncInfo(
    val id: Long = 0,
    val resourceUri: String? = null,
    var lastSyncedTimestamp: OffsetDateTime? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(resourceUri)
        // The timestamp goes through Java serialization, which handles null, so a missing time
        // reads back as null and the nullable cast in createFromParcel holds.
        parcel.writeSerializable(lastSyncedTimestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SyncInfo> {
        override fun createFromParcel(parcel: Parcel): SyncInfo {
            return SyncInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readSerializable() as OffsetDateTime?
            )
        }

        override fun newArray(size: Int): Array<SyncInfo?> {
            return arrayOfNulls(size)
        }
    }

}
