/*
 * Captures, at construction, the FCM id, MSISDN, notification flag and carrier-privilege flag
 * stored in encrypted preferences, together with the current system notification and
 * carrier-privilege state. saveFcmAndMsisdn writes the new ids and copies the system values as
 * they were at construction, not at save time, into the stored flags. It also marks the info as
 * sent, so a later snapshot reads all of these back as its stored values.
 */
package com.valsaro.commonssdk.utils

import com.valsaro.commonssdk.prefs.ASDKEncryptedSharedPreferences
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

internal class StoredPrefsSnapshot() {
    private val prefs: ASDKEncryptedSharedPreferences = ASDKEncryptedSharedPreferences()
    val isInfoSentPush: Boolean = prefs.readBoolean("NETWORK_AUTH_INFO_SENT")
    val systemNotificationsEnabled = DeviceUtils.areNotificationsEnabled()
    val systemCarrierPrivileges = DeviceUtils.hasCarrierPrivileges(AsdkContextProvider.context)

    val fcmId: String? = prefs.readString("FCM_ID")
    val msisdn: String? = prefs.readString("MSISDN")
    val notificationAllowed: Boolean = prefs.readBoolean("NOTIFICATION_ALLOWED")
    val carrierPrivileges: Boolean = prefs.readBoolean("CARRIER_PRIVILEGES")

    fun saveFcmAndMsisdn(newFcmId: String?, newMsisdn: String?) {
        prefs.writeString("FCM_ID", newFcmId)
        prefs.writeString("MSISDN", newMsisdn)
        prefs.writeBoolean("NOTIFICATION_ALLOWED", this.systemNotificationsEnabled)
        prefs.writeBoolean("CARRIER_PRIVILEGES", this.systemCarrierPrivileges)
        prefs.writeBoolean("NETWORK_AUTH_INFO_SENT", true)
    }
}
