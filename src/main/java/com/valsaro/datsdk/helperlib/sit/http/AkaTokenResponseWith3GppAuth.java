/*
 * Counts a response as successful only with a non-empty aka token and payload code 1000.
 */
package com.valsaro.datsdk.helperlib.sit.http;

import android.text.TextUtils;

public class AkaTokenResponseWith3GppAuth extends MultiResponseWith3GppAuth {
    public final boolean isSuccessful() {
        return !TextUtils.isEmpty(this.authResponse.tokenWith3GppAuth) && this.authResponse.payloadCode == 1000;
    }
}
