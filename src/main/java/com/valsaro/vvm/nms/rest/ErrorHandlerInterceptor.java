/*
 * Watches every call on its way through the OkHttp chain and turns failures into app-wide
 * broadcasts. intercept proceeds with the request and hands the response to handleHttpCode, which
 * reads the reason-phrase header and status code and then sends either a REST_ERROR_ACTION
 * broadcast tagged with a TYPE_ code or a profile-retry broadcast. On a 403 whose reason phrase
 * names a missing SIT, it asks the SITAuthenticator for a request carrying a fresh token and
 * proceeds once more. The last reason phrase and the inactive flag stay in fields that the getters
 * expose.
 */
package com.valsaro.vvm.nms.rest;

import android.content.Context;
import android.content.Intent;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.VVMLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class ErrorHandlerInterceptor
        implements Interceptor {

    /**
     * Action of every broadcast sent by publishAction; receivers find one of the TYPE_ codes below
     * as an int extra under REST_ERROR_TYPE.
     */
    public static final String REST_ERROR_ACTION = "com.valsaro.vvm.intent.REST_ERROR_ACTION";
    public static final String REST_ERROR_TYPE = "com.valsaro.vvm.intent.REST_ERROR_ACTION_KEY";
    public static final int TYPE_UNAUTHORIZED = 1;
    public static final int TYPE_HTTP_ERROR = 2;
    public static final int TYPE_SERVER_EXCEPTION = 3;
    public static final int TYPE_FORBIDDEN = 4;
    private static final String REQUEST_VVM_SERVICE_PROFILE_RETRY_BROADCAST = "com.valsaro.vvm.application.RequestVvmServiceProfileRetryBroadcast";
    private static final String REASON_PHRASE_VVM_NOT_ACTIVE = "VVM Not Active";
    private static final String REASON_PHRASE_AUTH_SIT_NOT_FOUND = "AUTH_SIT-NOT_FOUND";

    private static final String TAG = ErrorHandlerInterceptor.class.getSimpleName();
    private Context context;
    /**
     * Overwritten for each handled response, so when one instance serves many calls the getters
     * report only the most recent response.
     */
    private String reasonPhrase;
    private boolean wasReasonPhraseVVMNotActive;
    private SITAuthenticator sitAuthenticator;

    public ErrorHandlerInterceptor(Context context, SITAuthenticator sitAuthenticator) {
        this.context = context;
        this.sitAuthenticator = sitAuthenticator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            return handleHttpCode(chain, response);
        } catch (IOException e) {
            VVMLog.d(TAG, "IOException for Request: " + request, e);
            notifyServerException();
            throw e;
        }
    }

    public Response handleHttpCode(Chain chain, Response response) throws IOException {

        reasonPhrase = response.header("reason-phrase");
        // Reset for every response so that a true left over from an earlier call is not reported;
        // the header value is null when the header is absent.
        wasReasonPhraseVVMNotActive = false;

        if (null != reasonPhrase) {
            VVMLog.d(TAG, "Flurry: reason-phrase:" + reasonPhrase + ", response code:" + response.code());
            logReasonPhraseAndCodeToFlurry(reasonPhrase, response.code());
        }

        VVMLog.d(TAG, "reason-phrase: " + reasonPhrase);

        // The reason phrase is checked before the status code, so a 403 carrying VVM Not Active
        // triggers only the profile retry broadcast and no forbidden error.
        if (REASON_PHRASE_VVM_NOT_ACTIVE.equals(reasonPhrase)) {
            wasReasonPhraseVVMNotActive = true;
            requestVVMServiceProfileRetry();

        } else if (response.code() == 401) {
            notifyUnauthorizedError();
        } else if (response.code() == 403) {

            if (reasonPhrase != null && reasonPhrase.contains(REASON_PHRASE_AUTH_SIT_NOT_FOUND)) {
                //SITAuthenticator will add SIT Token to the request
                Request request = sitAuthenticator.authenticate(null, response);
                VVMLog.d(TAG, "REST Service trying to get a SIT Token is failing with a " + response.code() + " error response: " + request);

                if (request != null) {
                    // The first response is closed before proceeding again so that its connection
                    // is released; the retried response is returned as is, with only its body
                    // logged.
                    response.close();
                    response = chain.proceed(request);
                    logFlurryEvent(response);
                } else {
                    VVMLog.d(TAG, "Giving up with the retries to authenticate with the same SIT Token");
                    notifyForbiddenError();
                }
            } else {
                VVMLog.d(TAG, "Don't refresh token for this error: " + response.code() + " " + reasonPhrase);
                notifyForbiddenError();
            }

        } else if (!response.isSuccessful()) {
            notifyHttpError();

            logFlurryEvent(response);
        }

        return response;
    }

    private static void logReasonPhraseAndCodeToFlurry(String reasonPhrase, int responseCode) {

        Map<String, String> event = new HashMap<>();

        event.put("reason-phrase", reasonPhrase);
        event.put("response code", Integer.toString(responseCode));
        ExternalLogger.logEvent("reason-phrase", event);
    }

    private void logFlurryEvent(Response response) {
        Map<String, String> event = new HashMap<>();
        event.put("Error code", getErrorCode(response));
        ExternalLogger.logEvent("WSG Failure", event);
    }

    private String getErrorCode(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            try {
                // Reads a clone of the bytes already buffered in the body's source, which leaves
                // the body itself unread for whoever receives the response.
                return IOUtils.toString(body.source().buffer().clone().inputStream());
            } catch (IOException e) {
                VVMLog.d("VVM", e.toString(), e);
                return "Unknown error";
            }
        }
        // When there is no body, as when the read fails, the logged code falls back to this text.
        return "Unknown error";
    }

    public void notifyUnauthorizedError() {
        publishAction(TYPE_UNAUTHORIZED);
    }

    public void notifyForbiddenError() {
        publishAction(TYPE_FORBIDDEN);
    }

    public void notifyHttpError() {
        publishAction(TYPE_HTTP_ERROR);
    }

    public void notifyServerException() {
        publishAction(TYPE_SERVER_EXCEPTION);
    }

    public void requestVVMServiceProfileRetry() {
        // Unlike publishAction, this broadcast uses its own action and carries no extra.
        Intent restServiceIntent = new Intent(REQUEST_VVM_SERVICE_PROFILE_RETRY_BROADCAST);
        context.sendBroadcast(restServiceIntent);
    }

    public void publishAction(int restErrorType) {
        Intent restServiceIntent = new Intent(REST_ERROR_ACTION);
        restServiceIntent.putExtra(REST_ERROR_TYPE, restErrorType);
        context.sendBroadcast(restServiceIntent);
    }

    public boolean wasReasonPhraseVVMNotActive() {
        return this.wasReasonPhraseVVMNotActive;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }
}
