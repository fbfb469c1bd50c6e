/*
 * Obtains a session instance token (SIT) from the SIT agent, caches it with its expiry in
 * SharedPreferences, and keeps persistent success and failure counters.
 * requestSessionInstanceToken first checks the GID whitelist. It then returns the cached token
 * unless a refresh is forced or the token has expired; otherwise callSitAgentConnection opens a
 * connection whose callback fetches a new token on a new thread. The fetch uses a fingerprint from
 * preferences or, if none is cached, from the agent's msisdn data, which also passes the msisdn to
 * the listener through onMsisdn. Results go to the Listener and to analytics events, and failures
 * also call notifySitError.
 */
package com.valsaro.vvm.sit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaro.tmoid.helperlib.AgentNotFoundException;
import com.valsaro.tmoid.helperlib.AgentServiceConnectionMode;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.helperlib.sit.SitAgent;
import com.valsaro.tmoid.helperlib.sit.SitAgentServiceConnection;
import com.valsaro.tmoid.helperlib.sit.SitMobileDataConnectionException;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.vvm.Build;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.brands.BrandInfo;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.utils.GidUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SITController extends BaseIamController implements SitAgentServiceConnection.ConnectedCallback {
    /**
     * Used both as the log tag and as the name of the preferences file holding the token, its
     * expiry and the fingerprint.
     */
    private static final String TAG = SITController.class.getSimpleName() + "-SIT_TOKEN";
    public static final String SIT_SUCCESS_TAG = "SIT_SUCCESS";
    private static final String SETTINGS_TOKEN_FINGERPRINT = TAG + "_sit_token_fingerprint";
    /**
     * Value a counter reads as when it has never been stored. Incrementing it once stores 0.
     */
    public static final int SIT_UNDEFINED_COUNTER_CODE = -1;
    public static final int SES_SUCCESS_CODE = 1000;
    public static final int SES_UNDEFINED_ERROR_CODE = -1;
    public static final int SES_UNDEFINED_EXCEPTION_CODE = -1;
    /**
     * Also used by ManageConnectivity and PushTokenController when they open their own
     * connections.
     */
    public static final AgentServiceConnectionMode MODE = AgentServiceConnectionMode.LOCAL;
    public static final String SIT_TOKEN_TAG = "SIT_TOKEN";
    /**
     * The Z pattern letter expects an offset such as +0000, which is why dateToTimestamp rewrites
     * a trailing "Z".
     */
    public static final String SIT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String SIT_FAILURE_TAG = "SIT_FAILURE";
    public static final String SIT_COUNTER_TAG = "SIT_COUNTER";
    public static final String ANALYTICS_LOG_TAG = "VVM_Analytics";
    public static final String DEFAULT_SERVICE_NAME = "vvm";

    public interface Listener extends BaseListener {
        void onSuccess(String token);

        void onMsisdn(String msisdn);
    }

    /**
     * Replaced on every request; the callback thread reads whichever listener is current when it
     * reports.
     */
    private Listener listener;
    private static final String SETTINGS_TOKEN_KEY = TAG + "_sit_token_key";
    private static final String SETTINGS_TOKEN_DATE = TAG + "_sit_token_date";
    private BrandInfo brandInfo;
    private int sitSuccessCounter;
    private int sitFailureCounter;
    /**
     * Stays null until initSITCounter runs in onServiceConnected, so the counter helpers must not
     * be called before then.
     */
    private SharedPreferences sitCounter;

    public SITController(Context context, BrandInfo brandInfo) {
        this.setContext(context);
        this.setBrandInfo(brandInfo);
        mockSesUrl();
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void requestSessionInstanceToken(Activity activity, Listener listener) {
        // Passes no forced refresh, so a valid cached token is returned without contacting the
        // agent.
        requestSessionInstanceToken(activity, listener, false);

    }

    public void requestSessionInstanceToken(Activity activity, Listener listener, boolean forceRefresh) {
        this.listener = listener;
        // If the GID check fails, no connection is made and only onConnectionError is called.
        if (GidUtility.checkGid(context, brandInfo, "SITController", Build.DEBUG)) {
            VVMLog.d(TAG, "Start requesting token. Force refresh? " + forceRefresh);
            if (!forceRefresh) {
                String cachedValue = getSessionInstanceToken();
                // The cached token is reused only when it exists and hasAccessTokenExpired is
                // false. forceRefresh skips this check entirely.
                if (cachedValue != null && !hasAccessTokenExpired()) {
                    VVMLog.d(TAG, "Token exists in preferences");
                    listener.onSuccess(cachedValue);
                    return;
                }
            }

            callSitAgentConnection(activity);

        } else {
            listener.onConnectionError("Unable to request SIT token, GID not in Whitelist");
        }
    }

    public void callSitAgentConnection(Activity activity) {
        VVMLog.d(TAG, "Start connecting to SES server using SitAgent");
        try {
            // The connection is not kept; its constructor starts it, and the result arrives in
            // onServiceConnected.
            new SitAgentServiceConnection(context, this, MODE);
        } catch (AgentNotFoundException e) {
            VVMLog.e(TAG, "AgentNotFoundException occurred while getting SitAgent: " + e.getMessage(), e);
            // The activity may be null, in which case only notifySitError reports the failure. The
            // listener gets no callback on this path.
            if (activity != null) {
                SitAgentServiceConnection.handleAgentNotFound(activity);
            }
            notifySitError();
        }
    }

    @Override
    public void onServiceConnected(final SitAgentServiceConnection sitAgentServiceConnection) {
        // Runs on the callback thread before the worker starts, so sitCounter is ready when the
        // worker logs.
        initSITCounter();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> externalEventInfo = new HashMap<String, String>();

                try {
                    VVMLog.d(TAG, "Successfully connected to SES server!");
                    SitAgent sitAgent = sitAgentServiceConnection.getSitAgent();
                    // May make a second agent call, getMsisdn, when no non-empty fingerprint is
                    // cached.
                    String fingerprint = getFingerprint(sitAgent);
                    String serviceName = ConfigProviderManager.getInstance().getServiceName(DEFAULT_SERVICE_NAME);
                    VVMLog.i(TAG, "Using service name: " + serviceName + ". Retrieving SIT token from SitAgent");
                    // An empty fingerprint selects the overload that takes only the service name.
                    SessionInstanceToken sessionInstanceToken = fingerprint.isEmpty()
                            ? sitAgent.getSessionInstanceToken(serviceName)
                            : sitAgent.getSessionInstanceToken(serviceName, fingerprint);
                    VVMLog.i(TAG, "SIT token successfully retrieved");
                    // Saved before the listener is told, so a listener that reads
                    // getSessionInstanceToken sees the new token.
                    saveSessionInstanceToken(sessionInstanceToken);
                    externalEventInfo.put("response code", String.valueOf(SES_SUCCESS_CODE));
                    ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                    VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + SES_SUCCESS_CODE);
                    logSITSuccessToFlurry();
                    listener.onSuccess(sessionInstanceToken.getToken());
                } catch (SitServerCommunicationErrorException e) {
                    externalEventInfo.put("response code", String.valueOf(e.getErrorCode()));
                    ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                    VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + e.getErrorCode());
                    VVMLog.e(TAG, "Connection error occurred while refreshing SIT token: " + e.getMessage());
                    logSITFailureToFlurry(e);
                    listener.onConnectionError(e.getSitErrorType() + ": " + e.getMessage());
                    SITController.this.notifySitError();
                    notifyConnectionProblems(e.getErrorCode());
                } catch (SitMobileDataConnectionException e) {
                    externalEventInfo.put("response code", String.valueOf(SES_UNDEFINED_ERROR_CODE));
                    ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                    VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + SES_UNDEFINED_ERROR_CODE);
                    VVMLog.e(TAG, "Connection error occurred while refreshing SIT token: " + e.getMessage());
                    logSITFailureToFlurry(e);
                    listener.onConnectionError(e.getMessage());
                    SITController.this.notifySitError();
                    notifyConnectionProblems(SES_UNDEFINED_ERROR_CODE);
                } catch (Exception e) {
                    externalEventInfo.put("response code", String.valueOf(SES_UNDEFINED_EXCEPTION_CODE));
                    ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                    VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + SES_UNDEFINED_EXCEPTION_CODE);
                    VVMLog.e(TAG, "Exception occurred while refreshing SIT token: " + e.getMessage());
                    logSITFailureToFlurry(e);
                    listener.onError(e.getMessage());
                    SITController.this.notifySitError();
                } finally {
                    // Finishes the connection on every outcome of the worker.
                    sitAgentServiceConnection.finishService(context);
                }
            }
        }).start();
    }

    @Nullable
    private MsisdnData retrieveMsisdnDataFromServer(SitAgent sitAgent) {
        VVMLog.d(TAG, "Retrieving msisdn from SitAgent");
        try {
            MsisdnData result = sitAgent.getMsisdn(ConfigProviderManager.getInstance().getServiceName(DEFAULT_SERVICE_NAME));
            if (result == null) {
                VVMLog.d(TAG, "Retrieving MsisdnData failed because it returned null value");
                return result;
            }
            VVMLog.d(TAG, "Msisdn successfully retrieved: " + result);
            if (!TextUtils.isEmpty(result.getMsisdn())) {
                listener.onMsisdn(result.getMsisdn());
            }
            if (!TextUtils.isEmpty(result.getFingerprint())) {
                // Only a non-empty fingerprint is cached, so later calls to getFingerprint can
                // skip the server.
                getPreferences().edit().putString(SETTINGS_TOKEN_FINGERPRINT, result.getFingerprint())
                        .apply();
            }
            return result;
        } catch (Exception e) {
            VVMLog.e(TAG, "Unable to read MSIDN from SitAgent " + e.getMessage(), e);
        }
        return null;
    }

    public void saveSessionInstanceToken(SessionInstanceToken token) {
        // If the expiry cannot be parsed, 0 is stored as the expiry.
        long expirationTime = dateToTimestamp(token.getTokenExpirationTime());
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(SETTINGS_TOKEN_KEY, token.getToken());
        editor.putLong(SETTINGS_TOKEN_DATE, expirationTime);
        editor.apply();
    }

    /**
     * Example: an input ending "…:00Z" is parsed as "…:00+0000". Unparseable text returns 0, and a
     * null argument throws from replaceAll.
     */
    public long dateToTimestamp(String tokenExpirationDate) {
        // A trailing "Z" is not understood by the "Z" pattern letter, so it is rewritten as "+0000"
        String expirationDate = tokenExpirationDate.replaceAll("Z$", "+0000");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIT_DATE_FORMAT, Locale.US);
        try {
            return simpleDateFormat.parse(expirationDate).getTime();
        } catch (ParseException e) {
            VVMLog.d(TAG, "Unable to parse token expiration date - " + expirationDate);
        }
        return 0;
    }

    public String getSessionInstanceToken() {
        return getPreferences().getString(SETTINGS_TOKEN_KEY, null);
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getSessionInstanceToken());
    }

    public boolean hasAccessTokenExpired() {
        // A missing date reads as 0. ConfigProviderManager turns the stored expiry into the
        // effective limit, and the token counts as expired only when now is strictly later than
        // that limit.
        long cachedValue = getPreferences().getLong(SETTINGS_TOKEN_DATE, 0);
        long expirationDate = ConfigProviderManager.getInstance().getSitExpirationTime(cachedValue);
        long now = System.currentTimeMillis();
        return now > expirationDate;
    }

    public void clearPreferences() {
        VVMLog.d(TAG, "clearPreferences");
        // Clears the token, expiry and fingerprint. The counters live in the separate
        // SIT_COUNTER_TAG file and are kept.
        getPreferences().edit().clear().apply();
    }

    public SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(TAG, 0);
    }

    @NonNull
    private String getFingerprint(SitAgent sitAgent) {
        String fingerprint = "";
        boolean containsFingerprintKey = getPreferences().contains(SETTINGS_TOKEN_FINGERPRINT);
        if (containsFingerprintKey) {
            fingerprint = getPreferences().getString(SETTINGS_TOKEN_FINGERPRINT, "");
            VVMLog.d(TAG, "Fingerprint is cached in preferences " + fingerprint);
        }
        if (fingerprint.isEmpty()) {
            // Fingerprint is not cached, retrieve from SES
            MsisdnData msisdnData = retrieveMsisdnDataFromServer(sitAgent);
            if (msisdnData != null && msisdnData.getFingerprint() != null) {
                fingerprint = msisdnData.getFingerprint();
            }
        }
        return fingerprint;
    }

    /**
     * A counter that was never stored goes from -1 to 0 here. So the first success after a fresh
     * install logs 1.
     */
    private void initSITCounter() {
        sitCounter = context.getSharedPreferences(SIT_COUNTER_TAG, 0);
        sitSuccessCounter = getSitSuccessCounter();
        if (sitSuccessCounter == SIT_UNDEFINED_COUNTER_CODE) {
            incrementSITSuccessCounter();
        }
        sitFailureCounter = getSitFailureCounter();
        if (sitFailureCounter == SIT_UNDEFINED_COUNTER_CODE) {
            incrementSITFailureCounter();
        }
    }

    /**
     * Increments first, then logs the new count. The exception message is used as the event name.
     */
    private void logSITFailureToFlurry(Exception e) {
        Map<String, String> event = new HashMap<>();
        incrementSITFailureCounter();
        event.put(SIT_FAILURE_TAG, String.valueOf(getSitFailureCounter()));
        ExternalLogger.logEvent(e.getMessage(), event);
        VVMLog.d(SIT_COUNTER_TAG, SIT_FAILURE_TAG + " " + getSitFailureCounter());
    }

    private void logSITSuccessToFlurry() {
        Map<String, String> event = new HashMap<>();
        incrementSITSuccessCounter();
        event.put(SIT_SUCCESS_TAG, String.valueOf(getSitSuccessCounter()));
        ExternalLogger.logEvent(SIT_COUNTER_TAG, event);
        VVMLog.d(SIT_COUNTER_TAG, SIT_SUCCESS_TAG + " " + getSitSuccessCounter());
    }

    private int getSitSuccessCounter() {
        return sitCounter.getInt(SIT_SUCCESS_TAG, SIT_UNDEFINED_COUNTER_CODE);
    }

    private int getSitFailureCounter() {
        return sitCounter.getInt(SIT_FAILURE_TAG, SIT_UNDEFINED_COUNTER_CODE);
    }

    /**
     * Read-then-write: the new value is the stored value plus one, written with apply.
     */
    private void incrementSITSuccessCounter() {
        sitCounter.edit().putInt(SIT_SUCCESS_TAG, getSitSuccessCounter() + 1).apply();
    }

    private void incrementSITFailureCounter() {
        sitCounter.edit().putInt(SIT_FAILURE_TAG, getSitFailureCounter() + 1).apply();
    }

}
