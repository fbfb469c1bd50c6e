/*
 * Maps the customer type derived from the stored account status to a fixed set of feature flags.
 * The table is filled once at construction. Each getAvailableFeatures call reads the first status
 * value, recomputes cType and looks it up.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.model.customerType.AvailableFeatures
import com.valsaro.visualvoicemail.model.preferences.Prefs

import kotlinx.coroutines.flow.first

@OpenForTesting
open class FeatureFlagLookup(
    val prefs: Prefs,
) {
    /**
     * Every listed type except MVNO enables all five flags, while MVNO enables only the first two.
     */
    private var lookUpTable = hashMapOf<Int, AvailableFeatures>()

    init {
        lookUpTable[Constants.PREPAID] = AvailableFeatures(true, true, true, true, true)
        lookUpTable[Constants.POSTPAID] = AvailableFeatures(true, true, true, true, true)
        lookUpTable[Constants.METRO_PCS] = AvailableFeatures(true, true, true, true, true)
        lookUpTable[Constants.SPRINTXP] = AvailableFeatures(true, true, true, true, true)
        lookUpTable[Constants.MVNO] = AvailableFeatures(true, true, false, false, false)
    }
    /**
     * Starts at 0 and is overwritten on each lookup, so it holds the type used by the most recent
     * call.
     */
    var cType: Int? = 0

    suspend fun getAvailableFeatures(): AvailableFeatures? {
        val supportedBpelCodesForCType = listOf(
            Constants.POSTPAID, // Postpaid
            Constants.PREPAID, // Prepaid
            Constants.METRO_PCS,
            Constants.SPRINTXP, // SprintXP
        )

        val status = prefs.userAccountStatusFlow.first()
        cType = CustomerTypeUtil.getCustomerType(status)
        // Any type outside the four listed, including null, falls back to MVNO, so the lookup
        // always finds an entry.
        if (!supportedBpelCodesForCType.contains(cType)) {
            cType = Constants.MVNO
        }
        return lookUpTable[cType]
    }
}
