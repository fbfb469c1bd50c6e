/*
 * Picks the token source for a status: the stored token, a new fetch, or device registration, each
 * returned as an Observable of the token string.
 */
package com.valsaro.datsdk;

import androidx.core.util.Pair;

import deviceauth.DatContext;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Mapper for dat status
 */
public final class DatStatusMapper implements Function<Pair<DatStatus, String>, Observable<String>> {
    public final DatContext manager;

    public DatStatusMapper(DatContext manager) {
        this.manager = manager;
    }

    @Override
    public Observable<String> apply(Pair<DatStatus, String> statusPair) throws Exception {

        Observable<String> returnObservable = null;

        DatStatus status = statusPair.first;
        // The shared static counter is reset before every dispatch, whatever the status.
        DatManager.requestCounter = 0;
        switch (status) {
            case EXIST:
                String existingDatToken = statusPair.second;
                // EXIST emits the token DatStatusChecker found in prefs, with no network call.
                returnObservable = Observable.h(existingDatToken);
                break;
            case DAT_CALL:
                returnObservable = manager.fetchNewToken();
                break;
            case DAT_REGISTER:
                returnObservable = manager.registerDevice();
                break;
        }
        return returnObservable;
    }
}
