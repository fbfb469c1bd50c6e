/*
 * Turns a TimeInfo into a status and token pair read from stored preferences, which is the input
 * type DatStatusMapper expects; the TimeInfo itself is never read.
 */
package com.valsaro.datsdk;

import androidx.core.util.Pair;

import com.valsaro.commonssdk.ntp.TimeInfo;
import com.valsaro.datsdk.utils.DatUtils;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import deviceauth.DatContext;

import io.reactivex.functions.Function;

public final class DatStatusChecker implements Function<TimeInfo, Pair<DatStatus, String>> {
    public final DatContext manager;

    public DatStatusChecker(DatContext manager) {
        this.manager = manager;
    }

    @Override
    public Pair<DatStatus, String> apply(TimeInfo timeInfo) throws Exception {
        Pair<DatStatus, String> statusPair;
        // Null and empty both count as having no stored token.
        final String existingDatToken = manager.prefs.readString("com.valsaro.datsdk_dat_token", null);


        // A stored token that has not expired is reused (EXIST carries it as the second value); an
        // expired one leads to DAT_CALL.
        if (existingDatToken != null && !existingDatToken.isEmpty()) {
            if (!DatUtils.isTokenExpired(existingDatToken)) {
                statusPair = new Pair<>(DatStatus.EXIST, existingDatToken);
            } else {
                AsdkLog.d("Existing DAT expired");
                statusPair = new Pair<>(DatStatus.DAT_CALL, "");
            }
        } else {
            // Without a usable token, a stored server public key selects DAT_CALL and its absence
            // selects DAT_REGISTER; for example, an empty token with no key gives (DAT_REGISTER,
            // ""). Only EXIST carries a non-empty second value.
            final String pkForServer = manager.prefs.readString("com.valsaro.datsdk_server_pub_key", null);
            if (pkForServer != null && !pkForServer.isEmpty()) {
                statusPair = new Pair<>(DatStatus.DAT_CALL, "");
            } else {
                statusPair = new Pair<>(DatStatus.DAT_REGISTER, "");
            }
        }

        return statusPair;
    }
}
