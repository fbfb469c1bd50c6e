/*
 * Collects session actions and transaction data for one report and serializes them into a flat
 * JSON object. Transaction fields are copied into fixed keys, along with constant component and
 * platform values, the SDK version, and device OS and model. Each non-null session action becomes
 * an element of the "sessionActions" array. JSON errors are passed to the exception handler rather
 * than thrown, so a partly filled object can be returned.
 */
package com.valsaro.remmodule;

import androidx.annotation.Keep;

import com.valsaro.commonssdk.DeviceInfo;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REMReport {

    /**
     * Actions are appended by addSessionAction and read in order during serialization.
     */
    public final ArrayList<SessionAction> actions = new ArrayList<>();
    public RemReportData transaction;

    @Keep
    public void addSessionAction(SessionAction action) throws ASDKException {
        // A null action is rejected with MISSING_INPUT and is never added.
        if (action == null)
            throw ExceptionHandler.getInstance()
                    .createException(ExceptionCode.MISSING_INPUT,
                            "REMSessionAction Object is null");

        actions.add(action);
    }

    public REMReport(RemReportData transaction) {
        this.transaction = transaction;
    }

    @Keep
    public String convertToJsonString() throws ASDKException {

        JSONObject jsonObject = new JSONObject();

        // transaction must be set before calling this; the no-argument constructor leaves it null.
        String appVersion = transaction.appVersion;

        try {
            jsonObject.put("networkType", transaction.networkType);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("componentName", "sdk");
            jsonObject.put("sdkVersion", RunTimeVariables.getInstance().getSdkVersion());

            jsonObject.put("platform", "android");
            jsonObject.put("deviceOSVersion", DeviceInfo.release);
            jsonObject.put("deviceModel", DeviceInfo.model);
            jsonObject.put("ssoTtlRemaining", transaction.ssoTtlRemaining);
            jsonObject.put("transId", transaction.transId);

            // If actions changes while it is being iterated, the error is logged and handled,
            // "sessionActions" is left out, and the remaining fields are still written.
            try {
                JSONArray sessionActionArray = new JSONArray();
                for (SessionAction action : actions) {
                    // Null entries are skipped and do not add empty elements to the array.
                    if (action != null) {
                        sessionActionArray.put(action.getRemJSONObject());
                    }
                }
                jsonObject.put("sessionActions", sessionActionArray);
            } catch (ConcurrentModificationException e) {
                AsdkLog.e("RemTransaction Runtime Error - ConcurrentModificationException" + e.getLocalizedMessage());
                ExceptionHandler.getInstance().handleException(e, e.getMessage());
            }

            jsonObject.put("flow", transaction.flow);
            jsonObject.put("loginId", transaction.loginId);
            jsonObject.put("sdkId", transaction.sdkId);
            jsonObject.put("status", transaction.status);
            jsonObject.put("clientId", transaction.clientId);
            jsonObject.put("transStartTime", transaction.transStart);
            jsonObject.put("transEndTime", transaction.transEnd);
            // authParams is wrapped as a nested JSON object; for a null value org.json's put
            // removes the key, so "authParams" is absent.
            jsonObject.put("authParams", transaction.authParams != null ? new JSONObject(transaction.authParams) : null);
            jsonObject.put("systemMessage", transaction.systemMessage);
            jsonObject.put("userMessage", transaction.userMessage);
            jsonObject.put("appName", transaction.appName);
            jsonObject.put("microServiceEnv", transaction.microServiceEnv);
            jsonObject.put("flowComponent", transaction.flowComponent);
            jsonObject.put("keepMeLoggedIn", transaction.keepMeLoggedIn);
            jsonObject.put("isDeviceBioCapable",transaction.deviceBioCapable);
            jsonObject.put("isDeviceBioEnrolled",transaction.deviceBioEnrolled);
            jsonObject.put("isDeviceBioRegistered", transaction.deviceBioRegistered);
            jsonObject.put("biometryType", transaction.biometryType);
            jsonObject.put("isPushNotificationsEnabled", transaction.pushNotificationEnabled);
            jsonObject.put("failureReason", transaction.failureReason);

        } catch (JSONException e) {
            ExceptionHandler.getInstance().handleException(e, e.getMessage());
        }
        return jsonObject.toString();
    }

    public REMReport() {}
}
