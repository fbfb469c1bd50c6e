/*
 * Keeps one in-progress report per flow name in a shared static map and assembles, stores and
 * posts these reports. addSessionAction and storeReport create the entry for a flow and write a
 * JSON backup to REMPrefs each time it changes. buildApiResponseAction, buildApiResultAction,
 * recordApiError and addExceptionDetails write status and error messages into that flow's data
 * through getReportData. sendReport passes the entry through buildReport, which stamps device, app
 * and time fields, and then to sendReportIfEnabled and postReport. These check the per-flow config
 * switch, post asynchronously and drop the entry. A dat_token post that fails is queued in prefs
 * and retried about a day later.
 */
package com.valsaro.remmodule;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.valsaro.commonssdk.models.ConfigService;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.ntp.NetworkTime;
import com.valsaro.commonssdk.ntp.NetworkUtils;
import com.valsaro.commonssdk.prefs.ASDKEnvPrefs;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.commonssdk.utils.BasUtils;
import com.valsaro.commonssdk.utils.DeviceUtils;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"PMD.ExcessiveParameterList","PMD.TooManyMethods","PMD.ExcessiveClassLength"})
public final class RemReportManager {

    // Does not list every flow isSharingEnabled knows about: "dat_certificate" and
    // "update_profile" have switch cases but are not in this array.
    public static final String[] flowNames = {"bio_push", "auth_code", "nse_email", "access_token", "logout", "user_profile", "first_name", "config_service", "dat_token", "set_bio_enabled"};
    private static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final SimpleDateFormat ISO_8601_DATE_FORMAT = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.US);
    // Keyed by flow name. Entries are added by addSessionAction, storeReport and recordApiError,
    // and removed by sendReportIfEnabled after a post attempt. buildReport never adds to it.
    public static final ConcurrentHashMap<String, REMReport> reports = new ConcurrentHashMap<>();

    /**
     * Formats time in ms to the iso time format given earlier
     *
     * @param time The time in ms to be formatted
     * @return Formatted time
     */
    public static String formatTimestamp(long time) {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe. The formatted string is computed twice, once for the log and once
        // for the return value.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.US);
        // UTC makes the literal 'Z' suffix correct. For example, 0 ms formats as
        // "1970-01-01T00:00:00.000Z".
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        AsdkLog.v("Formatted time to: " + isoDateFormat.format(time));
        return isoDateFormat.format(time);
    }

    /**
     * Checks to see if user is sharing REM report data using Config Service
     *
     * @return Boolean value
     */
    @SuppressWarnings({"PMD.CyclomaticComplexity"})
    public static boolean isSharingEnabled(String flow) {
        // A null flow throws NullPointerException here, because switching on a null String does
        // that. Any flow without a case returns true, so an unlisted name such as "foo" is always
        // shared.
        switch (flow) {
            case "dat_token":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_DATTAKEN);
            case "dat_certificate":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_DATCERTIFICATE);
            case "bio_push":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_BIOPUSH);
            case "auth_code":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_AUTHCODE);
            case "nse_email":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_NSEEMAIL);
            case "access_token":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_ACCESSTOKEN);
            case "logout":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_LOGOUT);
            case "user_profile":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_USERPROFILE);
            case "update_profile":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_UPDATE_PROFILE);
            case "first_name":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_FIRSTNAME);
            case "config_service":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_CONFIGSERVICE);
            case "set_bio_enabled":
                return RunTimeVariables.getInstance().configServiceEnabled(ConfigService.ENABLE_REM_SETBIOENABLED);
            default:
                return true;
        }
    }

    /**
    Checks if ConfigServiceEnabled and then sends REM report for specified flow
    **/
    public static synchronized void sendReport(Context context, RemReportData transaction, String datToken, String flow) throws ASDKException {
        // A null context makes the call do nothing, without logging.
        if (context != null) {
            // A report is built only when the flow already has an entry with at least one session
            // action. Because the entry exists, buildReport fills the stored entry's data rather
            // than the transaction passed in.
            if (reports.containsKey(flow)) {
                REMReport report = reports.get(flow);
                if (!report.actions.isEmpty()) {
                    REMReport remReport = buildReport(context, transaction, flow);
                    sendReportIfEnabled(context, remReport, datToken, flow);
                } else {
                    AsdkLog.d("Session actions list is empty, report not generated");
                }
            } else {
                AsdkLog.d("remReport map does not contain the flow specified, report not generated");
            }
        }
    }

    /**
     * Checks if the ConfigService remote config is enabled for the specified flow and sends the report
     * @param context is the instance the App context
     * @param remReport is the built report to be sent
     * @param datToken is the DAT the report is sent with
     * @param flow is the remReport flow
     * @throws ASDKException
     */
    public static synchronized void sendReportIfEnabled(Context context, REMReport remReport,
                                                         String datToken, String flow) throws ASDKException {
        // When the flow is switched off, the entry stays but its actions are cleared, so later
        // actions start a fresh list and sendReport skips the flow until new ones arrive.
        if (!isSharingEnabled(flow)) {
            AsdkLog.i(flow.toUpperCase() + " Rem Report is not sharing to Server: Config Service " +
                    "says NO");
            if(reports.get(flow) != null && reports.get(flow).actions != null) {
                reports.get(flow).actions.clear();
            }
        } else {
            try {
                String jsonReport = remReport.convertToJsonString();
                // postReport catches its own exceptions and does not report the server's answer
                // back. The entry is therefore removed whatever the outcome, and a failed
                // dat_token post survives only in the prefs queue. If convertToJsonString throws,
                // the removal is skipped and the entry is kept.
                postReport(context, jsonReport, datToken, flow);
                reports.remove(flow);
            } catch (ASDKException e) {
                AsdkLog.e(e);
            }
        }
    }

    // With an entry present, returns that entry's own data object and creates one if it is null,
    // so field changes made by the caller persist in the report. Without an entry, returns a new
    // detached object, and changes to it are lost.
    public static RemReportData getReportData(String flow) {
        REMReport remReport;
        RemReportData reportData;
        remReport = reports.get(flow);
        if (remReport != null) {
            if(remReport.transaction == null){
                remReport.transaction = new RemReportData();
            }
            reportData = remReport.transaction;
        }
        else{
            reportData = new RemReportData();
        }
        return reportData;
    }

    public static synchronized void sendDatReport(Context context,String datToken) throws ASDKException {
        // Uses the stored dat_token data when present. sendReport then builds from the stored
        // entry anyway and sends nothing if there is no entry.
        sendReport(context, getReportData("dat_token"), datToken, "dat_token");
    }

    // Queues reports as one "~"-separated string, newest first. With "A" already stored, saving
    // "B" gives "B~A".
    public static void saveFailedDatReport(String jsonReport) throws ASDKException{
        ASDKEnvPrefs prefs = REMPrefs.getInstance();
        String failedDatReports = null;
        if(prefs.contains("failed_dat_rem")){
            failedDatReports = jsonReport + "~" + prefs.readString("failed_dat_rem", null);
        } else {
            failedDatReports = jsonReport;
        }
        prefs.writeString("failed_dat_rem",failedDatReports);
    }

    // Sends one JSON report. dat_token posts are queued and held back while an earlier dat_token
    // failure is pending.
    public static synchronized void postReport(Context context, String jsonReport, String datToken, String flow) {
        if (context != null) {
            // Check isSharingEnabled again on post.
            if (!isSharingEnabled(flow)) {
                AsdkLog.i(flow.toUpperCase() + " Rem Report is not sharing to Server: Config Service " +
                        "says NO");
                if(reports.get(flow) != null && reports.get(flow).actions != null) {
                    reports.get(flow).actions.clear();
                }
            } else {
                try {
                    REMPrefs preferences = REMPrefs.getInstance();
                    boolean isFailed = preferences.readBoolean("is_dat_rem_failed", false);
                    // While a dat_token failure is pending, reports are queued until
                    // NEXT_DAT_REM_TIME. After that time, all queued reports are replayed, newest
                    // first, and the current one is then also posted, at the send step below.
                    if(flow.equals("dat_token") && isFailed){
                        Calendar nextDatRemTime = Calendar.getInstance();
                        // If no retry time was ever written, the default of 86400000 ms (one day
                        // after the epoch) is earlier than any current time, so the replay branch
                        // runs.
                        nextDatRemTime.setTimeInMillis(preferences.readLong("NEXT_DAT_REM_TIME",86400000L));
                        Calendar currentDate = Calendar.getInstance();
                        currentDate.setTimeInMillis(NetworkTime.getInstance().getSystemOrCachedTime());
                        if(currentDate.after(nextDatRemTime)){
                            String failedDatReport = preferences.readString("failed_dat_rem", null);
                            ArrayList<String> datRemList = new ArrayList(Arrays.asList(failedDatReport.split("~")));
                            // The flag and the queue are cleared before the recursive posts, so
                            // those calls skip this branch and send straight away. Any post that
                            // fails again is re-queued by the response handler.
                            preferences.writeBoolean("is_dat_rem_failed",false);
                            String datRem = datRemList.remove(0);
                            preferences.remove("failed_dat_rem");
                            // The remaining reports are posted after it, in stored order. From
                            // "C~B~A", C, B and A are posted in turn.
                            postReport(context, datRem, datToken, flow);
                            for (String rem : datRemList){
                                postReport(context, rem, datToken, flow);
                            }
                        } else {
                            // Before the retry time, the new report is only added to the front of
                            // the queue. The return skips the send below.
                            saveFailedDatReport(jsonReport);
                            return;
                        }
                    }
                    // The post is asynchronous and the handler runs on the Android main thread.
                    // Only a 200 response counts as success. A null response or any other code is
                    // logged, and for dat_token it also starts the 24-hour hold. Errors raised by
                    // the observable are only logged, so a dat_token report that fails that way is
                    // not queued.
                    new REMServiceImpl().sendREMReport(jsonReport, context, datToken).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                        if (response != null && response.getStatusCode() == 200) {
                            AsdkLog.i("%1$s Report POST successfully... response code: %2$d\n", flow.toUpperCase(), response.getStatusCode());
                            // On success the pending-failure flag is cleared, so the next
                            // dat_token post goes straight out.
                            if (flow.equals("dat_token") && preferences.readBoolean("is_dat_rem_failed",false)){
                                preferences.writeBoolean("is_dat_rem_failed",false);
                            }
                        } else {
                            if (response == null){
                                AsdkLog.i("%1$s Rem Report POST unsuccessful... response code: server is not responding", flow.toUpperCase());
                            }
                            else{
                                AsdkLog.i("%1$s Rem Report POST unsuccessful... response code: %2$d\n", flow.toUpperCase(), response.getStatusCode());
                            }
                            if (flow.equals("dat_token")){
                                // The next retry time comes from the device clock plus 24 hours,
                                // while the check above compares it against NetworkTime's
                                // system-or-cached time.
                                Calendar nextCall = Calendar.getInstance();
                                nextCall.add(Calendar.HOUR,24);
                                preferences.writeLong("NEXT_DAT_REM_TIME", nextCall.getTimeInMillis());
                                preferences.writeBoolean("is_dat_rem_failed", true);
                                // Only dat_token reports are kept for retry. A failed post for any
                                // other flow is logged and dropped.
                                saveFailedDatReport(jsonReport);
                            }
                        }
                    },throwable ->
                        AsdkLog.v("sendRemReport Exception: %s", throwable));
                } catch (Exception e) {
                    // Synchronous failures, such as a prefs read or the send call itself throwing,
                    // end here and are only logged.
                    AsdkLog.v("sendRemReport Exception: %s", e);
                }
            }
        } else {
            AsdkLog.e("This should not happen. Null value parameters.");
        }
    }

    // If the flow has no entry, wraps the passed data in a new REMReport that is not put into the
    // map. If it has one, the stored data is used and the argument is ignored. In both cases
    // fields are stamped at build time, so each call overwrites the previous values.
    public static synchronized REMReport buildReport(Context context, RemReportData transaction, String flow)
            throws ASDKException{
        REMReport remReport;
        RemReportData reportData;
        if(! reports.containsKey(flow)){
            reportData = transaction;
            remReport = new REMReport(reportData);
        }
        else {
            remReport = reports.get(flow);
            if (remReport.transaction == null) {
                remReport.transaction = new RemReportData();
            }
            reportData = remReport.transaction;
        }
        // Set before the try block, so this field is filled even when the package lookup fails and
        // skips the remaining fields.
        reportData.networkType = NetworkUtils.isWifi() ? "wifi" : "mobile";
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            reportData.appVersion = pInfo.versionName;
            // The runtime transaction id takes priority. The record's own transId is kept only
            // when the runtime value is null.
            if(RunTimeVariables.getInstance().getTransId()!= null){
                reportData.transId = RunTimeVariables.getInstance().getTransId();
            }
            else{
                reportData.transId = reportData.transId;
            }
            // A new random value on every build, so the sdkId changes each time a report is
            // rebuilt or backed up.
            reportData.sdkId = UUID.randomUUID().toString();
            String clientId = null;
            if(reportData.authParams != null)
                clientId = reportData.authParams.get("client_id");
            // A missing or empty "client_id" in the auth parameters falls back to the runtime
            // client id. For example, {"client_id": ""} uses the runtime value.
            reportData.clientId = (clientId == null || clientId.isEmpty()) ? RunTimeVariables.getInstance().getClientId() :  clientId;
            // transEnd is the time of the latest build, not the time of the last action.
            String endTime = formatTimestamp(NetworkTime.getInstance().getSystemOrCachedTime());
            reportData.transEnd = endTime;
            reportData.appName = DeviceUtils.getAppLabel(context);
            reportData.microServiceEnv = RunTimeVariables.getInstance().getEnvironment().toLowerCase();
            // For flow component "dat" this field is left as it was, which is null for a new
            // record.
            if( !"dat".equals(reportData.flowComponent)) {
                reportData.keepMeLoggedIn = String.valueOf(RunTimeVariables.getInstance().isKeepMeLogin());
            }
            reportData.deviceBioCapable = String.valueOf(BasUtils.isBiometricAvailable());
            reportData.deviceBioEnrolled = String.valueOf(BasUtils.hasEnrolledBiometrics());
            reportData.deviceBioRegistered = String.valueOf(RunTimeVariables.getInstance().isBioRegistered());
            reportData.biometryType = BasUtils.getBiometryTypes().toLowerCase();
            reportData.pushNotificationEnabled = String.valueOf(DeviceUtils.areNotificationsEnabledFor(context));
        } catch (PackageManager.NameNotFoundException e) {
            AsdkLog.e(e);
        }
        remReport.transaction = reportData;
        return remReport;
    }

    // Treats the response as an error when "error_description" or "errorCode" is a non-empty
    // string. The error code comes from "error", or from "statusCode" if "error" is absent. The
    // error is recorded against "dat_token" whatever the caller's flow. Otherwise only the session
    // number and uuid (or user_id) are attached.
    @SuppressWarnings({"PMD.AvoidCatchingGenericException","PMD.CyclomaticComplexity","PMD.AvoidDeeplyNestedIfStmts"})
    public static SessionAction buildApiResponseAction(SessionAction.Builder builder, String responseBody, String request,
                                                        long apiEndTime, String apiRoute) throws ASDKException {
        try {
            JSONObject response = new JSONObject(responseBody);
            builder.addTimestamp("apiEndTime", apiEndTime);
            if ((response.has("error_description") && response.getString("error_description") != null &&
                    !response.getString("error_description").isEmpty()) || (response.has("errorCode") &&
                    response.getString("errorCode") != null && !response.getString("errorCode").isEmpty())){
                if(response.has("error")){
                    builder.addExtraAction(new Pair<>("apiErrorCode", response.getString("error")));
                } else if (response.has("statusCode")) {
                    builder.addExtraAction(new Pair<>("apiErrorCode", response.getString("statusCode")));
                }
                builder.addExtraActionWithJsonInnerAction("apiResponseBody", "responseBody", response);
                try {
                    // An unparseable request is only logged here, so the response body and error
                    // code are still kept.
                    builder.addExtraActionWithJsonInnerAction("apiRequest", "requestBody", new JSONObject(request));
                }
                catch (Exception e) {
                    AsdkLog.d("unable to parse request to json.");
                }
                recordApiError(responseBody, apiRoute, "dat_token");
            } else {
                if(response.has("session_number")) {
                    builder.addExtraActionWithInnerAction("apiResponseBody", "sessionNumber"
                            , response.getString("session_number"));
                }
                if(response.has("uuid")){
                    builder.addExtraActionWithInnerAction("apiResponseBody", "uuid", response.getString("uuid"));
                } else if(response.has("user_id")){
                    builder.addExtraActionWithInnerAction("apiResponseBody", "uuid", response.getString("user_id"));
                }
            }
            return builder.build();
        } catch (JSONException e) {
            /*
             If we receive any kind of exception means we were not receiving a json back
             or had some other kind of issue therefore just send back the response as is
            */
            return builder.addExtraActionWithInnerAction("apiResponseBody", "response", responseBody).build();
        }
    }

    // Status "200" marks the flow's data "success". That change persists only if the flow has an
    // entry, because getReportData returns a detached object otherwise. Any other status attaches
    // the response and request bodies and then looks for an error description or a system message.
    @SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.CyclomaticComplexity"})
    public static SessionAction buildApiResultAction(SessionAction.Builder builder,
                                                                   String responseBody, String request, String statusCode,
                                                                   long apiEndTime, String apiRoute, String flow) throws ASDKException {
        try {
            JSONObject response = new JSONObject(responseBody);
            builder.addTimestamp("apiEndTime", apiEndTime);
            if(statusCode.equals("200")) {
                getReportData(flow).status = "success";
            }
            else {
                builder.addExtraActionWithJsonInnerAction("apiResponseBody", "responseBody", response);
                if (request != null) {
                    // Unlike in buildApiResponseAction, an unparseable request throws
                    // JSONException out to the outer catch, which then adds the raw body as well.
                    builder.addExtraActionWithJsonInnerAction("apiRequest", "requestBody", new JSONObject(request));
                }

                if (response.has("error_description") && response.getString("error_description") != null && !response.getString("error_description").isEmpty()) {
                    if (response.has("error")) {
                        builder.addExtraAction(new Pair<>("apiErrorCode", response.getString("error")));
                    } else if (response.has("statusCode")){
                        builder.addExtraAction(new Pair<>("apiErrorCode", response.getString("statusCode")));
                    }
                    // recordApiError sets the messages and failure reason from the body and
                    // creates the entry if the flow has none.
                    recordApiError(responseBody, apiRoute, flow);
                } else if (response.has("systemMessage") && response.getString("systemMessage")!=null &&
                        !response.getString("systemMessage").isEmpty()) {
                    // This branch needs "code" and "userMessage" in the response, or it falls to
                    // the outer catch. Without an entry for the flow, the message fields are not kept.
                    builder.addExtraAction(new Pair<>("apiErrorCode", response.getString("code")));

                    RemReportData reportData = getReportData(flow);
                    reportData.systemMessage = response.getString("systemMessage");
                    reportData.userMessage = response.getString("userMessage");
                    reportData.failureReason = apiRoute + " API returned: " + response.getString("userMessage");
                    reportData.status = "failed";
                    // When the entry exists, reportData is already its transaction, because
                    // getReportData returned it.
                    REMReport remReport = reports.get(flow);
                    if (remReport != null) {
                        remReport.transaction = reportData;
                    }
                }
            }
            return builder.build();
        } catch (JSONException e) {
            //If we receive any kind of exception means we were not receiving a json back or had some other kind of issue
            //therefore just send back the response as is
            return builder.addExtraActionWithInnerAction("apiResponseBody", "response", responseBody).build();
        }
    }

    /**
     * To record API results. To create new report object if it does not exist already.
     */
    //to record the api error data
    public static synchronized void recordApiError(String responseBody, String apiRoute, String flow){
        try {
            REMReport remReport;
            RemReportData reportData;
            if( ! reports.containsKey(flow)) {
                String loginId = null;
                Map<String, String> oauthParams = RunTimeVariables.getInstance().getOauthParams();
                RemReportData.Builder builder = new RemReportData.Builder();
                // A null login id makes build() skip setLoginId, so no "login_hint" is added to
                // the runtime OAuth parameters.
                builder.setLoginId(loginId);
                builder.setTransId(RunTimeVariables.getInstance().getTransId());
                builder.setAuthParams(oauthParams);
                builder.setFlow(flow);
                builder.setStatus("failed");
                builder.setFlowComponent("login");
                reportData = builder.build();
                remReport = new REMReport(reportData);
                reports.put(flow, remReport);
            }
            reportData = getReportData(flow);
            reportData.status = "failed";
            // A body that is not JSON stops here. The entry and its "failed" status remain, but
            // the message fields keep their earlier values.
            JSONObject response = new JSONObject(responseBody);

            if(response.has("error") && response.getString("error") != null && !response.getString("error").isEmpty()) {
                reportData.systemMessage = response.getString("error");
            }
            else if(response.has("error_code") && response.getString("error_code") != null && !response.getString("error_code").isEmpty()){
                reportData.systemMessage = response.getString("error_code");
            }
            else if(response.has("errorCode") && response.getString("errorCode") != null && !response.getString("errorCode").isEmpty()){
                reportData.systemMessage = response.getString("errorCode");
            }
            else {
                reportData.systemMessage = null;
            }

            if(response.has("error_description") && response.getString("error_description") != null && !response.getString("error_description").isEmpty()) {
                reportData.userMessage = response.getString("error_description");
                reportData.failureReason = apiRoute + " API returned: " + response.getString("error_description");

            }
            else if (response.has("errorDescription") && response.getString("errorDescription") != null && !response.getString("errorDescription").isEmpty()) {
                reportData.userMessage = response.getString("errorDescription");
                reportData.failureReason = apiRoute + " API returned: " + response.getString("errorDescription");
            }
            else{
                reportData.userMessage = null;
            }
            remReport = reports.get(flow);
            remReport.transaction = reportData;

        }catch (JSONException e) {
            AsdkLog.e("Exception : %s", e.getMessage());
        }
    }

    // Stamps the start time and replaces any existing entry for the flow, which discards earlier
    // actions. The put comes before buildReport, so buildReport takes the stored-entry branch. The
    // built report is then backed up under the key prefix plus the flow, for example
    // "...BACKUP_REM_REPORTlogout". Any exception is logged and swallowed.
    public static void storeReport(Context context, String flow, RemReportData reportData) {
        try {
            String startTime = formatTimestamp(NetworkTime.getInstance().getSystemOrCachedTime());
            reportData.transStart = startTime;
            REMReport remReport = new REMReport(reportData);
            reports.put(flow, remReport);
            remReport = buildReport(context, reportData, flow);

            REMPrefs preferences = REMPrefs.getInstance();
            preferences.writeString("com.valsaro.remmodule_BACKUP_REM_REPORT" + flow, remReport.convertToJsonString());

        } catch (Exception e) {
            AsdkLog.e(e);
        }
    }

    public static synchronized void addSessionAction(Context context, SessionAction sessionAction, String flow){
        if (context != null && sessionAction != null && flow != null) {
            // Actions whose JSON has no keys are ignored.
            if(sessionAction.getRemJSONObject().length() != 0) {
                // The first action for a flow creates its entry with the runtime transaction id
                // and OAuth parameters, status "failed" and component "login".
                if (!(reports.containsKey(flow))) { //first time add is called for some flow

                    Map<String, String> oauthParams = RunTimeVariables.getInstance().getOauthParams();
                    RemReportData.Builder builder = new RemReportData.Builder();
                    // Passing null for login id.
                    builder.setLoginId(null);
                    builder.setTransId(RunTimeVariables.getInstance().getTransId());
                    builder.setAuthParams(oauthParams);
                    builder.setFlow(flow);
                    builder.setStatus("failed");
                    builder.setFlowComponent("login");
                    RemReportData reportData = builder.build();
                    REMReport remReport = new REMReport(reportData);
                    reports.put(flow, remReport);
                }
                REMReport report = reports.get(flow);
                // Actions are appended in call order. sendReport needs this list to be non-empty.
                report.actions.add(sessionAction);

                try {
                    // The whole report is rebuilt and backed up after every action, so prefs
                    // always hold the latest snapshot. This also gives a new sdkId and transEnd
                    // each time.
                    REMReport remReport = buildReport(context, getReportData(flow), flow);
                    REMPrefs preferences = REMPrefs.getInstance();
                    preferences.writeString("com.valsaro.remmodule_BACKUP_REM_REPORT" + flow, remReport.convertToJsonString());
                } catch (ASDKException e) {
                    AsdkLog.e(e);
                }
            }
        } else {
            AsdkLog.e("This should not happen. Null value parameters.");
        }
    }

    @SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.CyclomaticComplexity"})
    public static void addExceptionDetails(SessionAction.Builder builder, Throwable throwable, long apiEndTime, String flow){
        String apiErrorCode = null;

        RemReportData reportData = getReportData(flow);
        reportData.status = "failed";
        if(throwable != null) {
            // add error details only if no failure reason has been recorded yet
            if (reportData.failureReason == null || reportData.failureReason.isEmpty()) {
                String exMessage = null;
                String at = "";
                // Starts as the throwable's simple class name. An ASDKException replaces it with
                // its own code.
                String code = throwable.getClass().getSimpleName();
                if (throwable.getMessage() != null) {
                    exMessage = throwable.getMessage();
                } else {
                    exMessage = "";
                }
                StackTraceElement[] stk = throwable.getStackTrace();
                for(StackTraceElement frame : stk){
                    // "at" is the first stack frame whose text starts with "com.valsaro", or empty
                    // if there is none.
                    if(frame.toString().startsWith("com.valsaro")){
                        at = frame.toString();
                        break;
                    }
                }
                AsdkLog.e("CheckedException Stacktrace: " + Arrays.toString(stk));

                String err = "";
                String apiRoute = (String) builder.getExtraActionValue("apiRoute");
                if (throwable instanceof ASDKException) {
                    code = ((ASDKException) throwable).getCode();
                    exMessage = ((ASDKException) throwable).getMessage();
                } else if (throwable instanceof Exception) {
                    exMessage = throwable.getMessage();
                }
                // Without an "apiRoute" extra, the reason has no route prefix and no apiErrorCode
                // is added.
                if (apiRoute != null) {
                    StringBuilder errBuilder = new StringBuilder();
                    try {
                        apiRoute = Uri.decode(apiRoute);
                        URL url = new URL(apiRoute);
                        String baseurl = url.getAuthority();
                        int index = apiRoute.indexOf(baseurl);
                        apiRoute = apiRoute.substring(baseurl.length() + index);
                    } catch (MalformedURLException e) {
                        AsdkLog.e(e, "while trying to create URL object for %s", apiRoute);
                    }
                    errBuilder.append(apiRoute).append(" API returned: ");
                    err = errBuilder.toString();
                } else {
                    err = "";
                }

                // For example, route "/v1/token", message "timeout" and no matching frame give
                // "/v1/token API returned: timeout. At: ".
                String failureReason = err + exMessage + ". At: " + at;
                if (!err.isEmpty()) {
                    apiErrorCode = code;
                    builder.addExtraAction(new Pair<>("apiErrorCode", apiErrorCode));
                }
                reportData.systemMessage = code;
                reportData.userMessage = exMessage;
                reportData.failureReason = failureReason;
            }

            // The full stack trace as a single line of Base64, without line wraps, so it can be
            // compared as a string with the trace stored on earlier actions.
            String stack = Base64.encodeToString(Log.getStackTraceString(throwable).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

            String storedTrace =  "";
            synchronized(RemReportManager.class) {
                List<SessionAction> actions;
                synchronized(RemReportManager.class) {
                    if(reports.containsKey(flow)) {
                        REMReport remReport = reports.get(flow);
                        actions = remReport.actions;
                    } else
                        actions = new ArrayList<>();
                }
                int actionCount = actions.size();
                // Only the most recent stored crash trace is compared, so the same throwable is
                // not added twice in a row. With no earlier trace, storedTrace stays empty and the
                // crash is added.
                for(int i = actionCount - 1; i >= 0; --i) { //search backwards
                    storedTrace = actions.get(i).getExtraActionString("crashCallStackTrace");
                    if (!storedTrace.isEmpty()) {
                        break;
                    }
                }
            }

            // A crash action is added even when a failure reason was already recorded. Only the
            // duplicate-trace check can skip it.
            if (!stack.equals(storedTrace))
                builder.addCrashAction(throwable, apiEndTime);
        }
    }

}
