package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.permissions.PermissionCallable;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionSettableFutureTask;

import java.util.HashMap;
import java.util.Map;

public class VoicemailsUtility {

    // Vars
    public static final int CALL_VMM_PERMISSIONS_REQUEST_CODE = 99;

    /**
     * Dial the voicemail number
     *
     * @param act The activity that is calling
     */
    public static void callVM(Activity act) {
        PermissionHandler permissionHandler = PermissionHandler.getInstance();
        if (permissionHandler.isPermissionGranted(Manifest.permission.CALL_PHONE)) {

            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            act.startActivity(i);

            // Report action
            VVMLog.d("VVM_Analytics", "VoicemailsUtility.java: reportEvent Call Voicemail");
            ExternalLogger.logEvent("Call Voicemail");
        }
        else {
            // The call is not placed from here after the prompt; the activity's permission result
            // for this request code decides what follows.
            ActivityCompat.requestPermissions(act,
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_VMM_PERMISSIONS_REQUEST_CODE);
        }
    }


    /**
     * Call back the given number, requesting the call permission if needed
     *
     * @param context
     * @param destinationNumber
     */
    public static void callBack(Context context, String destinationNumber) {

        // A null or empty number does nothing, not even a permission prompt.
        if (!TextUtils.isEmpty(destinationNumber)) {
            PermissionHandler permissionHandler = PermissionHandler.getInstance();
            if (permissionHandler.isPermissionGranted(Manifest.permission.CALL_PHONE)) {
                String callString = "tel:" + destinationNumber;
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(callString));
                // Needed because the context may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);

                // Report action
                VVMLog.d("VVM_Analytics", "VoicemailsUtility.java: reportEvent Call back");
                ExternalLogger.logEvent("Call back");
            } else if (PermissionHandler.isNewPermissionModelActive()) {
                PermissionCallable permissionCallable = new PermissionCallable(Manifest.permission.CALL_PHONE);
                PermissionSettableFutureTask permissionSettableFutureTask = new PermissionSettableFutureTask<>(permissionCallable, Manifest.permission.CALL_PHONE);
                permissionSettableFutureTask.execute(new PermissionSettableFutureTask.Task(Manifest.permission.CALL_PHONE) {
                    @Override
                    public void onPermissionGranted() {
                        super.onPermissionGranted();
                        String callString = "tel:" + destinationNumber;
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(callString));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                });
                permissionHandler.broadcastPermissionMissing(Manifest.permission.CALL_PHONE, permissionSettableFutureTask);
            } else {
                permissionHandler.broadcastPermissionMissing(Manifest.permission.CALL_PHONE);
            }
        }
    }


    /**
     * Create a send message (SMS/MMS)
     * intent to the supplied number
     * and dispatch it
     *
     * @param context
     * @param phoneNumber
     */
    public static void sendMessageBack(Context context, String phoneNumber) {
        Intent intent = getSendMessageIntent(phoneNumber);
        context.startActivity(intent);
    }


    /**
     * Create a send message (SMS/MMS)
     * intent to the supplied number
     *
     * @param phoneNumber
     * @return the send message intent
     */
    public static Intent getSendMessageIntent(String phoneNumber) {

        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no number, the intent carries no data URI.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The number is escaped into the URI; for example "+1 555" becomes "%2B1%20555".
            intent.setData(Uri.parse("smsto:" + Uri.encode(phoneNumber)));
        }
        return intent;
    }


    /**
     * Mark message as read
     *
     * @param context Context of the activity
     * @param info    MessageInfo class
     */
    public static void markMessageRead(Context context, MessageInfo info) {

        if (info == null) {
            return;
        }

        Uri baseContentUri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
        ContentValues values = new ContentValues();
        values.put("READ", Short.decode("1"));

        int rows = context.getContentResolver().update(
                baseContentUri,
                values,
                "MSG_ID = ?",
                new String[]{info.messageUid});

        // The in-memory flag changes only if the provider reports an updated row, so it matches
        // the stored state.
        if (rows > 0) {
            info.unread = false;
        }
    }


    /**
     * Mark message as unread
     *
     * @param context
     * @param info
     */
    public static void markMessageUnread(Context context, MessageInfo info) {
        if (info == null) {
            return;
        }

        Uri baseContentUri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
        ContentValues values = new ContentValues();
        values.put("READ", Short.decode("0"));

        int rows = context.getContentResolver().update(
                baseContentUri,
                values,
                "MSG_ID = ?",
                new String[]{info.messageUid});

        // Marking unread also clears canBeMarkedAsRead, but only when a row was updated.
        if (rows > 0) {
            info.unread = true;
            info.canBeMarkedAsRead = false;
        }
    }


    /**
     * Toggle the lock state of the message
     *
     * @param context Context of the activity
     * @param info    Message info
     */
    public static void toggleMessageLock(Context context, MessageInfo info) {

        if (info == null) {
            return;
        }

        // Toggle lock
        Uri baseContentUri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
        ContentValues values = new ContentValues();
        // The new value is derived from info.locked, which this method does not update. Calling
        // twice with the same info writes the same value both times.
        values.put("LOCKED", info.locked ? 0 : 1);

        context.getContentResolver().update(
                baseContentUri,
                values,
                "MSG_ID = ?",
                new String[]{info.messageUid});
    }


    /**
     * Log volume change by direction
     *
     * @param keyCode The keycode that was pressed
     */
    public static void reportKeyEvent(int keyCode) {

        // Other key codes are not logged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            Map<String, String> VvmEventAttributes = new HashMap<>();
            VvmEventAttributes.put("direction", (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? "up" : "down"));
            VVMLog.d("VVM_Analytics", "VoicemailsUtility.java: reportEvent Adjust volume " + VvmEventAttributes);
            ExternalLogger.logEvent("Adjust volume", VvmEventAttributes);
        }
    }


    /**
     * Check if this message is an info message containing
     * information about the trial or greeting message.
     *
     * @param uid unique message id
     * @return true if this is an info message
     */
    public static boolean isVvmInfoMessage(String uid) {

        // Calling equals on the literals makes a null uid return false.
        return ("trial-congrats-voicemail".equals(uid)
                || "trial-ending-voicemail".equals(uid)
                || "trial-ended-voicemail".equals(uid)
                || "kitkat-info-voicemail".equals(uid)
                || "welcome-voicemail".equals(uid));

    }


}
