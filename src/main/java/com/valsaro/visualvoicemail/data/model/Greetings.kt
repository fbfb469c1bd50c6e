/*
 * Holds one greeting record (remote resource, local audio file, timestamp, pending-delete and
 * default markers, download status) that Android can pass between components as a Parcelable.
 * writeToParcel flattens every property in a fixed order, and the nested Creator rebuilds an
 * instance by reading them back in exactly that order; CREATOR is how the platform finds that
 * Creator. A new instance starts with audioStatus set to the PendingDownload value.
 */
package com.valsaro.visualvoicemail.data.model

import android.os.Parcel
import android.os.Parcelable

import com.valsaro.visualvoicemail.data.AudioStatus

import java.time.OffsetDateTime

data class Greetings(
    val id: Long = 0,

    var resourceUri: String? = null,

    var name: String = "",

    var utcTimestamp: OffsetDateTime? = null,

    var audioContentType: String = "",

    var audioLocalFile: String = "",

    val greetingId: String = "",

    var duration: Int? = null,

    var deletePending: Int = 0,

    var type: String? = null,

    var flag: String? = null,

    var localDefault: Int = 0,

    var audioPayloadUrl: String? = null,

    var audioStatus: Int = AudioStatus.PendingDownload.value
) : Parcelable {
    /**
     * Folds every property in declaration order with the usual 31 multiplier, mapping null to 0,
     * so it stays consistent with the generated equals, which compares the same properties.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (resourceUri?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (utcTimestamp?.hashCode() ?: 0)
        result = 31 * result + audioContentType.hashCode()
        result = 31 * result + audioLocalFile.hashCode()
        result = 31 * result + greetingId.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + deletePending.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (flag?.hashCode() ?: 0)
        result = 31 * result + localDefault.hashCode()
        result = 31 * result + (audioPayloadUrl?.hashCode() ?: 0)
        result = 31 * result + audioStatus.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is a contract with createFromParcel: adding, removing or reordering a
     * field on one side without the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(id)
            writeString(resourceUri)
            writeString(name)
            // OffsetDateTime is written as a Serializable and read back through a nullable cast,
            // so null survives the round trip.
            writeSerializable(utcTimestamp)
            writeString(audioContentType)
            writeString(audioLocalFile)
            writeString(greetingId)
            // Nullable duration: a presence marker precedes the value
            val value = duration
            // For example, a duration of 45 writes 1 then 45, while null writes only 0; the reader
            // checks that marker before reading a second int.
            if (value == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(value)
            }
            writeInt(deletePending)
            writeString(type)
            writeString(flag)
            writeInt(localDefault)
            writeString(audioPayloadUrl)
            writeInt(audioStatus)
        }
    }

    class Creator : Parcelable.Creator<Greetings> {
        /**
         * The not-null assertions cover name, audioContentType, audioLocalFile and greetingId,
         * which are non-null properties and so are always written as real strings.
         */
        override fun createFromParcel(parcel: Parcel): Greetings {
            return Greetings(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readSerializable() as OffsetDateTime?,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Greetings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Greetings> = Creator()
    }
}
