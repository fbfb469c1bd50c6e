/*
 * Decides where the app starts by checking critical permissions, SIM state, connectivity and
 * stored accounts, then sending the user to account setup, the main screen or a dialog. onCreate
 * either shows a Next button with a status notice or calls checkForCriticalPermissions straight
 * away. That check either runs startInitialActivity or requests the missing permissions, and
 * onRequestPermissionsResult picks the flow up again. startInitialActivity waits for an
 * asynchronous SIM switch check and then branches. It may show a no-SIM notice, an MSISDN check
 * dialog, a SIM swap dialog (whose Yes path runs handleOnClick and then re-enters
 * startInitialActivity), or route on to setup or MainActivity. The toggling flag
 * checkForCriticalPermissionsRequested is shared by these paths, and a lookup failure anywhere
 * brings back the Next button through showStartupRetry.
 */
package com.valsaro.vvm.application.activity.setup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.AccountManager;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.MainActivity;
import com.valsaro.vvm.application.activity.VVMDisabledPermissionDialogFactory;
import com.valsaro.vvm.application.activity.utils.StatusBarUtils;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYdBeaconSender;
import com.valsaro.vvm.application.calleryd.OverlayPermissionHandler;
import com.valsaro.vvm.application.nms.NMSServiceFactory;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionMissingReceiver;
import com.valsaro.vvm.application.permissions.PermissionsMissingDialog;
import com.valsaro.vvm.application.permissions.ResultListener;
import com.valsaro.vvm.application.preferences.HexCodeReceiver;
import com.valsaro.vvm.application.service.MailService;

import java.util.ArrayList;

/**
 * Entry screen of the application. Checks critical permissions, SIM state and
 * existing accounts and then routes the user to account setup or the main screen.
 */
public class WelcomeActivity extends Activity {
    /**
     * Next button, looked up again on every initializeNextButton call; null until that method has
     * run.
     */
    private Button button = null;

    /**
     * Set only when a critical permission is denied in onRequestPermissionsResult; once it is
     * non-null, onStop finishes the activity.
     */
    private Dialog applicationDisabledDialog;

    /**
     * Stays null until initializeTextViews runs, which is why startInitialActivity checks it
     * before writing the no-SIM text.
     */
    private TextView titleErrorView;

    /**
     * Set to true only in onRequestPermissionsResult and never set back to false in this class;
     * once true, onResume no longer re-runs the permission check.
     */
    private boolean criticalPermissionDenied;

    /**
     * Looked up in initializeTextViews and always hidden there.
     */
    private ProgressBar progressBar;

    // status of connection
    private boolean isConnected;

    //status of airplane mode
    int airplaneMode;

    /**
     * Registered in onCreate for three error broadcasts and unregistered in onDestroy.
     */
    private HexCodeReceiver hexCodeReceiver;
    /**
     * Toggled by methodCalledTwice; onCreate and showStartupRetry reset it to false so that the
     * next checkForCriticalPermissions call goes through.
     */
    private boolean checkForCriticalPermissionsRequested = false;

    /**
     * Runs after the user confirms a SIM swap. It clears the SIM switch flag, the stored account
     * and the NMS service, and resets status timers. It then reads the SIM serial and the MSISDN,
     * storing each one, and calls startInitialActivity only after both lookups succeed.
     */
    private void handleOnClick() {
        Preferences.getPreferences(this).setSimSwitch(false);
        Utility.removeAccount(this);
        NMSServiceFactory.setNMSService(null);
        Preferences.getPreferences(this).setCydCallengeNeeded(true);
        AccountManager.getInstance(this).resetLastUserStatusCheckTime();
        Utility.getSimSerialNumber(this, new ResultListener<String>() {
            @Override
            public void onResult(String iccId) {
                Preferences.getPreferences(WelcomeActivity.this).setSimSerialNumber(iccId);
                // The MSISDN lookup is nested in the serial callback, so it starts only after the
                // new serial has been stored; a failure at either step goes to showStartupRetry.
                Utility.getDeviceMsisdn(WelcomeActivity.this, new ResultListener<String>() {
                    @Override
                    public void onResult(String msisdn) {
                        Preferences.getPreferences(WelcomeActivity.this).setMsisdn(msisdn);
                        startInitialActivity();
                    }

                    @Override
                    public void onException(Exception e) {
                        VVMLog.d("VVM", "WelcomeActivity: MSISDN lookup failed: " + e);
                        showStartupRetry();
                    }
                });
            }

            @Override
            public void onException(Exception e) {
                VVMLog.d("VVM", "WelcomeActivity: SIM serial lookup failed: " + e);
                showStartupRetry();
            }
        });
    }

    /**
     * Connectivity is read first because initializeTextViews picks its message from it. The flag
     * is cleared so the Next tap is not swallowed: the check that led here left the flag true, and
     * without the reset the tap's methodCalledTwice would return true and skip the check.
     */
    private void showStartupRetry() {
        checkConnectivityState();
        initializeTextViews();
        checkForCriticalPermissionsRequested = false;
        initializeNextButton(View.VISIBLE);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored app language before any resource is loaded, so
        // views inflate in the user's chosen language.
        super.attachBaseContext(VVMContextWrapper.wrap(newBase, Preferences.getPreferences(newBase).getCurrentVVMLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is removed unless the brand name equals "MVNO". Android requires window
        // features to be requested before setContentView, so this must stay above it.
        if (!"MVNO".equals(BrandFeatures.getInstance().getBrandName())) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.account_setup_welcome);

        // When CallerYD is enabled, this sends a beacon, reveals the two extra views and swaps in
        // the alternate welcome text.
        if (CallerYDVisbilityController.isCallerYdEnabled()) {
            CallerYdBeaconSender.send(256, 0, getApplicationContext());
            findViewById(R.id.welcome_with_enhanced_view).setVisibility(View.VISIBLE);
            findViewById(R.id.welcome_caller_information_view).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.welcome_instructions_view)).setText(R.string.account_setup_welcome_message_CYD);
        }

        /**
         * This section will see if the log call permission requested
         */
        if("com.valsaro.vvm.intent.action.REQUEST_CALL_LOG_PERMISSION".equals(getIntent().getAction())){
            VVMLog.d("VVM", "CALL_LOG Permission requested- Allow was clicked on Notification");
            //Hide the notification
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the notification posted under id 6 and stores a preference flag asking for
            // the call log permission request to be shown.
            notificationManager.cancel(6);

            //Set flag to show the Dialog
            Preferences.getPreferences(WelcomeActivity.this).setShowCallLogPermissionRequest(true);
        }

        final StatusBarUtils statusBarUtils = new StatusBarUtils();
        statusBarUtils.updateStatusBarColor(this);

        /**
         * Show the application setup screen if there isn't an existing configuration
         * and something is still missing (critical permissions, new permission model, SIM).
         * Otherwise go straight to the critical permissions check.
         */
        final Account[] accounts = Preferences.getPreferences(this).getAccounts();

        // Starts false, so the first checkForCriticalPermissions call in this instance is not
        // skipped.
        checkForCriticalPermissionsRequested = false;

        final boolean isApplicationSetUpNeeded = accounts.length == 0;

        final boolean isMissingCriticalPermission = PermissionHandler.getInstance().checkMissingCriticalPermissions().length != 0;

        final boolean isStandardPermissionsMissing = !PermissionHandler.isNewPermissionModelActive();

        final boolean isSimNotReady = !Preferences.getPreferences(this).isSimStateReady();

        // Must run before initializeTextViews, which reads isConnected and airplaneMode to choose
        // its message.
        checkConnectivityState();

        // The Next screen appears only when no account exists and at least one blocker is present.
        // For example, with no accounts, all permissions granted, the new permission model active
        // and the SIM ready, it goes straight to the check. With any account present, it always
        // goes straight to the check.
        if (isApplicationSetUpNeeded && (isMissingCriticalPermission || isStandardPermissionsMissing || isSimNotReady)) {
            initializeTextViews();
            initializeNextButton(View.VISIBLE);
        } else {
            checkForCriticalPermissions();
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valsaro.vvm.intent.REST_ERROR_ACTION");
        filter.addAction("com.valsaro.vvm.intent.TMOID_ERROR_ACTION");
        filter.addAction("com.valsaro.vvm.intent.RETRIEVE_VVM_SERVICE_PROFILE_FAILED");
        hexCodeReceiver = new HexCodeReceiver();
        registerReceiver(hexCodeReceiver, filter);
    }

    /**
     * Passing VISIBLE shows the button and wires it to checkForCriticalPermissions; any other
     * value hides it with INVISIBLE, which keeps its layout space.
     */
    private void initializeNextButton(int visibility) {
        button = (Button) findViewById(R.id.next);
        if (visibility == View.VISIBLE) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkForCriticalPermissions();
                }
            });
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    private void initializeTextViews() {
        titleErrorView = (TextView) findViewById(R.id.activation_error_text);
        progressBar = (ProgressBar) findViewById(R.id.activation_progress_bar);
        // The default notice is set first and then overridden. Airplane mode takes precedence over
        // lost connectivity, so with airplaneMode == 1 and no network the airplane message is
        // shown.
        titleErrorView.setText(R.string.account_setup_welcome_notice);
        progressBar.setVisibility(View.GONE);
        if (airplaneMode == 1) {
            VVMLog.d("VVM", "AIRPLANE MODE IS ON, INFORM THE USER");
            titleErrorView.setText(R.string.vvm_airplane_mode_on_message);
        } else if (!isConnected) {
            //airplane mode is not on - still here it may be that there is no connection - if
            //the device is connected than we will not get to this point
            VVMLog.d("VVM", "NO CONNECTION, INFORM THE USER");
            titleErrorView.setText(R.string.vvm_no_connected_message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If write-settings access is missing, only the system permission screen is opened.
        // Otherwise the check re-runs when an account exists and nothing was denied. When onCreate
        // has already run the check, its call set the flag to true, so this call clears the flag
        // and returns early instead of routing twice.
        if (!PermissionHandler.getInstance().isWriteSettingsOn()) {
            requestWriteSettingsPermission();
        } else {
            final Account[] accounts = Preferences.getPreferences(this).getAccounts();
            if (accounts.length != 0 && !criticalPermissionDenied) {
                checkForCriticalPermissions();
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onStart update the app-wide visibility state that isVisible reads.
        VVM.welcomeActivityPaused();
    }

    private void requestWriteSettingsPermission() {
        startActivity(PermissionsMissingDialog.getIntentForSystemPermissionsDialog(new String[]{Manifest.permission.WRITE_SETTINGS}, this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        VVM.welcomeActivityStarted();
        VVMLog.d("VVM_Analytics", "WelcomeActivity.java:onStart start session");
        // Starts an analytics session with the configured key; it is paired with onEndSession in
        // onStop.
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VVMLog.d("VVM_Analytics", "WelcomeActivity.java:onStop end session");
        ExternalLogger.onEndSession(this);
        // Finish the activity once the application disabled dialog has been shown
        if (applicationDisabledDialog != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate reached the registration.
        if (hexCodeReceiver != null) {
            unregisterReceiver(hexCodeReceiver);
        }
    }

    /**
     * Routing is decided inside the asynchronous SIM switch callback, and a failure of the check
     * falls back to showStartupRetry.
     */
    private void startInitialActivity() {
        Utility.checkSimSwitch(this, new ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean isSimSwitched) {
                // The no-SIM text is written only if the text views have been initialized. If the
                // SIM is not ready but titleErrorView is null, the condition is false and routing
                // continues into the SIM switch branches.
                if (!Preferences.getPreferences(WelcomeActivity.this).isSimStateReady() && titleErrorView != null) {
                    titleErrorView.setText(R.string.account_setup_welcome_no_sim_card);
                } else if (isSimSwitched) {
                    if (Preferences.getPreferences(WelcomeActivity.this).isMsisdnCheckNeeded()) {
                        VVMLog.d("VVM", "WelcomeActivity: MSISDN check needed, creating msisdn check dialog");
                        // The dialog cannot be cancelled, and its OK button finishes this
                        // activity.
                        MsisdnCheckDialog msisdnCheckDialog = new MsisdnCheckDialog();
                        msisdnCheckDialog.setListener(new MsisdnCheckDialog.Listener() {
                            @Override
                            public void onAction() {
                                finish();
                            }
                        });
                        msisdnCheckDialog.show(getFragmentManager(), msisdnCheckDialog.getTag());
                        // Activation starts right after show(), without waiting for the user to
                        // press OK.
                        forceActivation();
                    } else {
                        VVMLog.d("VVM", "WelcomeActivity: SIM switched, create sim swap dialog");
                        // Yes runs handleOnClick, which resets the account and re-reads the SIM
                        // identity; No finishes the activity.
                        SimSwapDialog simSwapDialog = new SimSwapDialog();
                        simSwapDialog.setListener(new SimSwapDialog.Listener() {
                            @Override
                            public void onAction(boolean result) {
                                if (result) {
                                    handleOnClick();
                                } else {
                                    finish();
                                }
                            }
                        });
                        simSwapDialog.show(getFragmentManager(), simSwapDialog.getTag());
                    }
                } else {
                    final Account[] accounts = Preferences.getPreferences(WelcomeActivity.this).getAccounts();
                    // Direct routing applies only to exactly one account; zero or several accounts
                    // fall through to setupAccount.
                    if (accounts.length == 1) {
                        // The new-user and ready-user branches apply only when this GID check
                        // passes; the string argument is the caller label passed to it.
                        if (Utility.isGidNotAvailableOrInWhitelist(getApplicationContext(), "WelcomeActivity: account exists")) {
                            if (accounts[0].isNewUser()) {
                                VVMLog.d("VVM", "WelcomeActivity: isNewUser, calling setupAccountForNewUser");
                                AccountSetupController.getInstance().setupAccountForNewUser(WelcomeActivity.this);
                                finish();
                                return;
                            }
                            // The ready-user setup runs only while the welcome message has not
                            // been shown yet.
                            if (accounts[0].isReadyUser() && !Preferences.getPreferences(WelcomeActivity.this).isWelcomeMessageShown()) {
                                VVMLog.d("VVM", "WelcomeActivity: isReadyUser and !isWelcomeMessageShown, calling setupAccountForReadyUser");
                                AccountSetupController.getInstance().setupAccountForReadyUser(WelcomeActivity.this);
                                finish();
                                return;
                            }
                        }
                        if (accounts[0].isAccountSetup()) {
                            VVMLog.d("VVM", "WelcomeActivity: isAccountSetup, going to VVMTabActivity");

                            final Intent appIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                            // CLEAR_TOP asks the system to clear activities above an existing
                            // MainActivity instance instead of stacking a second one.
                            appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Pass the notification launch action on to the main screen
                            if ("com.valsaro.vvm.intent.action.START_START_APPLICATION_FROM_NOTIFICATION".equals(getIntent().getAction())){
                                // The action is cleared on this intent so a later routing pass in
                                // this activity, such as one from onResume, does not forward it
                                // again.
                                appIntent.setAction("com.valsaro.vvm.intent.action.START_START_APPLICATION_FROM_NOTIFICATION");
                                // Clear the action so it is not handled again
                                getIntent().setAction(null);
                            }
                            WelcomeActivity.this.startActivity(appIntent);
                            WelcomeActivity.this.finish();
                            return;
                        }
                    }
                    // Fallback for zero or several accounts, or for a single account that matched
                    // none of the branches above.
                    VVMLog.d("VVM", "WelcomeActivity: going to setupAccount");
                    AccountSetupController.getInstance().setupAccount(WelcomeActivity.this);
                    finish();
                }
            }

            @Override
            public void onException(Exception e) {
                VVMLog.d("VVM", "WelcomeActivity: SIM switch check failed: " + e);
                showStartupRetry();
            }
        });
    }

    private void forceActivation() {
        // Marks the last account request as completed and no request as in progress before asking
        // MailService to activate.
        AccountManager.getInstance(this).setIsLastAccountRequestCompleted(true);
        Preferences.getPreferences(this).setAccountRequestInProgress(false);
        MailService.actionActivateVVM(this);
    }

    @SuppressLint("NewApi")
    private void checkForCriticalPermissions() {
        // Every second consecutive call returns here without doing anything.
        if (methodCalledTwice()) {
            return;
        }

        String[] missingCriticalPermissionsArray = PermissionHandler.getInstance().checkMissingCriticalPermissions();

        if (missingCriticalPermissionsArray.length == 0) {
            VVMLog.d("VVM", "all critical permissions present, starting up");
            startInitialActivity();
        } else {
            VVMLog.d("VVM", "some critical permissions missing, need to request it");

            // The result is only logged; the request below covers READ_PHONE_STATE along with the
            // rest.
            if (checkCriticalPermissionsForReadPhoneState(missingCriticalPermissionsArray)) {
                VVMLog.d("VVM_PERMISSION", "Asked for READ_PHONE_STATE permission.");
            }

            // Missing permissions are sent to the external logger before the request is made.
            PermissionMissingReceiver.PermissionMissingListener.FlurryLog.logMissingPermissionsToFlurry(missingCriticalPermissionsArray);
            // Under the runtime model, the request uses code 0 and the answer arrives in
            // onRequestPermissionsResult. Otherwise a missing-permissions dialog activity is
            // started and this activity finishes.
            if (PermissionHandler.isNewPermissionModelActive()) {
                requestPermissions(missingCriticalPermissionsArray, 0);
            } else {
                startActivity(PermissionsMissingDialog.getIntentForCriticalPermissionsDialog(this));
                finish();
            }
        }
    }

    /**
     * Toggles the request flag so that every second consecutive call is skipped.
     *
     * @return true if the previous call set the flag (the flag is cleared), false otherwise
     */
    private boolean methodCalledTwice() {
        // Calls alternate. The first call returns false and leaves the flag true, the second
        // returns true and leaves it false, and the third returns false again.
        if (checkForCriticalPermissionsRequested) {
            checkForCriticalPermissionsRequested = false;
            return true;
        } else {
            checkForCriticalPermissionsRequested = true;
            return false;
        }
    }


    /**
     * Check if given list of permissions contains READ_PHONE_STATE permission.
     *
     * @param deniedCriticalPermission list of permissions
     * @return true if the list contains READ_PHONE_STATE permission
     */
    private boolean checkCriticalPermissionsForReadPhoneState(ArrayList<String> deniedCriticalPermission) {
        // A null or empty list returns false before the conversion.
        if (deniedCriticalPermission == null || deniedCriticalPermission.isEmpty()) {
            return false;
        }

        // Copies the list into an array so the array overload does the search.
        String[] permissionsArray = new String[deniedCriticalPermission.size()];
        deniedCriticalPermission.toArray(permissionsArray);
        return checkCriticalPermissionsForReadPhoneState(permissionsArray);
    }

    /**
     * Check if given array of permissions contains READ_PHONE_STATE permission.
     *
     * @param deniedCriticalPermission array of permissions
     * @return true if the array contains READ_PHONE_STATE permission
     */
    private boolean checkCriticalPermissionsForReadPhoneState(String[] deniedCriticalPermission) {
        if (deniedCriticalPermission == null || deniedCriticalPermission.length == 0) {
            return false;
        }

        // Returns on the first match, so the position of READ_PHONE_STATE and any duplicates do
        // not change the result.
        for (String permission : deniedCriticalPermission) {
            if (isReadPhoneStatePermission(permission)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For request code 123, once READ_CALL_LOG is granted, overlay permission is requested and
        // the method returns if that request was opened. Otherwise it falls through, and because
        // 123 is not 0 nothing further happens.
        if (requestCode == 123) {
            if (PermissionHandler.getInstance().isPermissionGranted(Manifest.permission.READ_CALL_LOG)) {
                if(OverlayPermissionHandler.requestOverlayPermission(this)) {
                    VVMLog.v("VVM_CYD", "WelcomeActivity: CallerYD, opened request for overlay permission");
                    return;
                }else {
                    VVMLog.v("VVM_CYD", "WelcomeActivity: CallerYD, Overlay permission is granted or android version is below M");
                }
            }
        }


        // Code 0 is the request code used by checkForCriticalPermissions.
        ArrayList<String> deniedCriticalPermission = new ArrayList<>();
        if (requestCode == 0) {
            // Android delivers empty arrays when the permission dialog is interrupted; that case
            // is treated as no answer and ignored.
            if (permissionRequestInterrupted(permissions, grantResults)) {
                return;
            }

            // permissions and grantResults are parallel arrays, so index i pairs each result with
            // its permission.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedCriticalPermission.add(permissions[i]);
                }
            }

            // Used only for logging.
            if (!checkCriticalPermissionsForReadPhoneState(deniedCriticalPermission)) {
                VVMLog.d("VVM_PERMISSION", "Requested READ_PHONE_STATE permission was granted.");
            }

            if (deniedCriticalPermission.isEmpty()) {
                VVMLog.d("VVM", "all critical permissions granted, starting up");
                startInitialActivity();
            } else {
                // Each critical denial creates and shows its own dialog, so two critical denials
                // show two dialogs and the field keeps the last one. Denials that are all
                // non-critical show no dialog and do not call startInitialActivity.
                for (String deniedPermission : deniedCriticalPermission) {
                    if (PermissionHandler.isPermissionCritical(this, deniedPermission)) {
                        criticalPermissionDenied = true;
                        VVMLog.d("VVM", "some critical permissions denied, disabling the app...");

                        if (isReadPhoneStatePermission(deniedPermission)) {
                            VVMLog.d("VVM_PERMISSION", "Critical permission READ_PHONE_STATE not granted");
                        }

                        applicationDisabledDialog = new VVMDisabledPermissionDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_explanation));
                        applicationDisabledDialog.show();
                    }
                }
                // Every denied permission, critical or not, is sent to the external logger.
                PermissionMissingReceiver.PermissionMissingListener.FlurryLog.logMissingPermissionsToFlurry(deniedCriticalPermission.toArray(new String[deniedCriticalPermission.size()]));
            }
        }
    }

    private boolean isReadPhoneStatePermission(String permission) {
        // Null or empty input returns false.
        return !TextUtils.isEmpty(permission) && Manifest.permission.READ_PHONE_STATE.equals(permission);
    }

    private boolean permissionRequestInterrupted(String[] permissions, int[] grantResults) {
        // Only the case where both arrays are empty counts as interrupted.
        return permissions.length == 0 && grantResults.length == 0;
    }

    /**
     * @return true if the welcome activity is currently visible
     */
    public boolean isVisible() {
        // Reads the app-wide visibility state maintained by onStart and onPause, not a field of
        // this instance.
        return VVM.isWelcomeActivityVisible();
    }

    private void checkConnectivityState() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // Defaults to 0 when the setting is absent; initializeTextViews treats 1 as airplane mode
        // on.
        airplaneMode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    //Dialog informing the user that an MSISDN check is needed after the SIM card changed
    public static class MsisdnCheckDialog extends DialogFragment {
        /**
         * Set by setListener before the dialog is shown; if it is null, OK only dismisses the
         * dialog.
         */
        private Listener mListener;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_view, container, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.msisdn_check_title);

            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(R.string.msisdn_check_message);

            // The cancel button and the divider are hidden, leaving OK as the only choice.
            View cancelBtn = view.findViewById(R.id.cancel_button);
            cancelBtn.setVisibility(View.GONE);
            View buttonDiv = view.findViewById(R.id.button_divider);
            buttonDiv.setVisibility(View.GONE);

            View okBtn = view.findViewById(R.id.ok_button);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invoke listener onAction() callback
                    if (mListener != null) {
                        mListener.onAction();
                    }
                    dismiss();
                }
            });

            // Back and outside touches cannot close the dialog, so only OK dismisses it.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // This runs in onCreateView, before DialogFragment sets this view as the dialog
            // content, which a window feature request must precede.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            return view;
        }

        public interface Listener {
            void onAction();
        }

        public void setListener(Listener listener) {
            mListener = listener;
        }
    }

    /**
     * A dialog prompting the user to confirm sim swap
     */
    public static class SimSwapDialog extends DialogFragment {
        /**
         * Set by setListener before show(); if it is null, either button only dismisses the
         * dialog.
         */
        private Listener mListener;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_view, container, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.app_name);

            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(R.string.account_setup_sim_swap_dialog_text);

            Button cancel = (Button) view.findViewById(R.id.cancel_button);
            cancel.setText(R.string.no);
            // No reports false to the listener, and Yes below reports true.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAction(false);
                    }
                    dismiss();
                }
            });

            Button ok = (Button) view.findViewById(R.id.ok_button);
            ok.setText(R.string.yes);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAction(true);
                    }
                    dismiss();
                }
            });

            // As in MsisdnCheckDialog, only the two buttons can close this dialog.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            return view;
        }

        public interface Listener {
            void onAction(boolean result);
        }

        public void setListener(Listener listener) {
            mListener = listener;
        }
    }
}
