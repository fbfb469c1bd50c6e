/*
 * Marks the dat_token flow successful, sends the report, and wraps the token with the sessions
 * collected so far.
 */
package com.valsaro.datsdk;

import deviceauth.DatContext;

import com.valsaro.datsdk.model.DatToken;
import com.valsaro.remmodule.RemReportManager;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Mapper function to return new dat token
 */
public final class TokenResultMapper implements Function<String, DatToken> {
    public final DatContext manager;

    public TokenResultMapper(DatContext manager) {
        this.manager = manager;
    }

    @Override
    public DatToken apply(String datToken) throws Exception {
        RemReportManager.getFlowReport("dat_token").status = "success";

        RemReportManager.sendDatReport(manager.context, datToken);

        // The list is copied before it is cleared, so the returned DatToken keeps these sessions
        // while the next flow starts with an empty list.
        DatToken dat = new DatToken(datToken, new ArrayList<>(manager.sessions));
        manager.sessions.clear();

        return dat;
    }
}
