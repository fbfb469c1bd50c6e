/*
 * Settings screen that turns the CallerYd feature on or off through one checkbox row, with a
 * second row that opens a support page in a browser. Turning it on runs a chain of steps: network
 * check, Call Log permission, overlay permission, then CallerYd.enableOrDisable. When a step opens
 * a permission prompt, the chain resumes later in onRequestPermissionsResult or onActivityResult.
 * Turning it off first asks for confirmation in a dialog. While the request runs, the nested
 * ECINetworkOperationUIHandler shows a spinner and a 90-second timeout message, and the CallerYd
 * listener's result updates the checkbox and shows a toast.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.utils.NetworkUtils;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYd;
import com.valsaro.vvm.application.calleryd.CallerYdBeaconSender;
import com.valsaro.vvm.application.calleryd.OverlayPermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionHandler;

public class ECISettingActivity extends BaseVVMServiceProfileRetryActivity {

    /**
     * Extra key and value put into the result intent when MessageViewActivity started this screen
     * for a result and the OK path in showSimpleDialog sees a successful enable.
     */
    public static final String ENABLE_ECI_RESULT = "ENABLE_ECI_RESULT";
    public static final int ENABLE_ECI_SUCCESS = 1;
    public static final int ENABLE_ECI_REQUEST_CODE = 1234;
    private static final String TAG = ECISettingActivity.class.getSimpleName();
    private View checkboxPreference;
    private View eciSupport;
    private TextView supportTitle;

    private TextView checkBoxTitle;
    private TextView checkBoxSummary;
    private CheckBox checkBox;
    /**
     * True only between onResume and onPause; showSimpleDialog checks it so that no dialog is
     * built while the screen is paused.
     */
    private boolean isActivityRunning;
    /**
     * Kept as a field so that a second tap while the disable confirmation is showing does not open
     * another one.
     */
    private Dialog mECIDialog;
    private ECINetworkOperationUIHandler networkUIECIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VVMLog.d(TAG, "onCreate");

        setContentView(R.layout.eci_setting_screen);

        checkboxPreference = findViewById(R.id.eci_checkbox_preference);
        eciSupport = findViewById(R.id.eci_support);
        supportTitle = (TextView) findViewById(R.id.support_title);

        // The checkbox row uses the framework ids title, summary and checkbox, so its views are
        // looked up by those ids rather than by app ids.
        checkBoxTitle = (TextView) findViewById(android.R.id.title);
        checkBoxSummary = (TextView) findViewById(android.R.id.summary);
        checkBox = (CheckBox) findViewById(android.R.id.checkbox);
        CallerYdBeaconSender.send(258, 4, getApplicationContext());
        setupSupport();

        // doEnableECI and onDestroy both use this handler without a null check, so it must be
        // created here in onCreate.
        networkUIECIHandler = new ECINetworkOperationUIHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;

        setupActionBar();
        // Runs on every resume, so the box is re-read from CallerYd after the user returns from a
        // permission prompt or a settings screen.
        setupCheckBox();
        // Must run after setupCheckBox: when the overlay permission is off, its unchecked state
        // overrides the state CallerYd reports.
        handleOverlayPermissionChanges();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued timeout message and dismisses the spinner, so neither outlives the
        // activity.
        networkUIECIHandler.clean();
        if (CallerYDVisbilityController.isCallerYdEnabled()) {
            // Clears the listener on the CallerYd instance so that it no longer refers to this
            // activity.
            CallerYd.getInstance(this).setListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the overlay permission screen are handled. If the permission is now
        // on, enabling resumes through forceSMSPermissionHack; if not, the chain simply ends.
        if (CallerYDVisbilityController.isCallerYdEnabled()
                && OverlayPermissionHandler.isOverlayCode(requestCode)) {
            VVMLog.v("VVM_CYD", "CallerYD, closed overlay permission view");
            if (PermissionHandler.getInstance().isDrawOverlaySettingsOn()) {
                VVMLog.v("VVM_CYD", "CallerYD, overlay permission is granted, starting challenge");
                forceSMSPermissionHack();
                return;
            }
            VVMLog.v("VVM_CYD", "CallerYD, overlay permission is not granted");
        }
    }

    /**
     * Waits 100 ms on a background thread, then calls doEnableECI(true) on the main thread in
     * onPostExecute, so the enable request starts only after the overlay screen has returned.
     */
    private void forceSMSPermissionHack() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // short delay before starting the challenge
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    VVMLog.e(TAG, "Thread interrupted!", ex);
                    // Restores the interrupt flag; onPostExecute still runs, so enabling goes
                    // ahead anyway.
                    Thread.currentThread().interrupt();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                doEnableECI(true);
            }
        }.execute();
    }

    private void handleOverlayPermissionChanges() {
        if (!CallerYDVisbilityController.isCallerYdEnabled()) {
            return;
        }
        // When the overlay permission differs from its stored state, CallerYd is notified, the new
        // state is stored and handleCYDAuthenticationWhenDrawOverEnabled is called, in that order.
        if (CallerYd.getInstance(this).didOverlayPermissionChanged()) {
            CallerYd.getInstance(this).notifyOverlayPermissionChanged();
            CallerYd.getInstance(this).persistOverlayPermissionState();
            CallerYd.getInstance(this).handleCYDAuthenticationWhenDrawOverEnabled();
        }
        if (!PermissionHandler.getInstance().isDrawOverlaySettingsOn()) {
            VVMLog.d(TAG, "draw overlay setting is off, showing checkBox as disabled");
            checkBox.setChecked(false);
        }
    }

    private void setupCheckBox() {
        checkBoxSummary.setVisibility(View.GONE);
        checkBoxTitle.setText(getString(R.string.enable_eci_label));

        // set checkbox state
        checkBox.setChecked(CallerYd.getInstance(getApplicationContext()).isEnabled());

        // The whole row is the click target. checked is the state the tap asks for, which is the
        // opposite of the box's current state. Unchecking asks for confirmation first, while
        // checking goes straight to enableOrDisableECI. In this flow the box itself changes only
        // when doEnableECI gets SUCCESS.
        checkboxPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = !checkBox.isChecked();
                if (!checked) {
                    CallerYdBeaconSender.send(258, 0, getApplicationContext());
                    showDisableECIQuestionDialog();
                } else {
                    CallerYdBeaconSender.send(258, 3, getApplicationContext());
                    enableOrDisableECI(checked);
                }
            }
        });
    }

    private void setupSupport() {
        supportTitle.setText(R.string.eci_settings_support);
        eciSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallerYdBeaconSender.send(259, 0, getApplicationContext());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/"));
                startActivity(browserIntent);
            }
        });
    }

    private void showDisableECIQuestionDialog() {

        // Returns early if the confirmation is already visible, so repeated taps do not stack
        // dialogs.
        if (mECIDialog != null && mECIDialog.isShowing()) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_view, null);
        mECIDialog = new AlertDialog.Builder(this).setView(view).create();

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);

        title.setText(R.string.disable_eci_dialog_title);
        message.setText(R.string.disable_eci_dialog_message);

        Button cancelBtn = (Button) view.findViewById(R.id.cancel_button);
        cancelBtn.setText(R.string.no);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallerYdBeaconSender.send(258, 1, getApplicationContext());
                mECIDialog.dismiss();
            }
        });

        Button okBtn = (Button) view.findViewById(R.id.ok_button);
        okBtn.setText(R.string.yes);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallerYdBeaconSender.send(258, 2, getApplicationContext());
                mECIDialog.dismiss();
                // The dialog is dismissed first, then disabling runs. Disabling skips both
                // permission steps and reaches doEnableECI(false) once the network check passes.
                enableOrDisableECI(false);
            }
        });

        mECIDialog.show();
    }

    /**
     * Each step that opens a permission prompt returns at once, and the result callback continues
     * the chain. For example, if Call Log is granted but overlay is not, the overlay screen opens
     * and the method ends; onActivityResult later starts the enable.
     */
    private void enableOrDisableECI(final boolean newState) {
        // challenge won't start without network connection
        if(!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            VVMLog.v("VVM_CYD", "CallerYD challenge not started, network connection is unavailable");
            showSimpleDialog(getString(R.string.eci_challenge_problems), false);
            return;
        }
        if (newState) {
            // A true return means a request was opened. The chain then continues in
            // onRequestPermissionsResult rather than here.
            if (Utility.requestCallLogPermission(this)) {
                VVMLog.v("VVM_CYD", "CallerYD, opened request for Call Log permission");
                return;
            }

            VVMLog.v("VVM_CYD", "CallerYD, Call Log permission is granted or android version is below O_MR1");
            if (OverlayPermissionHandler.requestOverlayPermission(this)) {
                VVMLog.v("VVM_CYD", "CallerYD, opened request for overlay permission");
                return;
            }
            VVMLog.v("VVM_CYD", "CallerYD, Overlay permission is granted or android version is below M");
        }
        doEnableECI(newState);
    }

    private void showSimpleDialog(String message, final boolean enableSuccess) {

        // Empty messages are ignored, and nothing is shown while the activity is paused, so a late
        // result never pops a dialog over a hidden screen.
        if (TextUtils.isEmpty(message) || !isActivityRunning) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.simple_dialog_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView).create();

        TextView dialogText = (TextView) dialogView.findViewById(R.id.message);
        dialogText.setText(message);

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK returns RESULT_OK with ENABLE_ECI_RESULT and closes the screen only when
                // MessageViewActivity started it for a result and enableSuccess is true. In every
                // other case OK just closes the dialog.
                ComponentName caller = getCallingActivity();
                if (caller != null && caller.getClassName().equals(MessageViewActivity.class.getName())
                        && enableSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra(ENABLE_ECI_RESULT, ENABLE_ECI_SUCCESS);
                    setResult(RESULT_OK, intent);
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });


        // The dialog can be closed only with its OK button, not with back or an outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();


    }

    private void doEnableECI(final boolean enable) {
        // Below API level 16 no request is sent, no spinner is shown, and only a message dialog
        // appears.
        if (Build.VERSION.SDK_INT < 16) {
            VVMLog.v("VVM_CYD", "CallerYD challenge not started, api level too low");
            showSimpleDialog(getString(R.string.eci_api_too_low), false);
            return;
        }

        // Shows the spinner and queues the timeout before the request goes out. The listener calls
        // enableDisableECICompleted for every result, which clears both.
        networkUIECIHandler.enableDisableECIStarted();
        CallerYd.getInstance(getApplicationContext()).enableOrDisable(enable, new CallerYd.Listener() {
            @Override
            public void onResult(CallerYd.Result result) {
                networkUIECIHandler.enableDisableECICompleted(result == CallerYd.Result.SUCCESS);
                if (result == CallerYd.Result.SUCCESS) {
                    checkBox.setChecked(enable);
                }
                // PERMISSIONS is only logged, with no toast, and the checkbox keeps its previous
                // state.
                switch (result) {
                    case SUCCESS:
                        if (enable) {
                            Toast.makeText(getApplicationContext(), R.string.eci_enabled_dialog_message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.eci_disabled_dialog_message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case PERMISSIONS:
                        VVMLog.v("VVM_CYD", "CallerYD, SMS permission is not granted");
                        break;
                    // On ERROR the box also keeps its previous state, because it is set only on
                    // SUCCESS above.
                    case ERROR:
                        Toast.makeText(getApplicationContext(), R.string.eci_challenge_problems, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void setupActionBar() {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.clearActionButtons();
        actionBarHelper.setupDefaultActionBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resumes enabling after the Call Log prompt, but only for request code 123 with
        // READ_CALL_LOG now granted. It then goes on to the overlay step, and calls
        // doEnableECI(true) directly when no overlay request is opened. A denial ends the chain
        // with the box unchanged.
        if (requestCode == 123 && PermissionHandler.getInstance().isPermissionGranted(Manifest.permission.READ_CALL_LOG)) {
            if (OverlayPermissionHandler.requestOverlayPermission(this)) {
                VVMLog.v("VVM_CYD", "CallerYD, opened request for overlay permission");
                return;
            }
            VVMLog.v("VVM_CYD", "CallerYD, Overlay permission is granted or android version is below M");
            doEnableECI(true);
        }
    }

    /**
     * Keeps track of the ongoing ECI network operation, handles its timeout and shows or
     * dismisses the progress dialog for it.
     * <p/>
     * Currently only supports 1 operation at a time.
     */
    public static class ECINetworkOperationUIHandler extends Handler {
        /**
         * Posted 90 seconds after an operation starts. It only replaces the spinner text and does
         * not end the operation or dismiss the spinner.
         */
        public static final int MSG_TIMEOUT = 1;

        private static final int NETWORK_OP_TYPE_UNKNOWN = 0;
        private static final int NETWORK_OP_TYPE_ENABLE_DISABLE_ECI = 1;
        private ProgressDialog mProgressDialog;
        /**
         * NETWORK_OP_TYPE_UNKNOWN means idle. A start is ignored unless the handler is idle, and a
         * completion is ignored unless an enable/disable operation is current.
         */
        private int mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
        private Context handlerContext;

        public ECINetworkOperationUIHandler(Activity context) {
            // The activity serves as the context for strings and for the ProgressDialog, so the
            // handler must be used on that activity's thread.
            handlerContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT: {
                    String timeoutMessage = handlerContext.getString(R.string.ui_timeout_progress_message);
                    VVMLog.d(TAG,
                            "handleMessage: MSG_TIMEOUT received, setting mProgressDialog message to '" + timeoutMessage + "'");
                    mProgressDialog.setMessage(timeoutMessage);
                }
            }
        }

        public void enableDisableECIStarted() {
            VVMLog.d(TAG, "enableDisableECIStarted");
            // A second start while one is running leaves the existing spinner and timer untouched;
            // the caller still sends its request.
            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_UNKNOWN) {
                // Allows only 1 ongoing request for now
                return;
            }

            showProgressDialog(handlerContext.getText(R.string.processing_text), handlerContext);
            mCurrentNetworkOpType = NETWORK_OP_TYPE_ENABLE_DISABLE_ECI;
            sendTimeoutMessage();
        }

        public void enableDisableECICompleted(boolean status) {
            VVMLog.d(TAG, "enableDisableECICompleted: " + status);
            if (mCurrentNetworkOpType != NETWORK_OP_TYPE_ENABLE_DISABLE_ECI) {
                return;
            }

            // Back to idle before the cleanup, so a later start is accepted.
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
            cancelTimeoutMessages();
            dismissProgressDialog(true);
        }

        protected void sendTimeoutMessage() {
            // Removing pending timeouts first keeps at most one MSG_TIMEOUT queued; 90000 ms is 90
            // seconds.
            cancelTimeoutMessages();
            final Message timeout = Message.obtain();
            timeout.what = MSG_TIMEOUT;
            sendMessageDelayed(timeout, 90000L);
        }

        public void cancelTimeoutMessages() {
            removeMessages(MSG_TIMEOUT);
        }

        protected void showProgressDialog(CharSequence message, Context context) {
            // Any earlier spinner is dismissed, so the field refers to the only one showing.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new ProgressDialog(context);

            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }

        public void dismissProgressDialog(boolean dismissIfActive) {
            // Passing false makes this a no-op. On dismissal the field is cleared, so a later show
            // starts fresh.
            if (mProgressDialog != null && dismissIfActive) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        public void clean() {
            cancelTimeoutMessages();
            dismissProgressDialog(true);
            // Resets to idle so that a completion arriving after onDestroy is ignored.
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
        }
    }
}
