/*
 * Maps the time result into the token request. It first stores the SIM phone number from
 * DatUtils.getPhoneNumber, then returns an AkaCallable observable passed through g with a
 * CarrierTokenHandler carrying the V4 flag.
 */
package com.valsaro.datsdk

import com.valsaro.commonssdk.ntp.TimeInfo
import com.valsaro.datsdk.utils.DatUtils
import deviceauth.AkaCallable
import io.reactivex.ObservableSource

internal class AkaDatTimeInfoHandler(private val helper: AkaDatHelper, private val isV4CallEnabled: Boolean) :
    Function1<TimeInfo, ObservableSource<out String>> {

    override fun invoke(timeInfo: TimeInfo): ObservableSource<out String> {
        helper.prefs.writeString("com.valsaro.datsdk_sim_msisdn", DatUtils.getPhoneNumber(helper.context))
        return AkaCallable(helper.context).asObservable()
            .g(CarrierTokenHandler(isV4CallEnabled, helper))
    }
}
