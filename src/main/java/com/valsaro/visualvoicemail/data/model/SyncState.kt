/*
 * Describes one sync job by a type string, a status string and the time it last ran, and carries
 * it across Android Parcels in a fixed field order. The nested enums give the expected text for
 * syncType and status, each value equal to its constant's name, but the fields are plain nullable
 * strings, so any text or null can be stored.
 */
package com.valsaro.visualvoicemail.data.model

import android.os.Parcel
import android.os.Parcelable

import java.time.OffsetDateTime

data class SyncState (
    val id: Long = 0,
    val syncType: String? = null,
    val status: String? = null,
    var lastSyncTime: OffsetDateTime? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(syncType)
        parcel.writeString(status)
        // Both strings and the serialized timestamp may be null, and createFromParcel reads them
        // back in this same order.
        parcel.writeSerializable(lastSyncTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SyncState> {
        override fun createFromParcel(parcel: Parcel): SyncState {
            return SyncState(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as OffsetDateTime?
            )
        }

        override fun newArray(size: Int): Array<SyncState?> {
            return arrayOfNulls(size)
        }
    }


    enum class SyncType(val value: String) {
        GreetingsSync("GreetingsSync"),
        MessagesSync("MessagesSync"),
        MessagesDeltaSync("MessagesDeltaSync"),
        VoicemailAudioPayloadSync("VoicemailAudioPayloadSync"),
        GreetingAudioPayloadSync("GreetingAudioPayloadSync")
    }

    enum class Status(val value: String) {
        Pending("Pending"),
        Syncing("Syncing"),
        Complete("Complete"),
        Error("Error")
    }

}
