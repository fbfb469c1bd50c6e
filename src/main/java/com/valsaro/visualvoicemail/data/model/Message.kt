/*
 * Holds one voicemail's metadata, transcription text and audio state as a mutable data class that
 * can be passed between Android components as a Parcelable. writeToParcel writes every field in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order through the primary
 * constructor, so the two lists must always change together. Nullable Int fields are written as a
 * presence flag followed by the value. Small query methods work out expiry, server origin and
 * transcription success from the stored fields.
 */
package com.valsaro.visualvoicemail.data.model

import android.os.Parcel
import android.os.Parcelable
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.SyncStatus
import com.valsaro.visualvoicemail.data.TranscriptionResult
import java.time.OffsetDateTime
import java.util.UUID

data class Message(

    val id: Long = 0,

    val resourceUri: String? = null,

    var utcTimestamp: OffsetDateTime? = null,

    var flag: Int = Flags.Unread.value,

    var from: String = unknownNumberTag1,

    var cName: String? = null,

    var audioContentType: String? = null,

    var audioLocalFile: String? = null,

    var transcription: String? = null,

    var transcriptionResult: Int? = null,

    var transcriptionStatus: String? = null,

    var vmSyncStatus: Int? = null,

    var vmLocalContentStatus: Int? = null,

    // Messages not yet known to the server get a locally generated id
    val messageId: String = "LOCAL_${UUID.randomUUID()}",

    var duration: Int? = null,

    var deletePending: Int = 0,

    var audioChecksum: String = "",

    var transcriptionLangCode: String? = null,

    var audioPayloadUrl: String? = null,

    var audioStatus: Int = AudioStatus.PendingDownload.value,

    var expiryDateTime: OffsetDateTime? = null
) : Parcelable {
    companion object {

        const val unknownNumberTag1 = ""
        const val unknownNumberTag2 = "_"

        @JvmField
        val CREATOR: Parcelable.Creator<Message> = object : Parcelable.Creator<Message> {

            override fun createFromParcel(parcel: Parcel): Message {
                // Arguments are positional and must follow writeToParcel's write order exactly,
                // because a single shifted read misaligns every later field. The !! reads are for
                // from, messageId and audioChecksum, which writeToParcel always writes as non-null
                // strings.
                return Message(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readSerializable() as OffsetDateTime?,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readSerializable() as OffsetDateTime?
                )
            }

            // Returns a typed array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    fun isExpired(): Boolean {
        // A message with no expiry time never counts as expired, and the comparison uses the
        // device's current clock.
        return expiryDateTime?.isBefore(OffsetDateTime.now()) ?: false
    }

    /**
     * Returns true for any value other than SyncStatus.Local, including null, so a message whose
     * sync status was never set counts as a server voicemail.
     */
    fun isServerVoiceMail(): Boolean =
        vmSyncStatus == null || vmSyncStatus != SyncStatus.Local.value

    fun isTranscriptionSuccess(): Boolean =
        transcriptionResult != null && transcriptionResult == TranscriptionResult.Success.value

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(resourceUri)
        out.writeSerializable(utcTimestamp)
        out.writeInt(flag)
        out.writeString(from)
        out.writeString(cName)
        out.writeString(audioContentType)
        out.writeString(audioLocalFile)
        out.writeString(transcription)
        // The presence flag is 0 for null with nothing after it, or 1 followed by the value. For
        // example, transcriptionResult 3 writes 1 and then 3, and the reader's readInt() == 0 test
        // undoes this.
        if (transcriptionResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(transcriptionResult!!)
        }
        out.writeString(transcriptionStatus)
        if (vmSyncStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(vmSyncStatus!!)
        }        
        if (vmLocalContentStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(vmLocalContentStatus!!)
        }
        // messageId sits between vmLocalContentStatus and duration both here and in
        // createFromParcel, so both orders must stay aligned.
        out.writeString(messageId)
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration!!)
        }
        out.writeInt(deletePending)
        out.writeString(audioChecksum)
        out.writeString(transcriptionLangCode)
        out.writeString(audioPayloadUrl)
        out.writeInt(audioStatus)
        out.writeSerializable(expiryDateTime)
    }
}
