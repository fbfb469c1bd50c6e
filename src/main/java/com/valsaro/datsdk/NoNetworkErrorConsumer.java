/*
 * Reports a failed token flow when the error is a NoNetworkException. It marks the dat_token flow
 * report failed, adds the exception to the builder, records the built session and sends the report
 * with the stored token.
 */
package com.valsaro.datsdk;

import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException;
import com.valsaro.remmodule.RemReportManager;

import deviceauth.DatContext;

import io.reactivex.functions.Consumer;

/**
 * Consumer that reports a no-network failure of the dat token flow
 */
public final class NoNetworkErrorConsumer implements Consumer<Throwable> {
    public final DatContext manager;
    public final SessionAction.Builder builder;

    public NoNetworkErrorConsumer(DatContext manager, SessionAction.Builder builder) {
        this.manager = manager;
        this.builder = builder;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Any other Throwable is ignored here, with no reporting.
        if (throwable instanceof CustomException.NoNetworkException) {
            RemReportManager.getFlowReport("dat_token").status = "failed";
            RemReportManager.addExceptionDetails(builder, throwable, this.manager.networkTime.getSystemOrCachedTime(), "dat_token");

            RemReportManager.addSessionAction(manager.context, builder.build(), "dat_token");
            // The stored token is read with a null default, so null is sent if no token is saved.
            RemReportManager.sendDatReport(manager.context, manager.prefs.readString("com.valsaro.datsdk_dat_token", null));
        }
    }
}
