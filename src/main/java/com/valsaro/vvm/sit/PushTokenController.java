/*
 * Registers or unregisters a push token with the SIT agent. Both public entry points store the
 * token, msisdn, clientId and an operation flag in fields, then open a SitAgentServiceConnection.
 * The connected callback runs onConnection on a new thread, which reads those fields and calls
 * managePushToken. Every outcome inside that call logs an "SES Response Value" event, except a
 * false result, and is reported to the listener. Failures also call notifyManagePushTokenError,
 * and some connection failures also call notifyConnectionProblems. The requests share fields, so a
 * second request made before the first connects overwrites the first request's data.
 */
package com.valsaro.vvm.sit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valsaro.tmoid.helperlib.AgentNotFoundException;
import com.valsaro.tmoid.helperlib.sit.SitAgent;
import com.valsaro.tmoid.helperlib.sit.SitAgentServiceConnection;
import com.valsaro.tmoid.helperlib.sit.SitMobileDataConnectionException;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;

import java.util.HashMap;
import java.util.Map;

public class PushTokenController extends BaseIamController implements SitAgentServiceConnection.ConnectedCallback {
    private static final String TAG = "PushTokenController";

    /**
     * Sent as the token flag. onConnection words its messages as "register" only for 0 and as
     * "unregister" for any other value.
     */
    protected static final int REGISTER_PUSH_TOKEN = 0;
    protected static final int UNREGISTER_PUSH_TOKEN = 1;
    /**
     * managePushToken returns only a boolean, so a true result is logged with this fixed code.
     */
    public static final int SES_SUCCESS_CODE = 1000;
    /**
     * Both undefined codes are -1, so the analytics code alone cannot tell a mobile data failure
     * from any other exception.
     */
    public static final int SES_UNDEFINED_ERROR_CODE = -1;
    public static final int SES_UNDEFINED_EXCEPTION_CODE = -1;
    /**
     * Server errors with either of these two codes skip notifyConnectionProblems.
     */
    public static final int SES_CODE_AKA_AUTHENTICATION_FAILED = 1004;
    public static final int SES_CODE_AKA_AUTH_FAILED = 1006;
    public static final String ANALYTICS_LOG_TAG = "VVM_Analytics";


    public interface Listener extends BaseListener {
        void onSuccess();
    }

    private String token;
    private String msisdn;
    private String clientId;
    /**
     * Both entry points set this to clientId, so it never differs from clientId.
     */
    private String packageName;
    private int tokenFlag;
    private Listener listener;

    /**
     * Requests PushToken registration with the SIT SDK.
     */
    public void registerPushToken(Context context,
                                  String token,
                                  String msisdn,
                                  String clientId,
                                  Listener listener) {
        this.setContext(context);
        mockSesUrl();
        this.token = token;
        this.msisdn = msisdn;
        this.clientId = clientId;
        // The same value goes into both the packageName and clientId arguments of managePushToken.
        this.packageName = clientId;
        this.tokenFlag = REGISTER_PUSH_TOKEN;
        this.listener = listener;
        // The fields above must be set before connecting, because the callback thread reads them.
        connectToService(context);
    }

    public void unregisterPushToken(Context context,
                                    String token,
                                    String msisdn,
                                    String clientId,
                                    Listener listener) {
        this.setContext(context);
        mockSesUrl();
        this.token = token;
        this.msisdn = msisdn;
        this.clientId = clientId;
        this.packageName = clientId;
        this.tokenFlag = UNREGISTER_PUSH_TOKEN;
        this.listener = listener;
        connectToService(context);
    }

    private void connectToService(Context context) {
        try {
            getSitAgentServiceConnection(context);
        } catch (AgentNotFoundException e) {
            VVMLog.d("VVM", e.toString(), e);
            listener.onError("SIT Agent not found " + e.getMessage());
            notifyManagePushTokenError();
        }
    }

    /**
     * Package-private so it can be overridden. connectToService discards the returned connection
     * and relies on the callback.
     */
    @NonNull
    SitAgentServiceConnection getSitAgentServiceConnection(Context context)
            throws AgentNotFoundException {
        return new SitAgentServiceConnection(context, this, SITController.MODE);
    }

    @Override
    public void onServiceConnected(final SitAgentServiceConnection sitAgentServiceConnection) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the field as it stands when the thread runs, not as it stood when the
                // request was made.
                onConnection(listener, sitAgentServiceConnection);
            }
        }).start();
    }

    /**
     * The listener parameter shadows the field; all reporting below goes through the parameter.
     */
    void onConnection(Listener listener, SitAgentServiceConnection sitAgentServiceConnection) {
        SitAgent sitAgent = sitAgentServiceConnection.getSitAgent();
        // Example: tokenFlag 1 yields "unregister" in the error messages.
        String registerValue = tokenFlag == REGISTER_PUSH_TOKEN ? "register" : "unregister";

        Map<String, String> externalEventInfo = new HashMap<String, String>();
        try {
            String serviceName = ConfigProviderManager.getInstance().getServiceName("vvm");
            VVMLog.d(TAG, "Using service name: " + serviceName);
            boolean resp = sitAgent.managePushToken(serviceName,
                    msisdn,
                    tokenFlag,
                    token,
                    packageName,
                    clientId,
                    null);
            // A false result calls onError without logging an analytics event.
            if (resp) {
                externalEventInfo.put("response code", String.valueOf(SES_SUCCESS_CODE));
                ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value: " + SES_SUCCESS_CODE);
                listener.onSuccess();
            } else {
                listener.onError("Unable to " + registerValue + " push token");
                notifyManagePushTokenError();
            }
        } catch (SitServerCommunicationErrorException e) {
            externalEventInfo.put("response code", String.valueOf(e.getErrorCode()));
            ExternalLogger.logEvent("SES Response Value", externalEventInfo);
            VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value: " + e.getErrorCode());
            VVMLog.e(TAG, "Connection error occurred during managePushToken operation #1: " + e.getMessage(), e);
            listener.onConnectionError(e.getSitErrorType() + ": " + e.getMessage());
            notifyManagePushTokenError();
            if (e.getErrorCode() != SES_CODE_AKA_AUTHENTICATION_FAILED
                    && e.getErrorCode() != SES_CODE_AKA_AUTH_FAILED) {
                notifyConnectionProblems(e.getErrorCode());
            }
        } catch (SitMobileDataConnectionException e) {
            externalEventInfo.put("response code", String.valueOf(SES_UNDEFINED_ERROR_CODE));
            ExternalLogger.logEvent("SES Response Value", externalEventInfo);
            VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + SES_UNDEFINED_ERROR_CODE);
            VVMLog.e(TAG, "Connection error occurred during managePushToken operation #2: " + e.getMessage(), e);
            listener.onConnectionError(e.getMessage());
            notifyManagePushTokenError();
            notifyConnectionProblems(SES_UNDEFINED_ERROR_CODE);
        } catch (Exception e) {
            externalEventInfo.put("response code", String.valueOf(SES_UNDEFINED_EXCEPTION_CODE));
            ExternalLogger.logEvent("SES Response Value", externalEventInfo);
            VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value: " + SES_UNDEFINED_EXCEPTION_CODE);
            VVMLog.e(TAG, "Connection error occurred during managePushToken operation #3: " + e.getMessage(), e);
            listener.onError("An error occurred while trying to " + registerValue + " push token " + e.getMessage());
            notifyManagePushTokenError();
        } finally {
            // Runs after every branch above, using the context stored by setContext.
            sitAgentServiceConnection.finishService(context);
        }
    }
}
