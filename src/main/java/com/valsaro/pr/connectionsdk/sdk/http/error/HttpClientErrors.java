/*
 * Lazily builds a shared set of client-error status codes, 408 and 409, returned as retry codes;
 * getInstance creates the instance on its first call.
 */
package com.valsaro.pr.connectionsdk.sdk.http.error;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

public final class HttpClientErrors {
    public HashSet retryCodes;
    public static HttpClientErrors instance;

    public static HttpClientErrors getInstance() {
        if (instance == null) {
            instance = new HttpClientErrors();
        }

        return instance;
    }

    /**
     * Fills the set once; later calls return that same mutable set.
     */
    public Set<Integer> getRetryCodes() {
        if (retryCodes == null) {
            retryCodes = new HashSet();
            retryCodes.add(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
            retryCodes.add(HttpURLConnection.HTTP_CONFLICT);
        }

        return retryCodes;
    }
}
