package com.valsaro.vvm.nms.rest;

import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.sit.SITController;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

/**
 * Implementation of OkHttp's Authenticator interface.
 * <p>
 * When an authentication error is encountered, the NMS REST Service will expect an Authorization Header,
 * with a new, valid SIT Token.
 * <p>
 * It requests a new SIT Token through the SITController and waits for it.
 * Once the new SIT Token has been acquired, it is put into a new Request, that will be sent for processing.
 * <p>
 * After MAX_ATTEMPTS consecutive attempts it gives up and returns no Request.
 */
public class SITAuthenticator extends BaseAuthenticator implements Authenticator {

    private static final String TAG = SITAuthenticator.class.getSimpleName();
    private static final int MAX_ATTEMPTS = 2;

    private SITController sitController;
    private Listener listener;

    public SITAuthenticator(SITController sitController, Listener listener) {
        this.sitController = sitController;
        this.listener = listener;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // Returning null makes OkHttp stop retrying and hand back the failed response.
        if (responseCount(response) > MAX_ATTEMPTS) {
            return null;
        }

        dumpResponse(response);

        // Blocks the calling thread until the SIT controller answers. If the refresh fails, the
        // previous token is used below, because setAuthToken runs only on success.
        refreshSitToken();
        VVMLog.d(TAG, "Trying to authenticate with new SIT token, service name: " + getServiceNameHeaderValue());

        // Stale Authorization headers are removed first, then the same two-header layout as
        // AuthInterceptor is added.
        return response.request().newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", getTokenHeaderValue())
                .addHeader("Authorization", getServiceNameHeaderValue())
                .build();

    }

    private int responseCount(Response response) {
        int count = 1;
        while ((response = response.priorResponse()) != null) {
            count++;
        }
        return count;
    }

    private void dumpResponse(Response response) {

        //Log the Response
        VVMLog.d(TAG, "Server error encountered while authenticating, please see below:");
        VVMLog.d(TAG, response.protocol() + " " + response.code() + " " + response.message());

        Headers headers = response.headers();
        for (String headerName : headers.names()) {
            VVMLog.d(TAG, headerName + ": " + response.header(headerName));
        }

        // A null body ends up in the NullPointerException branch and is only logged.
        ResponseBody body = response.body();
        try {
            //Reading the body consumes it
            VVMLog.d(TAG, body.string());
        } catch (NullPointerException | IOException e) {
            VVMLog.d(TAG, "Unable to read response message, " + e.getMessage(), e);
        }
        VVMLog.d(TAG, "Client will try again with new SIT token.");
    }

    public void refreshSitToken() {

        VVMLog.d(TAG, "Starting refreshing SIT token");

        // Every outcome callback except onMsisdn counts down once, so the wait ends after any
        // success or error.
        final CountDownLatch sitLatch = new CountDownLatch(1);

        sitController.requestSessionInstanceToken(null, new SITController.Listener() {
            @Override
            public void onSuccess(String token) {

                //only set if new requestSIT token is successful
                setAuthToken(token);
                if (null != listener) {
                    listener.onNewSITToken(token);
                }

                VVMLog.d(TAG, "SIT token refreshed");
                sitLatch.countDown();
            }

            @Override
            public void onMsisdn(String value) {

            }

            @Override
            public void onError(String error) {
                VVMLog.d(TAG, "Unable to refresh SIT token, error message: " + error);
                sitLatch.countDown();
            }

            @Override
            public void onConnectionError(String errorString) {
                VVMLog.d(TAG, "Unable to refresh SIT token, error message: " + errorString);
                sitLatch.countDown();
            }
        }, true);

        //Wait for new SIT Token
        try {
            // There is no timeout; without a callback this thread waits indefinitely.
            sitLatch.await();
        } catch (InterruptedException e) {
            VVMLog.d(TAG, "Failed to await while refreshing SIT Token", e);
            // Restores the interrupt flag. The request is still rebuilt with whatever token is
            // current.
            Thread.currentThread().interrupt();
        }

    }

    public interface Listener {

        void onNewSITToken(String newSitToken);

    }

}
