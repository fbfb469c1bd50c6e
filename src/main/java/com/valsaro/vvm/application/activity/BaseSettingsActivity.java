/*
 * Runs the settings screen for the VVM account. It hosts a BaseSettingsFragment, attaches
 * listeners to its preferences in onFragmentCreated, and rebuilds their checked, enabled, title
 * and summary state in refreshPreferences whenever account, subscription or trial broadcasts
 * arrive. Turning VVM or SMS transcripts on or off first passes connectivity, SIM and permission
 * guards, then starts a MailService request and a NetworkOperationUIHandler operation, which shows
 * a spinner until the matching status broadcast ends it. Activation results are held back until
 * GCM registration or unregistration finishes. Results that arrive while the activity is paused
 * are kept in resultDialogMessage and shown on the next onResume.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.VVMNotification;
import com.valsaro.vvm.application.VVMSession;
import com.valsaro.vvm.application.activity.preferences.AboutPreference;
import com.valsaro.vvm.application.activity.setup.CreatePinActivity;
import com.valsaro.vvm.application.activity.setup.PVMUpgradeActivity;
import com.valsaro.vvm.application.activity.utils.StatusBarUtils;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.brands.BrandInfo;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYd;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.connectivity.Connectivity;
import com.valsaro.vvm.application.fragment.BaseSettingsFragment;
import com.valsaro.vvm.application.gcm.PushNotificationController;
import com.valsaro.vvm.application.nmsFallback.VMASFallbackFlowController;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.preferences.DisabledHexCodeHandler;
import com.valsaro.vvm.application.preferences.HexCodeReceiver;
import com.valsaro.vvm.application.receivers.IamConnectionErrorReceiver;
import com.valsaro.vvm.application.service.MailService;
import com.valsaro.vvm.application.utils.GidUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen.
 * Manages the application's preferences.
 */

public class BaseSettingsActivity extends ActionBarPreferenceActivity implements BaseSettingsFragment.BaseSettingsFragmentListener {

    private static final String TAG = BaseSettingsActivity.class.getSimpleName();
    /**
     * Keys passed to findPreference, which delegates to the fragment. A key with no matching
     * preference makes the lookup return null, and the casts and listener calls that follow then
     * fail.
     */
    private static final String VOICEMAIL_CATEGORY_KEY = "CATEGORY_VOICEMAIL";
    private static final String ECI_ENABLED_KEY = "ECI_ENABLED";
    private static final String TRANSCRIPT_AS_EMAIL_KEY = "VVM_TRANSCRIPTION_AS_EMAIL";
    private static final String CHANGE_PIN_KEY = "VVM_CHANGE_PIN";
    private static final String CHANGE_LANGUAGE_KEY = "VVM_LANGUAGE";
    private static final String PVM_SUBSCRIBE_FROM_TRIAL_KEY = "PVM_SUBSCRIBE_FROM_TRIAL";
    private static final String PVM_UNSUBSCRIBE_FROM_TRIAL_KEY = "PVM_UNSUBSCRIBE_FROM_TRIAL";
    private static final String VM2T_FREE_TRIAL_STATUS = "VM2T_FREE_TRIAL_STATUS";
    private static final String GREETINGS_KEY = "VVM_GREETINGS";
    private static final String PVM_SUBSCRIBE_KEY = "PVM_SUBSCRIBE";
    private static final String ABOUT_KEY = "VVM_ABOUT";

    /**
     * Wrapped around the highlighted part of the trial summaries. The %s receives a six-digit hex
     * colour, so Color.RED yields <font color="#ff0000">.
     */
    private static final String FONT_COLOR_BEGIN_TAG = "<font color=\"#%s\">";
    private static final String FONT_COLOR_END_TAG = "</font>";

    /**
     * Ids understood by onCreateDialog. The listeners call onCreateDialog directly and show the
     * result, so every call builds a new dialog instead of reusing a managed one.
     */
    private static final int DIALOG_ROAMING_INFO = 1;
    private static final int DIALOG_DIGITs_COS_VVMon_CHANGE_NOT_POSSIBLE = 2;
    private static final int DIALOG_MOBILE_NETWORK_DISABLED_CHANGE_NOT_POSSIBLE = 3;
    /**
     * Integer.toHexString(Color.RED) returns "ffff0000". Skipping the first 2 characters drops the
     * alpha byte and leaves "ff0000" for the HTML colour attribute.
     */
    private static final int HTML_COLOR_START_INDEX = 2;

    /**
     * Addresses longer than this are cut to their first 50 characters plus "..." in the email
     * preference summary, so a 60-character address loses its last 10 characters.
     */
    private static final int MAX_EMAIL_DISPLAY_LENGTH = 50;

    private CheckBoxPreference mEnableVVMPref;

    private CheckBoxPreference mTranscriptAsEmailPref;

    private CheckBoxPreference mTranscriptAsSMSPref;

    private CheckBoxPreference mSubscribe;

    private PreferenceScreen mChangeLanguageScreen;

    private PreferenceScreen mChangePinScreen;

    private FreeTrialPreference mSubscribeWhileInTrialScreen;

    private FreeTrialPreference mUnsubscribeWhileInTrialScreen;

    private FreeTrialPreference mFreeTrialStatusScreen;

    /**
     * Registered in onCreate for the whole activity lifetime, then unregistered and nulled in
     * onDestroy.
     */
    protected BaseSettingsActivity.SimSwapBroadcastReceiver mSimSwapReceiver;
    /**
     * Both are built by Utility in onFragmentCreated. They are registered in registerReceivers on
     * every resume and unregistered in unregisterReceivers on every pause.
     */
    private BroadcastReceiver vvmServiceProfileRetryReceiver;
    private BroadcastReceiver vvmEnableVVMResponseCodeReceiver;

    /**
     * A one-shot receiver. After the first successful inbox sync it refreshes the screen and
     * removes itself, and unregisterSyncReceiver nulls it so that later calls do nothing.
     */
    private BroadcastReceiver mSyncReceiver;

    /**
     * The SMS-transcript checkbox state restored by the handler when an enable, disable or SMS
     * request reports failure.
     */
    private boolean mSendTranscriptAsSMSOldValue;

    /**
     * A local receiver that refreshes the whole screen on any user, trial or VM2E status change.
     * It is registered on resume and removed on pause.
     */
    private BroadcastReceiver mUserStatusReceiver;

    private HexCodeReceiver hexCodeReceiver;
    private Preference mAboutScreen;

    /**
     * The latest account status broadcast, stored while an activation or deactivation waits for
     * GCM. gcmRegistrationStatusReveiver replays it once registration finishes.
     */
    private Intent accountStatusIntent;

    private PushNotificationController pushNotificationController;

    private BroadcastReceiver gcmRegistrationReceiver;

    /**
     * True between onResume and onPause. Completion callbacks show a result dialog only while it
     * is true; otherwise they store the text in resultDialogMessage, and
     * unregisterAccountStatusReceiver keeps its receiver while it is true.
     */
    protected boolean mIsActivityRunning;

    private BroadcastReceiver gcmRegistrationStatusReveiver;

    /**
     * Decides whether dismissProgressDialog() without an argument really closes the spinner.
     * registerGCM and unregisterGCM set it, and the registration-finished broadcast sets it to
     * true.
     */
    private boolean gcmRegistrationFinished;

    /**
     * Result text waiting to be shown, where null or empty means nothing is pending. It is filled
     * by onPause, or by completion callbacks while paused, and showResult clears it after showing
     * it.
     */
    private String resultDialogMessage = null;

    /**
     * Tracks the single network operation in progress. refreshPreferences leaves the VVM checkbox
     * untouched while the handler reports that an operation is running.
     */
    private NetworkOperationUIHandler mHandler;
    /**
     * The connection acquired when the VVM toggle changes. releaseMobileConnection lets it go at
     * the next toggle, on enable or disable completion, and in onDestroy.
     */
    private Connectivity mConnectivity;

    /**
     * Non-null exactly while it is registered with LocalBroadcastManager. registerReceivers checks
     * it to avoid a second registration, because unregisterAccountStatusReceiver may keep it
     * across a pause.
     */
    private AccountStatusBroadcastReceiver mAccountStatusReceiver = null;

    /**
     * The result dialog last created by showResult. onPause copies its message into
     * resultDialogMessage so the same result can be shown again after the activity resumes.
     */
    private AlertDialog mEnableVVMAlertDialog;

    /**
     * Holds the preference hierarchy. Every findPreference and getPreferenceScreen call in this
     * class goes through it.
     */
    private final BaseSettingsFragment settingsFragment = new BaseSettingsFragment();

    private IamConnectionErrorReceiver iamConnectionErrorReceiver;

    /**
     * Shows a message-only dialog with a single OK button, used when the brand checks reject the
     * GID or the installed packages. The caller's listener has already returned false.
     */
    private void showIncompabilityDialog(int message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        // Title is hidden
        dialogView.findViewById(R.id.title).setVisibility(View.GONE);
        dialogView.findViewById(R.id.title_divider).setVisibility(View.GONE);
        TextView textView = (TextView)dialogView.findViewById(R.id.message);
        textView.setText(message);
        dialogView.findViewById(R.id.cancel_button).setVisibility(View.GONE); // Only OK button
        dialogView.findViewById(R.id.button_divider).setVisibility(View.GONE);
        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
                refreshPreferences(); // This restores VVM Enable dialog to unchecked state
            }
        });
        dialog.show();
    }

    /*
     * Called by SimSwapBroadcastReceiver
     *
     */

    private void onSimSwap() {
        // Closes the screen when a SIM swap broadcast arrives, so no preference state from the old
        // SIM stays on display.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored VVM language before the activity is created, so
        // every string and layout it loads uses that language rather than the system one.
        super.attachBaseContext(VVMContextWrapper.wrap(newBase, Preferences.getPreferences(newBase).getCurrentVVMLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VVMLog.d(TAG, "onCreate");
        setTitle(R.string.settings_title);
        // The fragment replaces the activity content. Preference lookups wait for
        // onFragmentCreated, the listener callback registered below.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();
        new StatusBarUtils().updateStatusBarColor(this);

        // The handler has to exist before any toggle, broadcast or refreshPreferences call,
        // because they all consult it.
        mHandler = new NetworkOperationUIHandler();

        pushNotificationController = new PushNotificationController(this);
        // Both GCM receivers are only built here. The status receiver is registered at the end of
        // onCreate, and the token receiver is registered only in registerReceivers.
        setupGcmRegistrationReceiver();
        setupGcmRegistrationStatusReceiver();

        settingsFragment.setListener(this);
        // Listen for inbox sync status
        mSyncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a successful sync refreshes the screen and removes the receiver. A failed
                // sync leaves it registered to wait for the next status.
                if (intent.getBooleanExtra("com.valsaro.vvm.intent.extra.SUCCESSFUL", false)) {
                    refreshPreferences();
                    unregisterSyncReceiver();
                }
            }
        };

        mSimSwapReceiver = new SimSwapBroadcastReceiver();

        // These three receivers stay registered while the activity is paused and are released in
        // onDestroy, unlike the ones handled by registerReceivers.
        registerReceiver(mSyncReceiver, new IntentFilter("com.valsaro.vvm.intent.action.SYNC_INBOX_STATUS"));
        registerReceiver(mSimSwapReceiver, new IntentFilter("com.valsaro.vvm.intent.action.SIM_SWAP"));
        registerReceiver(gcmRegistrationStatusReveiver, new IntentFilter("RegistrationFinishedBroadcast"));
    }

    @Override
    public void onFragmentCreated() {
    // One Preferences instance captured by all the listeners created below.
    final Preferences preferences = Preferences.getPreferences(getApplicationContext());

    mEnableVVMPref = (CheckBoxPreference) findPreference("VVM_ENABLED");
        // Returning false keeps the checkbox at its old value. Every guard below does that, and
        // only a request that passes all of them returns true and starts enabling, or asks to
        // confirm disabling.
        mEnableVVMPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean b = ((Boolean) newValue).booleanValue();

                // Don't allow VVM state change without a usable connection
                releaseMobileConnection();
                // Default connectivity that is not ready to sync, as in airplane mode, blocks the
                // change before any mobile connection is requested.
                mConnectivity = Connectivity.getDefaultInternetConnectivity(getApplicationContext());
                if (!mConnectivity.isReadyToSync()) {
                    Log.d(TAG,"Airplane mode on, not allowing to change the VVMOn setting, showing dialog instead");
                    onCreateDialog(DIALOG_MOBILE_NETWORK_DISABLED_CHANGE_NOT_POSSIBLE).show();
                    return false;
                }
                // A new mobile Connectivity replaces the default one so that a mobile data
                // connection can be requested for the URI. It stays held until
                // releaseMobileConnection runs.
                mConnectivity = Connectivity.createMobileConnectivity(getApplicationContext());

                if (!mConnectivity.acquireMobileConnection(Uri.parse("https://eas3.msg.carrier.example/generic_devices"))){
                    Log.d(TAG,"Failure to acquire mobile connection, not allowing to change the VVMOn setting, showing dialog instead");
                    onCreateDialog(DIALOG_MOBILE_NETWORK_DISABLED_CHANGE_NOT_POSSIBLE).show();
                    return false;
                }

                // When the account's COS value is a DIGITs COS, VVM cannot be switched on or off
                // from this screen.
                if (Utility.isDIGITsCOS(preferences.getCOSValue())) {
                    VVMLog.d(TAG, "isDIGITsCOS == true, not allowing to change the VVMOn setting, showing dialog instead.");
                    onCreateDialog(DIALOG_DIGITs_COS_VVMon_CHANGE_NOT_POSSIBLE).show();
                    return false;
                }

                // If the stored state already equals the requested one, for example because an
                // enable still in flight has set it, the click is ignored.
                if (preferences.isVVMEnabled() == b) {
                    VVMLog.d(TAG, "Preference change ignored! There is might be another operation in progress.");

                    return false;
                }

                // SIM not ready
                if (!preferences.isSimStateReady()) {
                    // An unready SIM records SMS_NO_SERVICE as the latest error and shows its
                    // message. refreshPreferences then resets the checkboxes to the account state.
                    showResult(getString(R.string.activation_message_sms_no_service));
                    preferences.setLatestActivationErrorName(VVM.ErrorMessages.SMS_NO_SERVICE, "Generic");
                    refreshPreferences();
                    return false;
                }

                // Check for GID and packagenames compatibility
                if (BrandFeatures.getInstance().showSimError()) {
                    // Saved before the GID and package checks so that a failure callback can
                    // restore the SMS checkbox to this value.
                    mSendTranscriptAsSMSOldValue = mTranscriptAsSMSPref.isChecked();
                    BrandInfo brandInfo = new BrandInfo("mvno",
                            BrandFeatures.getInstance().isGIDCheckEnabled());
                    String gidTag = GidUtility.getCurrentGID(getApplicationContext(), brandInfo);
                    // Rejects the change when a GID is available for this device but is not in the
                    // whitelist. The error name is stored before the dialog appears, so the About
                    // summary can report it.
                    if (!GidUtility.isNotAvailableForDevice(gidTag, brandInfo) &&
                            !GidUtility.isInWhitelist(gidTag)) {
                        if (VVM.isDebugBuild() && brandInfo.isGIDCheckEnabled()) {
                            VVMLog.d("VVM", TAG + ": disabling VVM not allowed, GID not in Whitelist");
                        }
                        preferences.setLatestActivationErrorName(VVM.ErrorMessages.PROCESS_GID_NOT_IN_WHITELIST, "Generic");
                        showIncompabilityDialog(R.string.activation_message_gid_not_in_whitelist);
                        return false;
                    }
                    // Rejects the change when the installed package names are incompatible,
                    // recording the error the same way.
                    if (!Utility.isPackageNamesCompatible(getApplicationContext())) {
                        preferences.setLatestActivationErrorName(VVM.ErrorMessages.PROCESS_PACKAGENAMES_INCOMPATIBLE, "Generic");
                        showIncompabilityDialog(R.string.activation_message_visual_voicemail_is_not_compatible);
                        return false;
                    }
                }

                // A true value starts enabling at once. A false value only opens a confirmation
                // dialog, and the disable request starts when the user presses OK.
                if ( b ) {
                    enableVisualVoicemail();
                } else {
                    disableVisualVoicemail();
                }

                return true;
            }
        });

        // Shows or removes the ECI entry before the other preferences are wired up.
        setECIToggle();

        mTranscriptAsEmailPref = (CheckBoxPreference) findPreference(TRANSCRIPT_AS_EMAIL_KEY);
        // Always returns false, so the checkbox never changes here. Without a PVM subscription
        // while VM2T subscription is on, the user goes to PVMUpgradeActivity; otherwise
        // EmailSetupActivity opens, and refreshPreferences later shows the real state.
        mTranscriptAsEmailPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Intent intent;
                if (VVM.VM2T_SUBSCRIPTION_ENABLED && !preferences.isPVMSubscribed()) {
                    intent = new Intent(BaseSettingsActivity.this, PVMUpgradeActivity.class);
                    intent.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", true);
                    intent.putExtra("logFromSettingsEvent", true);
                } else {
                    intent = new Intent(BaseSettingsActivity.this, EmailSetupActivity.class);
                }
                startActivity(intent);
                return false;
            }
        });

        mTranscriptAsSMSPref = (CheckBoxPreference) findPreference("VVM_TRANSCRIPTION_AS_SMS");
        // Starts from the stored value. onStop writes the checkbox state back, so the two stay in
        // step across sessions.
        mTranscriptAsSMSPref.setChecked(preferences.getTranscriptAsSms());
        mTranscriptAsSMSPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences smsPreferences = Preferences.getPreferences(getApplicationContext());
                Boolean b = (Boolean) newValue;
                // The new value is stored before any check runs, so a request blocked below still
                // leaves the preference changed until onStop overwrites it.
                smsPreferences.setTranscriptAsSms(b);

                // Without a PVM subscription the toggle is rejected and the upgrade flow opens,
                // with UPGRADE set to true.
                if(VVM.VM2T_SUBSCRIPTION_ENABLED && !preferences.isPVMSubscribed()) {
                    Intent intent;
                    intent = new Intent(BaseSettingsActivity.this, PVMUpgradeActivity.class);
                    intent.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", true);
                    intent.putExtra("logFromSettingsEvent", true);
                    startActivity(intent);
                    return false;
                }

                // SIM not ready
                if (!preferences.isSimStateReady()) {
                    showResult(getString(R.string.activation_message_sms_no_service));
                    preferences.setLatestActivationErrorName(VVM.ErrorMessages.SMS_NO_SERVICE, "Generic");
                    refreshPreferences();
                    return false;
                }
                VVMLog.d("VVM", "mTranscriptAsSMSPref.onPreferenceChange(" + b + ")");

                // Permissions are checked only before MVVM migration. A missing permission is
                // broadcast through PermissionHandler and the toggle is rejected, checking
                // SEND_SMS first and READ_PHONE_STATE second.
                if (!preferences.isMVVMMigrated()) {
                    PermissionHandler ph = PermissionHandler.getInstance();
                    if (!ph.isPermissionGranted(Manifest.permission.SEND_SMS)) {
                        VVMLog.d(TAG, "Critical permission SEND_SMS not granted");
                        ph.broadcastPermissionMissing(Manifest.permission.SEND_SMS);
                        return false;
                    }

                    if (!ph.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                        VVMLog.d(TAG, "Critical permission READ_PHONE_STATE not granted");
                        ph.broadcastPermissionMissing(Manifest.permission.READ_PHONE_STATE);
                        return false;
                    }
                }

                // The old value is the opposite of the requested one. Turning SMS on (true) stores
                // false, which is restored if the request fails.
                mSendTranscriptAsSMSOldValue = !b;
                // The spinner and its 90 second timeout start before the request is queued. If
                // another operation is already running, the call does nothing.
                mHandler.sendTranscriptAsSmsStarted();
                preferences.setSmsSource("user toggled send as SMS");
                MailService.actionRequestToSendTranscriptAsSMS(BaseSettingsActivity.this);

                // The analytics event records the state before the click, as ON or OFF.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Original SMS Status", mSendTranscriptAsSMSOldValue ? "ON":"OFF");
                VVMLog.d("VVM_Analytics", "BaseSettingsActivity.java:onCreate Click on SMS setting " + params);
                ExternalLogger.logEvent("Click on SMS setting", params);
                return true;
            }
        });

        // The tip waits for layout. The listener stays attached and runs again after every layout
        // pass until displaySettingsTip removes it.
        if (preferences.shouldShowSettingsTip()) {

            final ListView listView = getListView();

            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Position 7 is the list index the tip scrolls toward. The tip itself is
                    // placed only on the row whose title matches the email transcription label.
                    findSettingsTipTarget(listView, 7 /* position of item to show tip for */, this );
                }
            });
        }

        // These screens only launch an activity. The attached intent opens it on click, and
        // CHANGE_PIN tells CreatePinActivity to change the existing PIN.
        mChangePinScreen = (PreferenceScreen) findPreference(CHANGE_PIN_KEY);
        {
            Intent intent = new Intent(this, CreatePinActivity.class);
            intent.putExtra("com.valsaro.vvm.intent.extra.CHANGE_PIN", true);
            mChangePinScreen.setIntent(intent);
        }

        // The UPGRADE extra on this intent is set to false in refreshPreferences whenever the user
        // is in trial.
        mUnsubscribeWhileInTrialScreen = (FreeTrialPreference) findPreference(PVM_UNSUBSCRIBE_FROM_TRIAL_KEY);
        {
            Intent intent = new Intent(this, PVMUpgradeActivity.class);
            intent.putExtra("logFromSettingsEvent", true);
            mUnsubscribeWhileInTrialScreen.setIntent(intent);
        }

        // No intent is attached here; refreshPreferences adds or removes it and fills its summary.
        mFreeTrialStatusScreen = (FreeTrialPreference) findPreference(VM2T_FREE_TRIAL_STATUS);

        mSubscribeWhileInTrialScreen = (FreeTrialPreference) findPreference(PVM_SUBSCRIBE_FROM_TRIAL_KEY);
        {
            mSubscribeWhileInTrialScreen.setIntent(new Intent(this,
                    PVMUpgradeActivity.class).putExtra("com.valsaro.vvm.intent.extra.UPGRADE", true)
                                            .putExtra("logFromSettingsEvent", true));
        }


        // Any user status broadcast leads to a full refreshPreferences, with no check of the
        // action.
        mUserStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshPreferences();
            }
        };

        // Utility builds both receivers. registerReceivers binds them to their actions on each
        // resume.
        vvmServiceProfileRetryReceiver = Utility.createVvmServiceProfileRetryReceiver(this);
        vvmEnableVVMResponseCodeReceiver = Utility.createVvmServiceProfileResponseCodeReceiver(this);

        mChangeLanguageScreen = (PreferenceScreen) findPreference(CHANGE_LANGUAGE_KEY);
        {
            Intent intent = new Intent(this, ChangeLanguageActivity.class);
            mChangeLanguageScreen.setIntent(intent);
        }

        // About Screen setup
        mAboutScreen = findPreference(ABOUT_KEY);
        // Fills the About title and summary before the first refresh.
        updateAboutPref();
        mAboutScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(final Preference preference) {
                return onAboutScreenPreferenceClick(preference);
            }
        });

        mSubscribe = (CheckBoxPreference) findPreference(PVM_SUBSCRIBE_KEY);
        // The listener is attached only when VM2T subscription is enabled or the user already has
        // a PVM subscription. It always returns false and passes the requested checked value to
        // PVMUpgradeActivity as UPGRADE.
        if (VVM.VM2T_SUBSCRIPTION_ENABLED || preferences.isPVMSubscribed()) {
            mSubscribe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Intent intent = new Intent(BaseSettingsActivity.this, PVMUpgradeActivity.class);
                    intent.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", ((Boolean) newValue).booleanValue());
                    intent.putExtra("logFromSettingsEvent", true);
                    startActivity(intent);
                    return false;
                }
            });
        }

        // Loads the active greeting label once the preference exists. refreshPreferences repeats
        // this on every refresh.
        updateGreetingLabel();

        // Adds the email-logs entry to the fragment's screen after all the other preferences are
        // set up.
        new EmailLogsPreference(this).injectPreference(settingsFragment);
    }

    /**
     * Keeps the ECI entry only when CallerYd is enabled, and points it at ECISettingActivity;
     * otherwise the entry is removed from the screen.
     */
    private void setECIToggle() {

        Preference eciPref = findPreference(ECI_ENABLED_KEY);
        boolean showECIToggle = CallerYDVisbilityController.isCallerYdEnabled();
        if (showECIToggle) {
            Intent tmpIntent = new Intent(BaseSettingsActivity.this, ECISettingActivity.class);
            eciPref.setIntent(tmpIntent);
        } else {
            removePreference(eciPref);
        }

    }
    
    /**
     * Removes a preference from the fragment's root screen, and does nothing when the fragment has
     * no screen yet.
     */
    private void removePreference(Preference pref) {
        
        PreferenceScreen screen = settingsFragment.getPreferenceScreen();
        if (screen != null) {
            screen.removePreference(pref);
        }
        
    }

    /**
     * Delegates to the fragment. It returns null for unknown keys and before the fragment has
     * built its screen.
     */
    protected Preference findPreference(CharSequence key) {
        return settingsFragment.findPreference(key);
    }
    
    /**
     * Sets up GCM registration status broadcast receiver.
     */
    
    private void setupGcmRegistrationStatusReceiver() {
        // Marks registration as finished, then replays the account status intent stored by
        // handleGcmStateAndStoreIntentDirtyHack. processAccountStatusIntent ignores null, so when
        // nothing is stored this only sets the flag.
        gcmRegistrationStatusReveiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gcmRegistrationFinished = true;

                // Without a handler there is no operation to complete, so only the flag changes.
                if (mHandler == null) {
                    return;
                }

                processAccountStatusIntent(accountStatusIntent);
            }
        };
    }

    /**
     * Sets up GCM registration broadcast receiver.
     */

    private void setupGcmRegistrationReceiver() {
        // Passes each registration token to the long-lived controller created in onCreate, the
        // same one that onDestroy stops.
        gcmRegistrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The token is read from the RegistrationToken extra and may be null if the
                // broadcast lacks it.
                String token = intent.getStringExtra("RegistrationToken");

                pushNotificationController.handleRegistrationToken(BaseSettingsActivity.this, token);
                VVMLog.d("VVM", "Registration token received");
            }
        };
    }

    /**
     * Starts activation. PVM subscribers have the SMS checkbox cleared first, then the handler
     * shows progress. The four flags ask for success and failure notifications and events, and
     * MailService sends the enable request.
     */
    private void enableVisualVoicemail() {

        if (Preferences.getPreferences(BaseSettingsActivity.this).isPVMSubscribed()) {
            mTranscriptAsSMSPref.setChecked(false);
        }
        mHandler.enableVVMStarted();
        Preferences.getPreferences(BaseSettingsActivity.this).setShouldShowActivationNotificationSuccess(true);
        Preferences.getPreferences(BaseSettingsActivity.this).setShouldShowActivationNotificationFailure(true);
        Preferences.getPreferences(BaseSettingsActivity.this).setShouldSendFlurryActivationEventSuccess(true);
        Preferences.getPreferences(BaseSettingsActivity.this).setShouldSendFlurryActivationEventFailure(true);

        Preferences.getPreferences(BaseSettingsActivity.this).setSmsSource("user enabled VVM from settings");
        MailService.actionEnableVVM(BaseSettingsActivity.this, true);

        // Report enable event
        VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Enable VVM");
        ExternalLogger.logEvent("Enable VVM");
    }

    /**
     * Forces a registration token update and records whether GCM registration is already finished.
     */

    private void registerGCM() {
        // Forces a token update even when the token is unchanged. When NMS is disabled,
        // registration counts as finished at once, so the spinner can close as soon as the
        // operation completes.
        PushNotificationController pushController = new PushNotificationController(this);

        pushController.forceRegistrationIdUpdateEvenWithSameToken();

        gcmRegistrationFinished = pushController.isNMSDisabled();
    }

    /**
     * Asks the user to confirm disabling VVM and starts the disable request.
     */

    private void disableVisualVoicemail() {

        // Builds the confirmation dialog for turning VVM off from the shared dialog layout, with a
        // title, a message and two buttons.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();

        TextView textView = (TextView)dialogView.findViewById(R.id.title);
        textView.setText(R.string.disable_vvm_title);

        textView = (TextView)dialogView.findViewById(R.id.message);
        textView.setText(R.string.disable_vvm_dialog_text);

        // The change listener has already returned true, so the checkbox shows unchecked; Cancel
        // puts it back to checked without sending any request.
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
                mEnableVVMPref.setChecked(true);
            }
        });

        final BaseSettingsActivity context = this; // Capture context for use in listener

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();

                // Mirrors enableVisualVoicemail. Disabling re-checks the SMS checkbox for PVM
                // subscribers before the request goes out.
                if (Preferences.getPreferences(context).isPVMSubscribed()) {
                    mTranscriptAsSMSPref.setChecked(true);
                }
                mHandler.disableVVMStarted();

                Preferences.getPreferences(context).setShouldShowActivationNotificationSuccess(true);
                Preferences.getPreferences(context).setShouldShowActivationNotificationFailure(true);

                Preferences.getPreferences(context).setSmsSource("user disabled VVM from settings");
                MailService.actionEnableVVM(context, false);
                
                // Report disable event
                VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Disable VVM");
                ExternalLogger.logEvent("Disable VVM");
            }
        });

        // Back and outside touches are ignored, so one of the two buttons always decides the
        // checkbox state.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unregisters from GCM and records whether GCM registration is already finished.
     */

    private void unregisterGCM() {
        // Unregisters from GCM. As in registerGCM, a disabled NMS counts as finished at once.
        PushNotificationController pushController = new PushNotificationController(this);
        pushController.unregisterGCM();
        gcmRegistrationFinished = pushController.isNMSDisabled();
    }

    /**
     * Builds the About dialog from dialog_view_about. It returns false, reporting the click as not
     * handled, and subclasses may override it.
     */
    protected boolean onAboutScreenPreferenceClick(final Preference preference) {

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_view_about, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();

        TextView textView = (TextView)dialogView.findViewById(R.id.title);
        textView.setText(R.string.about_vvm_title);

        textView = (TextView)dialogView.findViewById(R.id.message);
        // The about text is an HTML string resource, rendered through Html.fromHtml.
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_text)));

        textView = (TextView)dialogView.findViewById(R.id.message_app_version);
        // The shown version is the about label, a space and the number from
        // Utility.getVersionNumber.
        textView.setText(getResources().getString(R.string.about_app_version)+" "+Utility.getVersionNumber(getApplicationContext()));

        // Each link row shows HTML text in the link colour, gets its own spoken description, and
        // opens its URL through setURLButtonOnClickListener; the privacy center and dns rows
        // follow the same pattern.
        textView = (TextView)dialogView.findViewById(R.id.message_link_privacy_policy);
        textView.setLinkTextColor(getResources().getColor(R.color.tmus_magenta));
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_link_privacy_policy)));
        textView.setContentDescription(getResources().getString(R.string.about_link_description_privacy_policy));
        setURLButtonOnClickListener(textView, getResources().getString(R.string.about_url_privacy_policy));

        textView = (TextView)dialogView.findViewById(R.id.message_link_privacy_center);
        textView.setLinkTextColor(getResources().getColor(R.color.tmus_magenta));
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_link_privacy_center)));
        textView.setContentDescription(getResources().getString(R.string.about_link_description_privacy_center));
        setURLButtonOnClickListener(textView, getResources().getString(R.string.about_url_privacy_center));

        textView = (TextView)dialogView.findViewById(R.id.message_link_dns);
        textView.setLinkTextColor(getResources().getColor(R.color.tmus_magenta));
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_link_dns)));
        textView.setContentDescription(getResources().getString(R.string.about_link_description_dns));
        setURLButtonOnClickListener(textView, getResources().getString(R.string.about_url_dns));

        final TextView textViewAbout = (TextView)dialogView.findViewById(R.id.message);
        // The spoken text is the about text followed directly by the version, with each "." read
        // as "point", so "1.2.3" becomes "1point2point3".
        String accessibilityText = Html.fromHtml(getResources().getString(R.string.about_text))+ Utility.getVersionNumber(getApplicationContext()).replace(".", "point");
        textViewAbout.setContentDescription(accessibilityText);

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The same description goes on the root view of the shown dialog window, so the whole
        // dialog is announced with it.
        dialog.getWindow().getDecorView().setContentDescription(accessibilityText);

        return false;
    }

    /**
     * Set OnClickListeners for About page URL buttons.
     */
    private void setURLButtonOnClickListener(TextView textView, final String url) {
        // Each click parses the URL again and starts an ACTION_VIEW intent, leaving the choice of
        // app to the system.
        textView.setOnClickListener(view -> {
            Uri uri = Uri.parse(url);
            Intent tmpIntent = new Intent(Intent.ACTION_VIEW, uri);
            VVMLog.d(TAG, "Opening URL: " + uri);
            startActivity(tmpIntent);
        });
    }

    /**
     * Finds android.R.id.list inside the content view. It returns null when there is no content
     * view, and the cast assumes the list is a ListView.
     */
    private ListView getListView() {
        View targetView = findViewById(android.R.id.content);

        return targetView != null ? (ListView) targetView.findViewById( android.R.id.list ) : null;
    }

    /**
     * Called on every layout pass until the tip is shown. It first scrolls the list so the target
     * can be seen, then looks for the matching title among the child views.
     */
    private void findSettingsTipTarget(final ListView listView, final int itemIndex, ViewTreeObserver.OnGlobalLayoutListener listener) {

        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int lastVisibleIndex = listView.getLastVisiblePosition();
        VVMLog.d(TAG, "List index: first visible " + firstVisibleIndex + "; last visible: " + lastVisibleIndex);

        // The target counts as not visible when it lies above the first visible row or below the
        // last. With first 0 and last 5 and itemIndex 7, 5 < 8 holds, so the list selects 8 and
        // waits for the next layout.
        if ( ( firstVisibleIndex > itemIndex ) || ( lastVisibleIndex < ( itemIndex + 1 ) ) ) {
            listView.setSelection( itemIndex + 1 );
            VVMLog.d(TAG, "settings list selection to " + ( itemIndex + 1 ) );
            return;
        }

        VVMLog.d(TAG, "List index: first visible " + firstVisibleIndex + "; last visible: " + lastVisibleIndex);

        // Scans child views, not adapter positions. Children without a title view are skipped, and
        // the loop stops at the first row that displaySettingsTip accepts.
        for (int it = 0; it < lastVisibleIndex; it++) {

            View itemView = listView.getChildAt(it);

            if ( itemView == null ) {
                continue;
            }

            TextView titleTextView = (TextView)itemView.findViewById(android.R.id.title);

            if ( titleTextView == null ) {
                continue;
            }

            if ( displaySettingsTip(titleTextView, listView, listener, it) ) return;
        }
    }

    /**
     * Accepts only the row whose title equals the transcription_as_email string, then shows the
     * tip at that title's position on screen and returns true.
     */
    private boolean displaySettingsTip(TextView titleTextView, ListView listView, ViewTreeObserver.OnGlobalLayoutListener listener, int position) {

        if ( !titleTextView.getText().toString().equals(getApplicationContext().getString(R.string.transcription_as_email)) ) {
            return false;
        }

        final int[] location = new int[2];
        titleTextView.getLocationOnScreen(location);
        VVMLog.d(TAG, "Displaying tooltip for item: " + position);
        // The tip is recorded as shown before it appears, so shouldShowSettingsTip is false on the
        // next onFragmentCreated.
        Preferences.getPreferences(this).setShouldShowSettingsTip(false);

        /// We only need to handle it once
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);

        // The on-screen x and y of the title are passed so the tip can be drawn next to it.
        TutorialActivity.displayLocatedTip(this, 3, location);
        return true;

    }

    /**
     * Sets the greetings entry title from the active greeting, falling back to the device config
     * label. It does nothing when the screen has no greetings entry.
     */
    private void updateGreetingLabel() {
        Preference greetingPref = findPreference(GREETINGS_KEY);
        if (greetingPref == null) {
            return;
        }

        // Active greeting
        Uri contentProviderUri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Greetings");

        // Queries the Greetings table of the app's content provider for rows whose ACTIVE column
        // is "1".
        Cursor cursor = getContentResolver().query(contentProviderUri, null, "ACTIVE = ?", new String[] { "1" }, null);

        // Only the first active row is used. A null LABEL in that row leaves the current title as
        // it is.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String label = cursor.getString(cursor.getColumnIndex("LABEL"));

            if (label != null) {
                greetingPref.setTitle(label);
            }
        } else {

            // With no cursor or no active row, the device config decides the label and gets
            // greetings_label as its default.
            greetingPref.setTitle(ConfigProviderManager.getDeviceConfig().greetingsLabel(getString(R.string.greetings_label)));
        }

        // The cursor is closed on both paths once the title is set.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Registers for Account Status, User Status and error broadcasts.
     * User Status broadcasts handle Free User Status
     * i.e. User is in Trial or usage exceeded or it is Premium Paid user.
     */

    public void registerReceivers() {

        // Registered only when the field is null. unregisterAccountStatusReceiver may have kept it
        // across the last pause because an operation was still running.
        if (mAccountStatusReceiver == null) {
            mAccountStatusReceiver = new AccountStatusBroadcastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.valsaro.vvm.intent.action.ACTIVATION_STATUS_UPDATED");
            filter.addAction("com.valsaro.vvm.intent.action.DEACTIVATION_STATUS_UPDATED");
            filter.addAction("com.valsaro.vvm.intent.action.ADD_VVM_SOC_COMPLETED");
            filter.addAction("com.valsaro.vvm.intent.action.SUBSCRIBE_USER_COMPLETED");
            filter.addAction("com.valsaro.vvm.intent.action.UNSUBSCRIBE_USER_COMPLETED");

            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mAccountStatusReceiver, filter);
            VVMLog.d(TAG, "Account Status Receiver registered.");
        }

        // find service profile id retry
        registerReceiver(vvmServiceProfileRetryReceiver, new IntentFilter("com.valsaro.vvm.application.RequestVvmServiceProfileRetryBroadcast"));

        // receive response code from async give vvm service profile
        registerReceiver(vvmEnableVVMResponseCodeReceiver, new IntentFilter("com.valsaro.vvm.intent.action.ACTION_HANDLE_VVM_SERVICE_PROFILE_RESPONSE_CODE"));

        // User status actions go to the local broadcast manager, while the service profile, hex
        // code, GCM token and IAM receivers use context broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valsaro.vvm.intent.action.USER_STATUS_CHANGED");
        filter.addAction("com.valsaro.vvm.intent.action.TRIAL_DAYS_LEFT_CHANGED");
        filter.addAction("com.valsaro.vvm.intent.action.NEW_TRIAL_STARTED");
        filter.addAction("com.valsaro.vvm.intent.action.VM2E_STATUS_UPDATED");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mUserStatusReceiver, filter);

        // The HexCodeReceiver instance is reused across resumes, but it is registered again each
        // time.
        if (hexCodeReceiver == null) {
            hexCodeReceiver = new HexCodeReceiver();
        }
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.valsaro.vvm.intent.REST_ERROR_ACTION");
        intentFilter2.addAction("com.valsaro.vvm.intent.TMOID_ERROR_ACTION");
        intentFilter2.addAction("com.valsaro.vvm.intent.RETRIEVE_VVM_SERVICE_PROFILE_FAILED");
        registerReceiver(hexCodeReceiver, intentFilter2);

        // Tokens are handled only while the activity is resumed, because the receiver is removed
        // in onPause.
        registerReceiver(gcmRegistrationReceiver, new IntentFilter("com.valsaro.vvm.application.gcm.RegistrationTokenBroadcast"));
        registerIamConnectionErrorReceiver();
    }

    /**
     * Creates a new IamConnectionErrorReceiver on every resume, replacing the one unregistered in
     * the last pause.
     */
    private void registerIamConnectionErrorReceiver() {
        iamConnectionErrorReceiver = new IamConnectionErrorReceiver(this);
        IntentFilter filter = new IntentFilter("com.valsaro.vvm.intent.action.IAM_CONNECTION_PROBLEMS");
        registerReceiver(iamConnectionErrorReceiver, filter);
    }

    /**
     * Called from onPause. The account status receiver is kept while an operation runs, so its
     * completion broadcast still arrives; everything else registered in registerReceivers is
     * removed.
     */
    public void unregisterReceivers() {
        unregisterAccountStatusReceiver();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mUserStatusReceiver);

        unregisterReceiver(gcmRegistrationReceiver);
        unregisterReceiver(hexCodeReceiver);
        unregisterReceiver(iamConnectionErrorReceiver);
        unregisterReceiver(vvmServiceProfileRetryReceiver);
        unregisterReceiver(vvmEnableVVMResponseCodeReceiver);
    }

    /**
     * Exceptions from unregistering, such as a receiver that is not registered, are logged and not
     * thrown. This is what lets onPause and onDestroy unregister without tracking state.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            VVMLog.e("VVM", e.toString(), e);
        }
    }

    /**
     * Idempotent: a second call finds the field null and does nothing.
     */
    public void unregisterSyncReceiver() {
        if (mSyncReceiver != null) {
            unregisterReceiver(mSyncReceiver);
            mSyncReceiver = null;
            VVMLog.d(TAG, "Sync Receiver unregistered");
        }
    }

    public void unregisterAccountStatusReceiver() {
        // Called from onPause and onDestroy, and from each handler completion once the operation
        // has ended.
        if (mAccountStatusReceiver != null) {
            // unregister account status receiver only when no network operation runs and the activity is not resumed
            if (!mHandler.isANetworkOperationRunning() && !mIsActivityRunning) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mAccountStatusReceiver);
                mAccountStatusReceiver = null;
                VVMLog.d(TAG, "Account Status Receiver unregistered.");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        VVMLog.d("VVM_Analytics", "BaseSettingsActivity.java:onStart start session");
        // An analytics session runs from onStart to onStop.
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
        VVMLog.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the SMS checkbox state to preferences, which overwrites any value written by the
        // listener that a later check rejected.
        Preferences.getPreferences(getApplicationContext()).setTranscriptAsSms(mTranscriptAsSMSPref.isChecked());
        VVMLog.d("VVM_Analytics", "BaseSettingsActivity.java:onStop end session");
        ExternalLogger.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before refreshPreferences and showResult, so completion callbacks from here on show
        // dialogs directly.
        mIsActivityRunning = true;
        ///
        /// Ensure Google Play Service is enabled in device
        ///
        int playServiceStatus = Utility.checkIfGooglePlayServicesAreAvailable(this);
        // A missing or outdated Google Play Services only produces a dialog; the screen keeps
        // loading.
        if (playServiceStatus != ConnectionResult.SUCCESS) {
            Utility.showGooglePlayServiceDialog(this, playServiceStatus);
        }

        // Refreshing before the pending result is shown lets refreshPreferences clear a stale
        // error message first.
        refreshPreferences();

        setupActionBar();

        VVMLog.d(TAG, "onResume");

        // Shows a result that arrived while paused, or one saved from a dialog that onPause
        // dismissed.
        if (!TextUtils.isEmpty(resultDialogMessage)) {
            VVMLog.d(TAG, "onResume: resultDialogMessage is not empty, calling showResult()");
            showResult(resultDialogMessage);
        } else {
            VVMLog.d(TAG, "onResume: resultDialogMessage is empty");
        }

        // Registered last, after the screen state is current.
        registerReceivers();
    }

    @Override
    protected void onPause() {
        // The accurate question to ask here would be "is this window attached?", but that information seems
        // to be not available in PreferenceScreen API.
        if (mEnableVVMAlertDialog != null && mEnableVVMAlertDialog.isShowing()) {
            // Saves the showing result text so onResume can create the dialog again instead of
            // leaking this one.
            TextView messageTV = (TextView)mEnableVVMAlertDialog.findViewById(R.id.message);
            resultDialogMessage = messageTV.getText().toString();

            mEnableVVMAlertDialog.dismiss();
            mEnableVVMAlertDialog = null;
        }

        // Cleared before unregisterReceivers runs, so the account status receiver can be removed
        // when no operation is running.
        mIsActivityRunning = false;
        super.onPause();

        unregisterReceivers();
    }

    /**
     * Checks the email checkbox with the value ConfigProviderManager returns for the current
     * opt-in. It runs after the PVM and VM2E check in refreshPreferences, so its value wins.
     */
    private void mockSendAsEmailState() {
        boolean optedIn = mTranscriptAsEmailPref.isChecked();

        boolean isVM2TActive  = ConfigProviderManager.getInstance().getVM2T(optedIn);

        mTranscriptAsEmailPref.setChecked(isVM2TActive);
    }

    /**
     * Rebuilds every preference from the account state and Preferences. It adds or removes trial
     * and subscription entries, fills titles and summaries, and may drop a stale
     * resultDialogMessage.
     */
    private void refreshPreferences() {
        VVMLog.d("VVM", "BaseSettingsActivity.refreshPreferences()");

        // The account existing and being activated is the single notion of enabled used for the
        // whole refresh.
        boolean isVVMEnabled = Account.isAccountExistsAndActivated(this);

        // While an operation runs, the VVM checkbox keeps what the user chose. Otherwise it
        // mirrors the account and is disabled once activated, so a checked toggle cannot be
        // changed from here.
        if(mHandler != null && !mHandler.isANetworkOperationRunning()) {
            mEnableVVMPref.setChecked(isVVMEnabled);

            if (isVVMEnabled){
                mEnableVVMPref.setEnabled(false);
            } else {
                mEnableVVMPref.setEnabled(true);
            }
        }

        // Entries that need an active account are greyed out when it is not activated.
        mUnsubscribeWhileInTrialScreen.setEnabled(isVVMEnabled);
        mChangePinScreen.setEnabled(isVVMEnabled);
        mSubscribe.setEnabled(isVVMEnabled);
        mTranscriptAsSMSPref.setEnabled(isVVMEnabled);
        mTranscriptAsEmailPref.setEnabled(isVVMEnabled);


        // Without a PVM subscription the SMS checkbox is forced off. The email checkbox is checked
        // only when subscribed with VM2E enabled.
        if(!Preferences.getPreferences(this).isPVMSubscribed())
            mTranscriptAsSMSPref.setChecked(false);

        mTranscriptAsEmailPref.setChecked(Preferences.getPreferences(this).isPVMSubscribed() && Preferences.getPreferences(this).isVm2eEnabled());

        updateGreetingLabel();
        mockSendAsEmailState();

        // Negative means unknown and 0 leaves the summary unchanged. Only activated users in trial
        // reach the branch that uses it.
        int daysLeft = Preferences.getPreferences(this).getTrialDaysLeft();

        // Free User Setting Preference
        if (isVVMEnabled && Preferences.getPreferences(this).isUserInTrial()) {

            // In trial, the subscribe checkbox gives way to the trial entries, and the
            // subscribe-while-in-trial entry appears only when VM2T subscription is enabled.
            PreferenceScreen ps = settingsFragment.getPreferenceScreen();
            ps.removePreference(mSubscribe);

            if (VVM.VM2T_SUBSCRIPTION_ENABLED) {
                ps.addPreference(mSubscribeWhileInTrialScreen);
            } else {
                ps.removePreference(mSubscribeWhileInTrialScreen);
            }

            ps.addPreference(mFreeTrialStatusScreen);

            ps.addPreference(mUnsubscribeWhileInTrialScreen);

            Preference vmPrefs = findPreference(VOICEMAIL_CATEGORY_KEY);
            vmPrefs.setTitle(getString(R.string.label_vm2t_free_trial));

            // A positive count gets the plural days-left text and a negative one the
            // status-unknown text, both highlighted in red.
            if (daysLeft > 0) {
                // Label "Free Trial (4 days left)" where "4" rendered in red
                mFreeTrialStatusScreen.setSummary(getHtmlColorFormatTrialDaysLeftString(daysLeft, Color.RED));
            } else if (daysLeft < 0) {
                // Label "Free Trial (Status unknown)" where "Status" rendered in red
                mFreeTrialStatusScreen.setSummary(getHtmlColorFormatTrialStatusUnknown(Color.RED));
            }
        } else {
            // Outside trial, the trial entries are removed and the category gets its normal title.
            setUseFreeTrialBackground(false);

            PreferenceScreen ps = settingsFragment.getPreferenceScreen();
            ps.removePreference(mSubscribeWhileInTrialScreen);
            ps.removePreference(mFreeTrialStatusScreen);
            ps.removePreference(mUnsubscribeWhileInTrialScreen);
            Preference prefCatVoicemail = findPreference(VOICEMAIL_CATEGORY_KEY);
            prefCatVoicemail.setTitle(getString(R.string.category_voicemail));
            // Subscribe and SMS are shown only when VM2T subscription is enabled or the user is a
            // premium paid user.
            if (!VVM.VM2T_SUBSCRIPTION_ENABLED && !Preferences.getPreferences(this).isPremiumPaidUser()) {
                ps.removePreference(mSubscribe);
                ps.removePreference(mTranscriptAsSMSPref);
            } else {
                ps.addPreference(mSubscribe);
                ps.addPreference(mTranscriptAsSMSPref);

                // Redundant, but ensures that check state is always correct
                mSubscribe.setChecked(Preferences.getPreferences(this).isPremiumPaidUser());
            }
        }

        if (Preferences.getPreferences(this).isUserInTrial()) {
            mUnsubscribeWhileInTrialScreen.setTitle(R.string.unsubscribe_vm2t_trial_label);
            mUnsubscribeWhileInTrialScreen.setSummary(R.string.unsubscribe_vm2t_trial_summary);
            // Changes the intent attached in onFragmentCreated, so opening this entry in trial
            // starts PVMUpgradeActivity with UPGRADE false.
            Intent intent = mUnsubscribeWhileInTrialScreen.getIntent();
            intent.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", false);
        }


        // Any language other than default, EN or ES leaves the title unchanged.
        if (Preferences.getPreferences(this).isDefaultLanguage()){
            mChangeLanguageScreen.setTitle(R.string.default_language_title);
        } else if (Preferences.getPreferences(this).getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.EN.toString())){
            mChangeLanguageScreen.setTitle(R.string.english_language_title);
        } else if (Preferences.getPreferences(this).getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.ES.toString())){
            mChangeLanguageScreen.setTitle(R.string.spanish_language_title);
        }

        updateAboutPref();


        // With VM2E subscription disabled the email entry is removed. Subscribed users with VM2E
        // enabled see their addresses, and everyone else sees the setup description.
        if (!VVM.VM2E_SUBSCRIPTION_ENABLED) {
            settingsFragment.getPreferenceScreen().removePreference(mTranscriptAsEmailPref);
        } else if (Preferences.getPreferences(this).isPVMSubscribed() && Preferences.getPreferences(this).isVm2eEnabled()) {
            StringBuilder emailBuilder = new StringBuilder();
            ArrayList<String> emailList = Preferences.getPreferences(BaseSettingsActivity.this).getVm2eAddresses();
            if(emailList != null){

                // Addresses are joined with newlines and null entries are skipped. Two addresses,
                // one 60 characters long, give the first 50 characters plus "...", a newline, then
                // the second address.
                for (int i = 0; i < emailList.size(); ++i) {
                    String email = emailList.get(i);
                    if(email!=null){
                        if(email.length() > MAX_EMAIL_DISPLAY_LENGTH){
                            emailBuilder.append(email.substring(0, MAX_EMAIL_DISPLAY_LENGTH));
                            emailBuilder.append("...");
                        }else{
                            emailBuilder.append(email);
                        }
                        if (i != emailList.size() - 1) {
                            emailBuilder.append("\n");
                        }
                    }
                }
            }
            mTranscriptAsEmailPref.setSummary(emailBuilder.toString());
        } else {
            mTranscriptAsEmailPref.setSummary(getString(R.string.email_setup_description));
        }

        // Lets see if we need to clear up resultDialogMessage string...
        String noErrorMessage = getString(VVM.ErrorMessages.NO_ERROR.getResourceId(this));
        // Clears a pending error text once the latest activation error is NO_ERROR, so an old
        // failure is not shown after a later success; the enable and disable success texts are
        // kept.
        if (resultDialogMessage != null) {
            String latestActivationErrorMessage = Preferences.getPreferences(this).getLatestActivationDialogErrorMessage();
            // Ok, we have message to show/ or already show, and latest error message was NO_ERROR?
            if(noErrorMessage.equals(latestActivationErrorMessage)) {
                // Is text in result dialog neither "Enable VVM Successful" nor "Disable VVM Success"?
                if (! (getString(R.string.enable_vvm_successful).equals(resultDialogMessage))
                  && ! (getString(R.string.disable_vvm_successful).equals(resultDialogMessage)) ) {
                    // If activation NOT succeeded
                    VVMLog.d(TAG, "refreshPreferences: resultDialogMessage is storing an error message but there is no latestActivationDialogErrorMessage in Preferences, so setting resultDialogMessage to null");
                    // Clear resultDialogMessage
                    resultDialogMessage = null;
                }
            }
        }
    }

    /**
     * Builds the About title as label, a space, the version, then "-L", or "-M" followed by "F"
     * for fallback flow or "R", so version 1.2.3 in fallback gives "1.2.3-MF". The summary shows
     * error details, and the spoken title puts a space after each capital M.
     */
    private void updateAboutPref(){
        final boolean mvvmMigrated = Preferences.getPreferences(this).isMVVMMigrated();

        String mdn = mvvmMigrated ? "-M" : "-L";
        // The flow letter is added only for MVVM-migrated users.
        String vvmFlow = mvvmMigrated ? VMASFallbackFlowController.getInstance(this).isFallbackFlowType() ? "F" : "R" : "";
        String title = getResources().getString(R.string.about_vvm_label) + " " + Utility.getVersionNumber(getApplicationContext()) + mdn + vvmFlow;
        mAboutScreen.setTitle(title);

        final String latestActivationErrorName = Preferences.getPreferences(this).getLatestActivationErrorName();
        final String lastSitTokenError = Preferences.getPreferences(this).getLastSitTokenError();

        // VVM Error Name info on the About page
        if (!latestActivationErrorName.equals(VVM.ErrorMessages.NO_ERROR.name())) {
            // With a recorded error, the summary is its formatted time and parsed code, plus the
            // last SIT token error on a new line when one exists.
            String summary = Preferences.getPreferences(this).getLatestActivationErrorTimeFormatted() + " " + Preferences.getPreferences(this).getLatestActivationParsedErrorCode();

            if (!TextUtils.isEmpty(lastSitTokenError)) {
                summary += "\n" + lastSitTokenError;
            }

            mAboutScreen.setSummary(summary);
        } else if (!TextUtils.isEmpty(lastSitTokenError)) {
            mAboutScreen.setSummary(lastSitTokenError);
        } else {
            // With no error of either kind the summary is cleared.
            mAboutScreen.setSummary(null);
        }

        ((AboutPreference)mAboutScreen).setContentDescription(title.replace("M", "M "));
    }

    /**
     * Clears action buttons a subclass may have added, then restores the default bar on every
     * resume.
     */
    private void setupActionBar() {

        ActionBarHelper helper = getActionBarHelper();
        helper.clearActionButtons();
        helper.setupDefaultActionBar();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop token handling, end any operation and its spinner, then release
        // receivers, free-trial references and the mobile connection.
        super.onDestroy();

        // Cancel any tokens being processed
        PushNotificationController.stopHandlingRegistrationToken(pushNotificationController);

        // Cancels the timeout and force-closes the spinner, and resets the operation type so
        // unregisterAccountStatusReceiver can succeed.
        mHandler.clean();

        this.unregisterAccountStatusReceiver();
        this.unregisterSyncReceiver();
        this.clearFreeTrialPreferenceReference();

        if(mSimSwapReceiver != null) {
            unregisterReceiver(mSimSwapReceiver);
            mSimSwapReceiver = null;
        }

        // hexCodeReceiver may already have been removed in onPause; the overridden
        // unregisterReceiver logs that case instead of throwing.
        if (hexCodeReceiver != null) {
            unregisterReceiver(hexCodeReceiver);
        }

        if (gcmRegistrationStatusReveiver != null) {
            unregisterReceiver(gcmRegistrationStatusReveiver);
        }

        // Detaches this activity from CallerYd when the feature is enabled.
        if(CallerYDVisbilityController.isCallerYdEnabled()) {
            CallerYd.getInstance(this).setListener(null);
        }

        // Releases any mobile connection an unfinished toggle still holds.
        releaseMobileConnection();
    }

    /**
     * Maps the three dialog ids to messages and returns null for any other id. The roaming dialog
     * hides its title; the other two show the VVM title.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_ROAMING_INFO) {
            return createDialog(R.string.roaming_charges_message, false);
        }

        if (id == DIALOG_DIGITs_COS_VVMon_CHANGE_NOT_POSSIBLE) {
            return createDialog(R.string.vvm_on_change_not_possible, true);
        }

        if (id == DIALOG_MOBILE_NETWORK_DISABLED_CHANGE_NOT_POSSIBLE) {
            return createDialog(R.string.vvm_on_change_not_possible_mobile_network_unavailable, true);
        }
        return null;
    }

    /**
     * Builds an OK-only message dialog. A true hideTitle sets the title to vvm_dialog_title; false
     * hides the title and its divider.
     */
    private Dialog createDialog(int message, boolean hideTitle) {

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();

        if (hideTitle){
            TextView textView = (TextView) dialogView.findViewById(R.id.title);
            textView.setText(R.string.vvm_dialog_title);
        } else {
            dialogView.findViewById(R.id.title).setVisibility(View.GONE);
            dialogView.findViewById(R.id.title_divider).setVisibility(View.GONE);
        }

        TextView textView = (TextView)dialogView.findViewById(R.id.message);
        textView.setText(message);


        dialogView.findViewById(R.id.cancel_button).setVisibility(View.GONE); // Only OK button
        dialogView.findViewById(R.id.button_divider).setVisibility(View.GONE);

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows a result dialog and remembers it in mEnableVVMAlertDialog. A null or empty message
     * shows nothing and leaves resultDialogMessage as it is.
     */
    private void showResult(String resultMessage) {
        if (!TextUtils.isEmpty(resultMessage)) {
            VVMLog.d(TAG, "showResult: showing dialog with message '" + resultMessage + "'");

            LayoutInflater inflater = LayoutInflater.from(this);
            final View dialogView = inflater.inflate(R.layout.dialog_view, null);

            // The field is assigned so onPause can find and save this dialog if the activity
            // pauses while it is showing.
            final AlertDialog dialog = mEnableVVMAlertDialog = new AlertDialog.Builder(this).setView(dialogView).create();

            dialogView.findViewById(R.id.title).setVisibility(View.GONE);
            dialogView.findViewById(R.id.title_divider).setVisibility(View.GONE);

            TextView textView = (TextView)dialogView.findViewById(R.id.message);
            textView.setText(resultMessage);

            dialogView.findViewById(R.id.cancel_button).setVisibility(View.GONE); // Only OK button
            dialogView.findViewById(R.id.button_divider).setVisibility(View.GONE);

            dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    dialog.dismiss();

                    // Pressing OK refreshes so the checkboxes match the account after the result
                    // is read.
                    refreshPreferences();
                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Cleared right after showing, so onResume does not show the same message twice.
            resultDialogMessage = null; // Make sure we do not show this again
            VVMLog.d(TAG, "showResult: resultDialogMessage set to null");
        }
    }

    /**
     * Resolves the string resource, then follows the same path as the String overload.
     */
    private void showResult(int messageResourceId) {
        String resultMessage = getString(messageResourceId);

        showResult(resultMessage);
    }

    /**
     * Builds the trial days-left summary, coloured through an HTML font tag.
     */
    private  CharSequence getHtmlColorFormatTrialDaysLeftString(int daysLeft, int rgbwColor) {

        final String freeTrialHtmlTagBegin = String.format(FONT_COLOR_BEGIN_TAG, Integer.toHexString(rgbwColor).substring(HTML_COLOR_START_INDEX));
        final String freeTrialHtmlTagEnd = FONT_COLOR_END_TAG;

        // The plural form is picked by daysLeft, as in 1 day versus 4 days. The format takes the
        // begin tag, the count and the end tag in that order, and Html.fromHtml turns the tag into
        // coloured text.
        final String formatString = getResources().getQuantityString(R.plurals.label_vm2t_free_trial_days_left, daysLeft);

        return android.text.Html.fromHtml(String.format(formatString, freeTrialHtmlTagBegin, daysLeft, freeTrialHtmlTagEnd));
    }

    /**
     * Builds the status-unknown summary. The format receives only the begin and end font tags
     * around its highlighted word.
     */
    private  CharSequence getHtmlColorFormatTrialStatusUnknown(int rgbwColor) {

        final String freeTrialHtmlTagBegin = String.format(FONT_COLOR_BEGIN_TAG, Integer.toHexString(Color.RED).substring(HTML_COLOR_START_INDEX));
        final String freeTrialHtmlTagEnd = FONT_COLOR_END_TAG;

        final String formatString = getString(R.string.label_vm2t_free_trial_unknown);

        return android.text.Html.fromHtml(String.format(formatString, freeTrialHtmlTagBegin, freeTrialHtmlTagEnd));
    }

    /**
     * Does nothing unless all three free-trial preferences exist. refreshPreferences only ever
     * turns the background off.
     */
    private void setUseFreeTrialBackground(boolean useFreeTrialBackground) {
        if (mFreeTrialStatusScreen == null || mSubscribeWhileInTrialScreen == null || mUnsubscribeWhileInTrialScreen == null){
            return;
        }
        mFreeTrialStatusScreen.setUseFreeTrialBackground(useFreeTrialBackground);
        mSubscribeWhileInTrialScreen.setUseFreeTrialBackground(useFreeTrialBackground);
        mUnsubscribeWhileInTrialScreen.setUseFreeTrialBackground(useFreeTrialBackground);
    }

    /**
     * Called from onDestroy. Each free-trial preference drops its reference, but only when all
     * three exist.
     */
    private void clearFreeTrialPreferenceReference() {
        if (mFreeTrialStatusScreen == null || mSubscribeWhileInTrialScreen == null || mUnsubscribeWhileInTrialScreen == null){
            return;
        }
        mFreeTrialStatusScreen.clearReference();
        mSubscribeWhileInTrialScreen.clearReference();
        mUnsubscribeWhileInTrialScreen.clearReference();
    }

    /**
     * Refreshes first, then offers the result to both handlers. Only the one whose operation type
     * matches acts, so one activation broadcast can end either an enable or an SMS request.
     */
    private void onAccountActivationStatusUpdated(boolean isActivated) {
        VVMLog.d(TAG, "onAccountActivationStatusUpdated: activated = " + isActivated);

        refreshPreferences();

        mHandler.onEnableVVMCompleted(isActivated);
        mHandler.onSendTranscriptAsSmsCompleted(isActivated);
    }

    /**
     * Refreshes first, then ends a disable operation with the success flag and an optional server
     * message.
     */
    protected void onAccountDeactivationStatusUpdated(boolean isDeactivated, String statusMsg) {

        refreshPreferences();

        mHandler.onDisableVVMCompleted(isDeactivated, statusMsg);
    }

    /**
     * Only a failure has an effect, logging an analytics event. The message and successful results
     * are ignored.
     */
    private void onAddVvmSocCompleted(final boolean success, final String msg) {
        if (!success) {
            // Report SOC failure event
            VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Add VVM SOC failed");
            ExternalLogger.logEvent("Add VVM SOC failed");
        }
    }

    /**
     * Safe to call repeatedly; with no Connectivity yet it only logs.
     */
    private void releaseMobileConnection(){
        if (mConnectivity != null) {
            mConnectivity.releaseMobileConnection();
        } else {
            VVMLog.d(TAG,"mConnectivity == null, cannot release mobile connection");
        }
    }

    /**
     * Handle GCM status when setting VVM on or off.
     *
     * While VVM is being activated or deactivated, stores the intent and
     * (un)registers GCM; the stored intent is processed once GCM registration finishes.
     *
     * @return true if the intent should be processed right away.
     */

    private boolean handleGcmStateAndStoreIntentDirtyHack(Intent intent) {

        // With no enable or disable running, the intent is processed at once. During one, the
        // intent is stored for gcmRegistrationStatusReveiver to replay.
        if (mHandler == null || !mHandler.isActivatingOrDeactivating()) {
            return true;
        }

        // Stored for every action, but only activation and deactivation defer processing. Other
        // actions fall through and are processed immediately.
        accountStatusIntent = intent;


        String action = intent.getAction();

        if ("com.valsaro.vvm.intent.action.ACTIVATION_STATUS_UPDATED".equals(action)) {

            registerGCM();
            return false;
        }

        if ("com.valsaro.vvm.intent.action.DEACTIVATION_STATUS_UPDATED".equals(action)) {

            unregisterGCM();
            return false;
        }

        // Actions other than activation or deactivation are handled right away even while an
        // operation runs.
        return true;
    }

    /**
     * Sends each account status action to its handler. Missing boolean extras count as false, and
     * subscribe or unsubscribe completion only refreshes the screen.
     */
    private void processAccountStatusIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        VVMLog.d(TAG, "AccountStatusBroadcastReceiver: " + action);

        if ("com.valsaro.vvm.intent.action.ACTIVATION_STATUS_UPDATED".equals(action)) {
            onAccountActivationStatusUpdated(intent.getBooleanExtra("com.valsaro.vvm.intent.extra.ACTIVATION_STATUS", false));
        } else if ("com.valsaro.vvm.intent.action.DEACTIVATION_STATUS_UPDATED".equals(action)) {
            onAccountDeactivationStatusUpdated(
                    intent.getBooleanExtra("com.valsaro.vvm.intent.extra.DEACTIVATION_STATUS", false),
                    intent.getStringExtra("com.valsaro.vvm.intent.extra.DEACTIVATION_STATUS_MSG"));
        } else if ("com.valsaro.vvm.intent.action.ADD_VVM_SOC_COMPLETED".equals(action)) {
            onAddVvmSocCompleted(
                    intent.getBooleanExtra("com.valsaro.vvm.intent.extra.ADD_VVM_SOC_STATUS", false),
                    intent.getStringExtra("com.valsaro.vvm.intent.extra.ADD_VVM_SOC_STATUS_MSG"));
        } else if ("com.valsaro.vvm.intent.action.SUBSCRIBE_USER_COMPLETED".equals(action)
                || "com.valsaro.vvm.intent.action.UNSUBSCRIBE_USER_COMPLETED".equals(action)) {
            refreshPreferences();
        }
    }

    /**
     * Broadcast Receiver for Account Status Notification
     */

    public class AccountStatusBroadcastReceiver extends BroadcastReceiver {

        /**
         * Ignores intents without an action, then lets the GCM step decide between processing now
         * and later.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (handleGcmStateAndStoreIntentDirtyHack(intent)) {
                processAccountStatusIntent(intent);
            }
        }

    }

    /**
     * Responds to Enable/Disable Network operations.
     * For ex: Enable, Disable VVM etc.
     * Supposed to only act on response from network operations initiated by Client
     */


    public class NetworkOperationUIHandler extends Handler {

        /**
         * Operation types. UNKNOWN means idle, and at most one other type is active at any time.
         */
        private static final int NETWORK_OP_TYPE_UNKNOWN = 0;
        private static final int NETWORK_OP_TYPE_ENABLE_VVM = 1;
        private static final int NETWORK_OP_TYPE_DISABLE_VVM = 2;
        private static final int NETWORK_OP_TYPE_SEND_TRANSCRIPT_AS_SMS = 3;

        /**
         * The only message this handler processes. It is posted 90000 ms after an operation
         * starts.
         */
        public static final int MSG_TIMEOUT = 1;

        /**
         * Set by the *Started methods and reset to UNKNOWN by the matching completion or by clean.
         */
        private int mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

        private ProgressDialog mProgressDialog;

        /**
         * True only for enable or disable. The SMS request does not wait for GCM.
         */
        public boolean isActivatingOrDeactivating() {
            return (mCurrentNetworkOpType == NETWORK_OP_TYPE_DISABLE_VVM
                    || mCurrentNetworkOpType == NETWORK_OP_TYPE_ENABLE_VVM);
        }

        @Override
        public void handleMessage(Message msg) {
            // A timeout only changes the spinner text; the operation stays running until its
            // completion broadcast arrives.
            if (msg.what == MSG_TIMEOUT) {
                VVMLog.d(TAG, "handleMessage: MSG_TIMEOUT received, setting mProgressDialog message to '" + getString(R.string.ui_timeout_progress_message) + "'");
                mProgressDialog.setMessage(getString(R.string.ui_timeout_progress_message));
            }
        }

        /**
         * Checked by refreshPreferences and unregisterAccountStatusReceiver.
         */
        public boolean isANetworkOperationRunning() {
            return mCurrentNetworkOpType != NETWORK_OP_TYPE_UNKNOWN;
        }

        /**
         * Does nothing if any operation is already running, so a second start neither replaces the
         * spinner nor changes the type.
         */
        public void enableVVMStarted() {
            VVMLog.d(TAG, "enableVVMStarted");

            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_UNKNOWN) {
                return;
            }

            showProgressDialog(BaseSettingsActivity.this.getText(R.string
                    .enable_vvm_progress_message));

            mCurrentNetworkOpType = NETWORK_OP_TYPE_ENABLE_VVM;

            sendTimeoutMessage();
        }

        public void disableVVMStarted() {
            VVMLog.d(TAG, "disableVVMStarted");

            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_UNKNOWN) {
                return;
            }

            showProgressDialog(getTextValue(R.string.disable_vvm_progress_message));

            mCurrentNetworkOpType = NETWORK_OP_TYPE_DISABLE_VVM;

            sendTimeoutMessage();
        }

        public void sendTranscriptAsSmsStarted() {
            VVMLog.d(TAG, "sendTranscriptAsSmsStarted");

            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_UNKNOWN) {
                return;
            }

            showProgressDialog(getTextValue(R.string.sending_request));

            mCurrentNetworkOpType = NETWORK_OP_TYPE_SEND_TRANSCRIPT_AS_SMS;

            sendTimeoutMessage();
        }


        /**
         * Ends an enable operation. The mobile connection is released even when the current type
         * does not match and the call returns early.
         */
        private void onEnableVVMCompleted(boolean success) {
            VVMLog.d(TAG, "onEnableVVMCompleted: " + success + " current operation: " + mCurrentNetworkOpType);

            releaseMobileConnection();

            // The activation broadcast also reaches this method during an SMS request. The type
            // check stops it from ending that operation.
            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_ENABLE_VVM) {
                return;
            }

            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

            cancelTimeoutMessages();

            // Without an argument the spinner closes only if gcmRegistrationFinished is true.
            dismissProgressDialog();

            // The receiver is removed only if the activity is also paused; otherwise onPause
            // removes it later.
            BaseSettingsActivity.this.unregisterAccountStatusReceiver();

            if (success) {
                if (!mIsActivityRunning){
                    VVMLog.d(TAG, "onEnableVVMCompleted: session ended, storing message in resultDialogMessage");
                    resultDialogMessage = BaseSettingsActivity.this.getString(R.string.enable_vvm_successful);
                } else {
                    showResult(R.string.enable_vvm_successful);
                }
                // After a successful enable, an inbox sync starts. mSyncReceiver refreshes the
                // screen when that sync succeeds.
                MailService.actionSyncInbox(BaseSettingsActivity.this, null);
            } else {

                String errorMessage;
                errorMessage = Preferences.getPreferences(BaseSettingsActivity.this).getLatestActivationDialogErrorMessage();

                if (!mIsActivityRunning){
                    VVMLog.d(TAG, "onEnableVVMCompleted: session ended, storing message in resultDialogMessage");
                    resultDialogMessage = errorMessage;
                } else {
                    showResult(errorMessage);
                }

                // On failure the SMS checkbox returns to the value saved before the request, and
                // the stored activation error is shown.
                mTranscriptAsSMSPref.setChecked(mSendTranscriptAsSMSOldValue);

                // Report enable failure event
                VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Enable VVM failed");
                ExternalLogger.logEvent("Enable VVM failed");
            }
        }

        /**
         * Callback when Disable VVM Completes.
         * @param success - flag to determine if disable VVM succeeded?
         * @param message - Optional message related to disabling VVM state.
         */

        public void onDisableVVMCompleted(boolean success, String message) {
            // Ends a disable operation; the shape matches onEnableVVMCompleted.
            VVMLog.d(TAG, "onDisableVVMCompleted: " + success + " current operation: " + mCurrentNetworkOpType);

            releaseMobileConnection();

            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_DISABLE_VVM) {
                return;
            }

            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

            cancelTimeoutMessages();

            dismissProgressDialog();

            BaseSettingsActivity.this.unregisterAccountStatusReceiver();


            if (success) {

                if (!mIsActivityRunning){
                    VVMLog.d(TAG, "onDisableVVMCompleted: session ended, storing message in resultDialogMessage");
                    resultDialogMessage = getTextValue(R.string.disable_vvm_successful).toString();
                } else {
                    showResult(R.string.disable_vvm_successful);
                }
                // Records that VVM was disabled from settings, using the DISABLED_FROM_SETTINGS
                // error code.
                DisabledHexCodeHandler.setDisabledCode(getApplicationContext(), VVM.ErrorMessages.DISABLED_FROM_SETTINGS);
            } else {
                // A server message, when present, takes priority over the generic
                // disable_vvm_failed text.
                if (message != null) {

                    if (!mIsActivityRunning){
                        VVMLog.d(TAG, "onDisableVVMCompleted: session ended, storing message in resultDialogMessage");
                        resultDialogMessage = message;
                    } else {
                        showResult(message);
                    }
                } else {
                    if (!mIsActivityRunning){
                        resultDialogMessage = getTextValue(R.string.disable_vvm_failed).toString();
                    } else {
                        showResult(R.string.disable_vvm_failed);
                    }
                }

                // Restores the SMS checkbox through the accessor, as the other failure paths do
                // through the field.
                getTranscriptAsSMSPref().setChecked(mSendTranscriptAsSMSOldValue);

                // Report disable failure event
                VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Disable VVM failed");
                ExternalLogger.logEvent("Disable VVM failed");
            }
        }

        /**
         * Ends an SMS-transcript request. Unlike the enable and disable paths, it never touches
         * the mobile connection.
         */
        private void onSendTranscriptAsSmsCompleted(boolean success) {
            VVMLog.d(TAG, "onSendTranscriptAsSmsCompleted: " + success + " current operation: " + mCurrentNetworkOpType);

            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_SEND_TRANSCRIPT_AS_SMS) {
                return;
            }

            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

            cancelTimeoutMessages();

            // The spinner is force-closed because this path never waits for GCM.
            dismissProgressDialog(true);

            BaseSettingsActivity.this.unregisterAccountStatusReceiver();

            if (!success) {
                // When the session has ended, a notification reports the result as well as the
                // dialog or stored message.
                if (VVMSession.isSessionEnded()) {
                    VVMNotification.displayActivationNotification(getApplicationContext(), false, true);
                }

                if (!mIsActivityRunning){
                    resultDialogMessage = BaseSettingsActivity.this.getString(R.string.request_failed);
                } else {
                    showResult(R.string.request_failed);
                }
                mTranscriptAsSMSPref.setChecked(mSendTranscriptAsSMSOldValue);

                // Report SMS transcript request failure event
                VVMLog.d("VVM_Analytics", "MailService.java: reportEvent Request SMS transcripts failed");
                ExternalLogger.logEvent("Request SMS transcripts failed");
            } else {
                if (VVMSession.isSessionEnded()) {
                    VVMNotification.displayActivationNotification(getApplicationContext(), true, true);
                }
            }
        }

        /**
         * Removes any pending timeout first, so only one is ever queued.
         */
        protected void sendTimeoutMessage() {
            cancelTimeoutMessages();

            Message m = Message.obtain();
            m.what = MSG_TIMEOUT;
            // 90000 ms is 90 seconds before the spinner text changes.
            sendMessageDelayed(m, 90000L);
        }

        public void cancelTimeoutMessages() {
            removeMessages(MSG_TIMEOUT);
        }

        /**
         * Replaces any spinner already showing. The new one cannot be cancelled by back or outside
         * touch, so only a completion, onDestroy or a new operation closes it.
         */
        protected void showProgressDialog(CharSequence message) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            mProgressDialog = new ProgressDialog(BaseSettingsActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }

        /**
         * Closes the spinner only when gcmRegistrationFinished is true; otherwise it stays until a
         * forced dismiss.
         */
        public void dismissProgressDialog() {
            dismissProgressDialog(gcmRegistrationFinished);
        }

        /**
         * A false force leaves the dialog showing. True closes and forgets it.
         */
        public void dismissProgressDialog(boolean force) {
            if (mProgressDialog != null && force) {

                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        /**
         * Resets the handler completely, cancelling the timeout, closing the spinner and returning
         * to idle.
         */
        public void clean() {
            cancelTimeoutMessages();
            dismissProgressDialog(true);
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
        }

        /**
         * Text lookup through the activity, so strings follow the language set in
         * attachBaseContext.
         */
        protected CharSequence getTextValue(int id) {

            return BaseSettingsActivity.this.getText(id);
        }

        /**
         * Lets subclasses reach the SMS checkbox used by the failure paths.
         */
        protected CheckBoxPreference getTranscriptAsSMSPref() {
            return mTranscriptAsSMSPref;
        }
    }

    /**
     * Acts only on the SIM_SWAP action and ignores null intents and other actions.
     */
    class SimSwapBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;

            String action = intent.getAction();

            if("com.valsaro.vvm.intent.action.SIM_SWAP".equals(action)) {
                onSimSwap();
            }
        }
    }

}
