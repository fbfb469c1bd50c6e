/*
 * Handles the result of a REM report post for one token type. On 200 it removes the backup report
 * for that token type; for "dat_token" it also clears the failed flag and re-posts any failed
 * reports saved in "failed_dat_rem". On 401 for "dat_token" it schedules the next DAT report four
 * days after the network or cached time, marks it failed, and saves a failed report for the user.
 * Other status codes change nothing.
 */
package com.valsaro.remmodule;

import android.content.Context;

import com.valsaro.commonssdk.ntp.NetworkTime;
import com.valsaro.commonssdk.prefs.ASDKEnvPrefs;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import rem.RemReportMapper;

public final class RemResponseHandler implements Consumer {

    public final REMPrefs prefs;
    public final String tokenType;
    public final Context context;
    public final String token;
    public final String userId;

    public RemResponseHandler(REMPrefs prefs, String tokenType, Context context, String token, String userId) {
        this.prefs = prefs;
        this.tokenType = tokenType;
        this.context = context;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public final void accept(Object value) throws ASDKException {
        ASDKEnvPrefs sdkPrefs = prefs;
        String tokenType = this.tokenType;
        Context ctx = context;
        String token = this.token;
        String userId = this.userId;
        // The value must be a RemReportMapper; any other type throws ClassCastException.
        RemReportMapper response = (RemReportMapper) value;
        // The backup key combines a fixed prefix with the token type, so each token type has its
        // own backup.
        if (response.statusCode == 200) {
            sdkPrefs.remove("com.valsaro.remmodule_BACKUP_REM_REPORT" + tokenType);
            if (tokenType.equals("dat_token")) {
                sdkPrefs.writeBoolean("is_dat_rem_failed", false);
                ASDKEnvPrefs prefs = REMPrefs.getInstance();
                String savedRemReports = prefs.readString("failed_dat_rem", null);

                // Saved reports are joined by "~"; for example "a~b" is re-posted as the two
                // reports "a" and "b".
                if (savedRemReports != null && !savedRemReports.isEmpty()) {
                    ArrayList<String> remReportList = new ArrayList<String>(Arrays.asList(savedRemReports.split("~")));
                    // The saved list is removed before re-posting, so these reports are read and
                    // replayed only once here.
                    prefs.remove("failed_dat_rem");
                    for (String report : remReportList) {
                        RemReportManager.postReport(ctx, report, token, tokenType);
                    }
                }
            }
        }

        // Only DAT reports have this retry schedule; a 401 for any other token type changes
        // nothing.
        if (response.statusCode == 401 && this.tokenType.equals("dat_token")) {

            NetworkTime networkTimeClient = NetworkTime.getInstance();
            long currentServerTime = networkTimeClient.getSystemOrCachedTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentServerTime);

            // For example, a network time of day T gives a NEXT_DAT_REM_TIME at the same clock
            // time on day T plus 4.
            calendar.add(Calendar.DATE, 4);
            prefs.writeLong("NEXT_DAT_REM_TIME", calendar.getTimeInMillis());
            prefs.writeBoolean("is_dat_rem_failed", true);
            prefs.remove("com.valsaro.remmodule_BACKUP_REM_REPORT" + tokenType);
            // Saves a failed report for this user after the backup for this token type has been
            // removed.
            RemReportManager.saveFailedDatReport(userId);

        }
    }
}
