/*
 * Holds a push notification payload that Gson builds from JSON, with the hyphenated keys mapped by
 * SerializedName; every field is nullable because the JSON may omit it.
 */
package com.valsaro.visualvoicemail.model.pushNotification

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class PushNotificationData(
    val nmsEventList: NmsEventList?,
    val recipients: List<Recipient>?,
    val channel: String?,
    val forkToSender: Boolean?,
    @SerializedName("pns-time") val pnsTime: String?,
    val message: MessageFromSES?,
    @SerializedName("pns-subtype") val pnsSubtype: String?,
    val serviceName: String?,
    @SerializedName("pns-type") val pnsType: String?
) {
    companion object {
        fun fromJson(json: String): PushNotificationData {
            val gson = Gson()
            return gson.fromJson(json, PushNotificationData::class.java)
        }
    }

    fun getChangedObjectId(): String? {
        // Returns null when any link is absent or the event list is empty; only the first event is
        // read.
        return nmsEventList?.nmsEvent?.firstOrNull()?.changedObject?.message?.id
    }
}
