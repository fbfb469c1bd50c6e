/*
 * Lazily builds a shared set of server-error status codes returned as retry codes: 500, 502, 503
 * and 504.
 */
package com.valsaro.pr.connectionsdk.sdk.http.error;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

public final class HttpServerErrors {
    public HashSet retryCodes;
    public static HttpServerErrors instance;

    public static HttpServerErrors getInstance() {
        if (instance == null) {
            instance = new HttpServerErrors();
        }
        return instance;
    }

    /**
     * Built on the first call and then reused, so any code a caller adds to the returned set is
     * seen by every later caller.
     */
    public Set<Integer> getRetryCodes() {
        if (retryCodes == null) {
            retryCodes = new HashSet();
            retryCodes.add(HttpURLConnection.HTTP_INTERNAL_ERROR);
            retryCodes.add(HttpURLConnection.HTTP_BAD_GATEWAY);
            retryCodes.add(HttpURLConnection.HTTP_UNAVAILABLE);
            retryCodes.add(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
        }

        return retryCodes;
    }
}
