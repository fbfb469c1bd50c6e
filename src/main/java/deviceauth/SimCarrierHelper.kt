/*
 * Selects SIM subscriptions by carrier name and carrier privileges. getActiveSubscriptionInfos
 * returns the active subscriptions with the default one moved to the front. The other methods scan
 * that list in order, so the default SIM wins when several qualify. Carrier names are trimmed and
 * compared with allowedCarriers ignoring case, and an empty allowedCarriers accepts any carrier.
 */
package deviceauth

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import com.valsaro.datsdk.helperlib.sit.CarrierTokenInfo
import com.valsaro.datsdk.helperlib.sit.SimType
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

/**
 * Looks up the active SIM subscriptions and builds the CarrierTokenInfo for a SIM of an allowed carrier
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class SimCarrierHelper(@JvmField val allowedCarriers: List<String>) {

    /**
     * Needs only a name match, not carrier privileges; returns false when no subscription is found
     * or none matches. For example, allowedCarriers ["CarrierA"] accepts a SIM named " carriera ".
     */
    fun hasAllowedCarrier(): Boolean {
        if (allowedCarriers.isEmpty()) {
            // Allow to proceed if carriers is not passed
            return true
        }
        getActiveSubscriptionInfos()?.forEach {
            val carrierName = it.carrierName.toString().trim()
            AsdkLog.d("ActiveCarrier Name= $carrierName")
            if (allowedCarriers.any { it.equals(carrierName, true) }) {
                return true
            }
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun getCarrierTokenInfo(): CarrierTokenInfo? {
        // Returns the first subscription that has both carrier privileges and an allowed name, or
        // null when none qualifies or the list is null.
        getActiveSubscriptionInfos()?.forEach {
            // Bound to this subscription, so the privilege check and the IMSI, IMEI and number
            // reads apply to this SIM only.
            val telephonyManager = (AsdkContextProvider.context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).createForSubscriptionId(
                it.subscriptionId
            )
            if (telephonyManager.hasCarrierPrivileges()) {
                val carrierName = it.carrierName.toString().trim()
                if (allowedCarriers.isEmpty() || allowedCarriers.any {
                        it.equals(
                            carrierName,
                            true
                        )
                    }) {
                    val carrierTokenInfo = CarrierTokenInfo(
                        telephonyManager.subscriberId,
                        telephonyManager.imei,
                        it.simSlotIndex,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // ESIM is reported only for embedded subscriptions on Android P and
                            // later; earlier releases always report SIM.
                            if (it.isEmbedded) SimType.ESIM else SimType.SIM
                        } else {
                            SimType.SIM
                        },
                        carrierName,
                        it.subscriptionId,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            (AsdkContextProvider.context
                                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager).getPhoneNumber(
                                it.subscriptionId
                            )
                        } else {
                            // Below Android 13 the number comes from line1Number; from Android 13
                            // on it comes from SubscriptionManager.getPhoneNumber.
                            telephonyManager.line1Number
                        }
                    )
                    AsdkLog.d("CarrierTokenInfo = $carrierTokenInfo")
                    return carrierTokenInfo
                }
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        fun getActiveSubscriptionInfos(): ArrayList<SubscriptionInfo>? {
            // Any exception, and an empty or null list, all yield null, so callers cannot tell
            // these cases apart.
            return try {
                val subscriptionManager =
                    AsdkContextProvider.context
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                val resultList: ArrayList<SubscriptionInfo> = ArrayList()
                // The default subscription goes to index 0 and the others are appended in reported
                // order. For example, ids [3, 1, 2] with default 1 give [1, 3, 2].
                val subscriptionId = SubscriptionManager.getDefaultSubscriptionId()
                val subscriptionInfos = subscriptionManager.activeSubscriptionInfoList
                subscriptionInfos?.forEach {
                    if (it.subscriptionId == subscriptionId) {
                        resultList.add(0, it)
                    } else {
                        resultList.add(it)
                    }
                }

                if (resultList.isNotEmpty()) {
                    resultList
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        fun hasCarrierPrivileges(): Boolean {
            val subscriptionInfos = getActiveSubscriptionInfos()
            if (subscriptionInfos?.isNotEmpty() == true) {
                subscriptionInfos.forEach {
                    val telephonyManager =
                        (AsdkContextProvider.context
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).createForSubscriptionId(
                            it.subscriptionId
                        )
                    if (telephonyManager.hasCarrierPrivileges()) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
