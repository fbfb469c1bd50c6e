/*
 * Asks the SIT agent to run a "manage connectivity" configure operation and reports the response
 * through a Listener. requestManageConnectivity stores the context and listener, then opens a
 * SitAgentServiceConnection with this object as its callback. When the connection is up, the agent
 * request runs on a new thread. The device group it sends comes from ConfigProviderManager, which
 * is given a default built from the brand and the default locale's language. Failures go to
 * onError and also call notifyDeviceConfigError.
 */
package com.valsaro.vvm.sit;

import android.content.Context;

import com.valsaro.tmoid.helperlib.AgentNotFoundException;
import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.SitAgent;
import com.valsaro.tmoid.helperlib.sit.SitAgentServiceConnection;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ManageConnectivity extends BaseIamController implements SitAgentServiceConnection.ConnectedCallback {
    public static final String ANALYTICS_LOG_TAG = "VVM_Analytics";
    public static final String VVM = "VVM_";
    /**
     * Operation code sent as the first argument of each manageConnectivity request.
     */
    private static final int OPERATION_CONFIGURE = 3;
    /**
     * Replaced on every request and read later by the worker thread. A second request made before
     * the first replies sends the earlier reply to the newer listener.
     */
    private Listener listener;
    private String brand;

    public interface Listener {
        void onSuccess(ManageConnectivityResponse result);

        void onError(String message);
    }

    public ManageConnectivity(String brand) {
        this.brand = brand;
    }

    public void requestManageConnectivity(Context context, Listener listener) {
        setContext(context);
        mockSesUrl();
        // Must be set before connecting, because the connection callback reads this field. The
        // not-found path below uses the parameter instead.
        this.listener = listener;
        try {
            // Constructing the connection is what starts it; the object is not kept, and the
            // result arrives through onServiceConnected.
            createAgentConnection(context);
        } catch (AgentNotFoundException e) {
            VVMLog.d("VVM", e.toString(), e);
            listener.onError("SIT Agent not found " + e.getMessage());
            notifyDeviceConfigError();
        }
    }

    protected void createAgentConnection(Context context) throws AgentNotFoundException {
        new SitAgentServiceConnection(context, this, SITController.MODE);
    }

    @Override
    public void onServiceConnected(final SitAgentServiceConnection sitAgentServiceConnection) {
        // Runs the blocking agent request off the thread that delivered the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onServiceConnectedInThread(sitAgentServiceConnection);
            }
        }).start();
    }

    protected void onServiceConnectedInThread(
            SitAgentServiceConnection sitAgentServiceConnection) {
        SitAgent sitAgent = sitAgentServiceConnection.getSitAgent();
        try {
            ManageConnectivityResponse configResp = sitAgent
                    .requestManageConnectivity(OPERATION_CONFIGURE, ConfigProviderManager
                            .getInstance().getDeviceGroup(defaultDeviceGroup()));
            // A null response counts as a failure, the same as an exception.
            if (configResp != null) {
                Map<String, String> externalEventInfo = new HashMap<String, String>();
                externalEventInfo.put("response code", String.valueOf(configResp.getResponseCode()));
                ExternalLogger.logEvent("SES Response Value", externalEventInfo);
                VVMLog.d(ANALYTICS_LOG_TAG, "SES Response Value:" + configResp.getResponseCode());
                listener.onSuccess(configResp);
            } else {
                listener.onError("Unable to request manageConnectivity");
                notifyDeviceConfigError();
            }
        } catch (Exception e) {
            VVMLog.d("VVM", e.toString(), e);
            listener.onError("An error occured during requesting manageConnectivity " + e.getMessage());
            notifyDeviceConfigError();
        } finally {
            // The connection is finished on every outcome inside the try, using the context stored
            // by setContext.
            sitAgentServiceConnection.finishService(context);
        }
    }

    /**
     * Builds the default deviceGroup from the brand, the VVM service tag and the language of the default locale.
     *
     * @return the deviceGroup
     */
    protected String defaultDeviceGroup() {
        // Example: brand "acme" with an en_US default locale gives "acme_VVM_v1_en". A null brand
        // is appended as the text "null".
        String language = defaultLocale().getLanguage();
        StringBuilder builder = new StringBuilder();
        builder.append(brand)
                .append("_")
                .append("VVM_")
                .append("v1_")
                .append(language);
        return builder.toString();
    }

    /**
     * Protected, so a subclass can supply a different locale than the JVM default.
     */
    protected Locale defaultLocale() {
        return Locale.getDefault();
    }
}
