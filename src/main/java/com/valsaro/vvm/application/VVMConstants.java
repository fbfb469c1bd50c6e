/*
 * Collects the shared values the voicemail code agrees on: content-provider authorities and the
 * URIs built from them, intent action and extra names that senders and receivers must spell the
 * same way, notification and result codes, greeting limits, a sort-order enum and a list of
 * home-network PLMN strings. Most members are compile-time constants, but the URIs, the brand key
 * and the PLMN list are computed when the class initializes. The first use of one of them runs all
 * those steps in source order, including calls into VoiceMailContentProvider and BrandFeatures.
 */
package com.valsaro.vvm.application;

import android.net.Uri;

import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.provider.VoiceMailContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract so it cannot be instantiated itself; every member is static and is read through the
 * class name.
 */
public abstract class VVMConstants {
    public enum VVMLanguages {
        EN,
        ES
    }

    public static final String SYNC_STATUS_PROVIDER_AUTHORITY = "com.elvalin.service.vvm.syncstatusprovider";
    /**
     * Built from the authority above, so the two always match; the URI has no path and addresses
     * the provider root.
     */
    public static final Uri SYNC_STATUS_PROVIDER_URI = Uri.parse("content://"+SYNC_STATUS_PROVIDER_AUTHORITY);

    public static final String VVM_CONTENT_PROVIDER_AUTHORITY = "com.elvalin.service.vvm.voicemailprovider";
    public static final String INBOX_PATH = "Inbox";
    public static final String USER_GROUP_PATH = "Usermessages";
    /**
     * Taken from VoiceMailContentProvider rather than built from VVM_CONTENT_PROVIDER_AUTHORITY,
     * so that provider class decides the base URI, and reading it here initializes that class too.
     */
    public static final Uri VVM_CONTENT_PROVIDER_CONTENT_URI =
            VoiceMailContentProvider.CONTENT_URI;

    public static final Uri LEGACY_ATTACHMENT_PROVIDER_CONTENT_URI = Uri.parse("content://com.oz.mobile.android.voicemail.attachmentprovider");
    public static final Uri ATTACHMENT_PROVIDER_CONTENT_URI = Uri.parse("content://com.elvalin.service.vvm.attachmentprovider");

    public static final Uri MESSAGE_URI = Uri.withAppendedPath(VVM_CONTENT_PROVIDER_CONTENT_URI, INBOX_PATH);
    public static final Uri USER_GROUP_URI = Uri.withAppendedPath(VVM_CONTENT_PROVIDER_CONTENT_URI, USER_GROUP_PATH);
    /**
     * Selection string with a single "?" placeholder, so queries using it must pass exactly one
     * selectionArgs value holding the message ID.
     */
    public static final String MSG_ID_SELECTION = "MSG_ID = ?";

    //related to system notifications
    public static final int NEW_VOICEMAIL_NOTIF = 1;
    /**
     * Each value in this group is different (1, 2, 4, 5, 6, 7, 8) even though they are not in
     * numeric order, so a new constant here should take an unused number.
     */
    public static final int STORAGE_FULL_NOTIF = 2;
    public static final int ACTIVATION_NOTIF = 5;
    public static final int TRIAL_NOTIF = 4;
    public static final int SYNC_FAILED_NOTIF = 7;
    public static final int DATA_SAVER_NOTIF = 8;
    public static final int CALL_LOG_PERMISSION_NOTIF = 6;

    public static final int CALL_LOG_PERMISSION_CODE = 123;
    public static final int MINOR_BEHIND_TO_UPDATE = 2;

    //intent actions for activity events
    public static final String ACTION_SYNC_INBOX = "com.valsaro.vvm.intent.action.SYNC_INBOX";
    public static final String ACTION_SET_ACTIVE_GREETING_STATUS = "com.valsaro.vvm.intent.action.SET_ACTIVE_GREETING_STATUS";
    public static final String ACTION_SYNC_INBOX_STATUS = "com.valsaro.vvm.intent.action.SYNC_INBOX_STATUS";
    public static final String ACTION_SYNC_GREETING_STATUS = "com.valsaro.vvm.intent.action.SYNC_GREETING_STATUS";
    public static final String ACTION_TOGGLE_ACTIVE_GREETING_STATUS = "com.valsaro.vvm.intent.action.TOGGLE_ACTIVE_GREETING_STATUS";
    public static final String ACTION_UPLOAD_GREETING = "com.valsaro.vvm.intent.action.UPLOAD_GREETING";
    public static final String ACTION_RENAME_GREETING = "com.valsaro.vvm.intent.action.RENAME_GREETING";
    public static final String ACTION_SYNC_GREETINGS = "com.valsaro.vvm.intent.action.SYNC_GREETINGS";
    public static final String ACTION_DISABLE_DATA_SAVER = "com.valsaro.vvm.intent.action.DISABLE_DATA_SAVER";
    public static final String ACTION_SHOW_DATA_SAVER_DIALOG = "com.valsaro.vvm.intent.action.SHOW_DATA_SAVER_DIALOG";

    public static final String ACTION_REQUEST_CALL_LOG_PERMISSION = "com.valsaro.vvm.intent.action.REQUEST_CALL_LOG_PERMISSION";
    public static final String ACTION_ACTIVATION_STATUS = "com.valsaro.vvm.intent.action.ACTIVATION_STATUS";
    public static final String ACTION_DEACTIVATION_STATUS = "com.valsaro.vvm.intent.action.DEACTIVATION_STATUS";
    public static final String ACTION_SET_PIN = "com.valsaro.vvm.intent.action.SET_PIN";
    public static final String ACTION_NUT_STATUS = "com.valsaro.vvm.intent.action.NUT_STATUS";
    public static final String ACTION_SET_PIN_STATUS = "com.valsaro.vvm.intent.action.SET_PIN_STATUS";
    public static final String ACTION_ACCOUNT_STATUS = "com.valsaro.vvm.intent.action.ACCOUNT_STATUS";
    public static final String ACTION_PROVISIONING_STATUS = "com.valsaro.vvm.intent.action.PROVISIONING_STATUS";
    public static final String ACTION_START_APPLICATION_FROM_NOTIFICATION = "com.valsaro.vvm.intent.action.START_START_APPLICATION_FROM_NOTIFICATION";
    public static final String ACTION_ENABLE_VVM = "com.valsaro.vvm.intent.action.ENABLE_VVM";
    public static final String ACTION_TOGGLE_ACTIVE_GREETING = "com.valsaro.vvm.intent.action.TOGGLE_ACTIVE_GREETING";
    public static final String ACTION_SYSTEM_PERMISSION_MISSING = "com.valsaro.vvm.intent.action.ACTION_SYSTEM_PERMISSION_MISSING";
    public static final String ACTION_CRITICAL_PERMISSION_MISSING = "com.valsaro.vvm.intent.action.ACTION_CRITICAL_PERMISSION_MISSING";
    public static final String ACTION_NON_CRITICAL_PERMISSION_MISSING = "com.valsaro.vvm.intent.action.ACTION_NON_CRITICAL_PERMISSION_MISSING";

    //Extra data names for intents
    public static final String EXTRA_INTENT_SUCCESSFUL = "com.valsaro.vvm.intent.extra.SUCCESSFUL";
    public static final String EXTRA_INTENT_MEMORY_FULL = "com.valsaro.vvm.intent.extra.MEMORY_FULL";
    public static final String EXTRA_INTENT_ERROR_MESSAGE = "com.valsaro.vvm.intent.extra.ERROR_MESSAGE";
    public static final String EXTRA_REQUEST_CONFIGURATION_MESSAGE = "com.valsaro.vvm.intent.extra.REQUEST_CONFIGURATION_MESSAGE";
    public static final String EXTRA_INTENT_NEW_PIN = "com.valsaro.vvm.intent.extra.NEW_PIN";
    public static final String EXTRA_INTENT_OLD_PIN = "com.valsaro.vvm.intent.extra.OLD_PIN";
    public static final String EXTRA_INTENT_NUT_COMPLETED = "com.valsaro.vvm.intent.extra.NUT_COMPLETED";
    public static final String EXTRA_INTENT_MESSAGE_ID = "com.valsaro.vvm.intent.extra.MESSAGE_ID";
    public static final String EXTRA_INTENT_MULTIPLE_MESSAGE_ID = "com.valsaro.vvm.intent.extra.MULTIPLE_MESSAGE_ID";
    public static final String EXTRA_INTENT_MESSAGE_UID = "com.valsaro.vvm.intent.extra.MESSAGE_UID";
    public static final String EXTRA_INTENT_LABEL = "com.valsaro.vvm.intent.extra.LABEL";
    public static final String EXTRA_INTENT_ENABLED = "com.valsaro.vvm.intent.extra.ENABLED";
    public static final String EXTRA_INTENT_SET_ACTIVE = "com.valsaro.vvm.intent.extra.SET_ACTIVE";
    public static final String EXTRA_INTENT_TUI_PASS_MIN_LENGTH = "com.valsaro.vvm.intent.extra.TUI_PASS_MIN_LENGTH";
    public static final String EXTRA_INTENT_TUI_PASS_MAX_LENGTH = "com.valsaro.vvm.intent.extra.TUI_PASS_MAX_LENGTH";
    public static final String EXTRA_INTENT_GREETING_URI = "com.valsaro.vvm.intent.extra.GREETING_URI";
    public static final String EXTRA_INTENT_GREETING_LENGTH = "com.valsaro.vvm.intent.extra.GREETING_LENGTH";

    /**
     * An int resource ID from the generated R.id class, not a true/false value.
     */
    public static final int IS_PLAYED = R.id.isPlayed;
    public static final String ENABLED_KEY = "VVM_ENABLED";
    public static final String TRANSCRIPT_AS_SMS_KEY = "VVM_TRANSCRIPTION_AS_SMS";

    public static final String ACTION_SIM_SWAP = "com.valsaro.vvm.intent.action.SIM_SWAP";

    // Result codes of a greeting rename
    public static final int RENAME_GREETING_UPLOAD_FAIL = 0;
    /**
     * Codes pair up by step: upload is 0 for fail and 1 for success, delete is 2 for fail and 3
     * for success, so a step's success code is its fail code plus one.
     */
    public static final int RENAME_GREETING_UPLOAD_SUCCESSFUL = 1;
    public static final int RENAME_GREETING_DELETE_FAIL = 2;
    public static final int RENAME_GREETING_DELETE_SUCCESSFUL = 3;

    public static final int MAX_CHARS_IN_GREETING_NAME = 24;
    public static final int DEFAULT_MAX_GREETING_LENGTH = 8;
    public static final String GREETINGS_PATH = "Greetings";
    public static final int UI_RESPONSE_TIMEOUT = 90000;

    public enum SortType {
        UNKNOWN(-1),
        SORT_BY_DATE_IDX(0),
        SORT_BY_SENDER_IDX(1),
        SORT_BY_SIZE_IDX(2),
        SORT_BY_NEW_IDX(3);

        private final int value;
        SortType(int value) { this.value = value; }
        public int getValue() { return value; }
        /**
         * Linear scan over all constants. For example, 2 returns SORT_BY_SIZE_IDX, and any value
         * with no match, such as 7, falls through to UNKNOWN. Passing -1 also yields UNKNOWN,
         * through a direct match.
         */
        public static SortType fromValue(int value){
            for (SortType sortType : SortType.values()){
                if (sortType.getValue() == value){
                    return sortType;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Used with String.format and two string arguments, so "E1" and "Timeout" become "E1 -
     * Timeout".
     */
    public static final String ACTIVATION_ERROR_CODE_MESSAGE_FORMAT = "%s - %s";
    /**
     * SimpleDateFormat-style pattern with a 24-hour HH field and zero-padded parts, so results
     * sort as text in time order.
     */
    public static final String ACTIVATION_ERROR_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Blank final assigned only in the static block below, so it is set exactly once, when the
     * class initializes.
     */
    public static final String FLURRY_KEY;

    static {
        // Runs during class initialization, so BrandFeatures.getInstance() must be able to return
        // a configured instance before any code reads a non-constant member here. An exception
        // thrown here fails initialization of the whole class with ExceptionInInitializerError.
        FLURRY_KEY = BrandFeatures.getInstance().getFlurryKey();
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array: add and remove throw
     * UnsupportedOperationException, while set changes the shared contents.
     */
    private static final List<String> HOME_NETWORK_PLMN_NUMBERS =
            Arrays.asList("310160","310200","310210","310220","310230","310240","310250","310260","310270","310310","310490","310660","310800", "311660");

    /**
     * Returns the same list instance on every call, so every caller sees the same six-digit
     * strings.
     */
    public static List<String> getHomeNetworkPlmnNumbers(){
        return HOME_NETWORK_PLMN_NUMBERS;
    }
}
