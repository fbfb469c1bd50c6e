/*
 * Holds what a voicemail notification shows and carries, and implements Parcelable so it can
 * travel inside an Intent or Bundle. writeToParcel and the nested Creator must handle the fields
 * in exactly the same order and with matching types. The companion exposes the CREATOR the
 * platform looks up, plus the data key and action strings used alongside it.
 */
package com.valsaro.visualvoicemail.model.notification

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.MSISDN

data class NotificationModel(
    val id: Int = 0,
    val msisdn: MSISDN,
    val contactName: String? = null,
    val description: String? = "",
    val duration: String = "",
    val contactIcon: Bitmap? = null,
    val audioPayload: String = "",
    var doAction: String? = "",
    val badgeNumber: Int = 0
) : Parcelable {

    /**
     * Builds the body text as duration plus description, falling back to the
     * unavailable-transcript string when the description is null or empty.
     */
    fun getNotificationContentText(context: Context): String {
        return if (description.isNullOrEmpty()) {
            "$duration ${context.getString(R.string.transcriptUnavailable)}"
        } else {
            "$duration $description"
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // writeValue stores a type tag with the value, so readValue must restore it through a
        // class loader that can find MSISDN.
        out.writeValue(msisdn)
        out.writeString(contactName)
        out.writeString(description)
        out.writeString(duration)
        out.writeParcelable(contactIcon, flags)
        out.writeString(audioPayload)
        out.writeString(doAction)
        out.writeInt(badgeNumber)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NotificationModel> {
        /**
         * Reads in write order; duration and audioPayload are asserted non-null to fit their
         * non-null constructor types.
         */
        override fun createFromParcel(parcel: Parcel): NotificationModel =
            NotificationModel(
                parcel.readInt(),
                parcel.readValue(NotificationModel::class.java.classLoader) as MSISDN,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readParcelable(NotificationModel::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        const val DATA_KEY = "notificationModel"
        const val OPEN_ACTION = "OPEN_ACTION"
        const val CALL_ACTION = "CALL_ACTION"
        const val LISTEN_ACTION = "playNotification"

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationModel> = Creator()
    }
}
