/*
 * Holds one report record that Gson turns into JSON, each field under the upper-case key named in
 * its SerializedName annotation. Fields are public and mostly strings, including the yes/no device
 * flags. The Builder fills only a few identity and flow fields. build() creates the record, copies
 * those fields in, and routes the login id through setLoginId so that the auth parameter map is
 * updated as well. Everything else stays null until other code assigns it directly.
 */
package com.valsaro.remmodule;

import com.valsaro.commonssdk.sessionaction.SessionAction;

import java.util.List;
import java.util.Map;

/**
 * RemReportData class hold the Rem Report details
 **/
@SuppressWarnings("PMD.ExcessivePublicCount")
public final class RemReportData {


    //business properties
    @com.google.gson.annotations.SerializedName("ERROR_CODE")
    public String errorCode;

    @com.google.gson.annotations.SerializedName("SESSION_ACTIONS")
    public List<SessionAction> sessionActions;

    @com.google.gson.annotations.SerializedName("FLOW")
    public String flow;

    @com.google.gson.annotations.SerializedName("TRANS_ID")
    public String transId;

    @com.google.gson.annotations.SerializedName("TRANS_START")
    public String transStart;

    @com.google.gson.annotations.SerializedName("TRANS_END")
    public String transEnd;

    @com.google.gson.annotations.SerializedName("SSO_TTL_REMAINING")
    public String ssoTtlRemaining;

    @com.google.gson.annotations.SerializedName("NETWORK_TYPE")
    public String networkType;

    @com.google.gson.annotations.SerializedName("APP_VERSION")
    public String appVersion;

    @com.google.gson.annotations.SerializedName("UUID")
    public String uuid;

    @com.google.gson.annotations.SerializedName("SDK_ID")
    public String sdkId;

    @com.google.gson.annotations.SerializedName("SDK_NAME")
    public String sdkName;

    @com.google.gson.annotations.SerializedName("USER_MESSAGE")
    public String userMessage;

    @com.google.gson.annotations.SerializedName("SYSTEM_MESSAGE")
    public String systemMessage;

    /**
     * When it holds entries, setLoginId also writes the login id into this map under "login_hint",
     * so the JSON carries the id in both places.
     */
    @com.google.gson.annotations.SerializedName("AUTH_PARAMS")
    public Map<String, String> authParams;

    @com.google.gson.annotations.SerializedName("RESPONSE_SELECTION")
    public String responseSelection;

    @com.google.gson.annotations.SerializedName("FAILURE_REASON")
    public String failureReason;

    @com.google.gson.annotations.SerializedName("LOGIN_ID")
    public String loginId;

    @com.google.gson.annotations.SerializedName("CLIENT_ID")
    public String clientId;

    /**
     * Defaults to "failed", so a record never marked otherwise is serialized as a failure.
     */
    @com.google.gson.annotations.SerializedName("STATUS")
    public String status = "failed";

    @com.google.gson.annotations.SerializedName("ERROR_DESCRIPTION")
    public String errorDescription;

    @com.google.gson.annotations.SerializedName("APP_NAME")
    public String appName;

    @com.google.gson.annotations.SerializedName("MICRO_SERVICE_ENV")
    public String microServiceEnv;

    @com.google.gson.annotations.SerializedName("IS_DEVICE_BIO_CAPABLE")
    public String deviceBioCapable;

    @com.google.gson.annotations.SerializedName("IS_DEVICE_BIO_ENROLLED")
    public String deviceBioEnrolled;

    @com.google.gson.annotations.SerializedName("IS_DEVICE_BIO_REGISTERED")
    public String deviceBioRegistered;

    @com.google.gson.annotations.SerializedName("BIOMETRY_TYPE")
    public String biometryType;

    @com.google.gson.annotations.SerializedName("IS_PUSH_NOTIFICATION_ENABLED")
    public String pushNotificationEnabled;

    @com.google.gson.annotations.SerializedName("FLOW_COMPONENT")
    public String flowComponent;

    @com.google.gson.annotations.SerializedName("KEEP_ME_LOGGED_IN")
    public String keepMeLoggedIn;
  
    @com.google.gson.annotations.SerializedName("INITIATING_ACTION")
    public String initiatingAction;

    //to set the loginId in the data object.
    public final void setLoginId(String loginId) {
        this.loginId = loginId;
        // A null or empty map is left untouched, so "login_hint" is added only to a map that
        // already has entries. An existing "login_hint" value is replaced.
        if(authParams != null && authParams.size() > 0)
        {
            authParams.put("login_hint", this.loginId);
        }
    }

    /**
     * Collects transaction id, login id, flow, SSO time left, auth parameters, status and flow
     * component, then copies them into a new record in build(). Each setter returns this, so calls
     * can be chained.
     */
    public static final class Builder {
        //business properties
        public String loginId;
        public String transId;
        public String flow;
        public String ssoTtlRemaining;
        /**
         * build() stores this same map object in the record, so setLoginId on the record adds
         * "login_hint" to the map that was passed in here.
         */
        public Map<String, String> authParams;
        /**
         * Same default as the record, so a builder without setStatus still yields "failed".
         */
        public String status = "failed";
        public String flowComponent;

        public Builder() {
        }

        public Builder setTransId(String transId){
            this.transId = transId;
            return this;
        }
        public Builder setLoginId(String loginId){
            this.loginId = loginId;
            return this;
        }
        public Builder setFlow(String flow){
            this.flow = flow;
            return this;
        }
        public Builder setSsoTtlRemaining(String ssoTtlRemaining) {
            this.ssoTtlRemaining = ssoTtlRemaining;
            return this;
        }
        public Builder setAuthParams(Map<String, String> authParams) {
            this.authParams = authParams;
            return this;
        }
        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }
        public Builder setFlowComponent(String flowComponent) {
            this.flowComponent = flowComponent;
            return this;
        }

        /**
         * Field values are copied one by one. The transaction id, flow and SSO time are taken as
         * given, even when null.
         */
        public final RemReportData build(){
            RemReportData transaction = new RemReportData();
            transaction.ssoTtlRemaining = ssoTtlRemaining;
            transaction.transId = transId;
            transaction.authParams = authParams;
            transaction.flow = flow;
            // A null or empty login id skips setLoginId, so loginId stays null and no "login_hint"
            // is written. For example, "" leaves the auth map unchanged.
            if(loginId != null && !loginId.isEmpty()) {
                transaction.setLoginId(loginId);
            }

            transaction.status = status;
            // A freshly built record starts with no system message, user message or failure
            // reason. Error handlers fill these in later.
            transaction.systemMessage = null;
            transaction.userMessage = null;
            transaction.flowComponent = flowComponent;
            transaction.failureReason = null;
            return transaction;
        }
    }
}
