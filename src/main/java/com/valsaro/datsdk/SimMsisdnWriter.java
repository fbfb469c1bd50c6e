/*
 * Saves the SIM phone number to prefs once a network time result arrives.
 */
package com.valsaro.datsdk;

import com.valsaro.commonssdk.ntp.TimeInfo;
import com.valsaro.datsdk.utils.DatUtils;

import deviceauth.DatContext;

import io.reactivex.functions.Consumer;

public final class SimMsisdnWriter implements Consumer<TimeInfo> {
    public final DatContext manager;

    public SimMsisdnWriter(DatContext manager) {
        this.manager = manager;
    }

    @Override
    public void accept(TimeInfo timeInfo) throws Exception {

        // An exception carried in the TimeInfo is rethrown, so nothing is written when the time
        // fetch failed.
        if(timeInfo.getException() != null) {
            throw timeInfo.getException();
        }

        final String simMsisdn = DatUtils.getPhoneNumber(manager.context);
        manager.prefs.writeString("com.valsaro.datsdk_sim_msisdn", simMsisdn);
    }
}
