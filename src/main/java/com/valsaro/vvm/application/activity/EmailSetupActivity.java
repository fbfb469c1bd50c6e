/*
 * Shows the two email addresses stored in Preferences and lets the user switch between a read-only
 * mode, where the main button turns delivery to email on or off, and an edit mode, where the same
 * button saves the addresses. Clicks on the main button go to the shared AccountSetupController.
 * submit(), an override from the base class, reads the current mode and the stored enabled flag.
 * Depending on those, it stores pending addresses in Preferences and sets a numbered controller
 * state, changes mode, or opens a confirmation dialog. A local broadcast receiver is registered
 * between onStart and onStop and refreshes the fields and button label whenever a status update
 * arrives.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.setup.AccountSetupBaseActivity;
import com.valsaro.vvm.application.activity.setup.AccountSetupController;

import java.util.ArrayList;

public class EmailSetupActivity extends AccountSetupBaseActivity implements View.OnClickListener {

    private final String TAG = EmailSetupActivity.class.getSimpleName();
    /**
     * Log tag for the analytics lines written in submit; onCreate passes the same text as a
     * literal instead.
     */
    private static final String VM2_VVM_ANALYTICS = "VVM_Analytics";

    /**
     * ENABLE_VM2T is the read-only view whose main button enables or disables delivery; EDIT_EMAIL
     * unlocks both fields and turns the main button into a save button.
     */
    private enum Mode {
        EDIT_EMAIL,
        ENABLE_VM2T
    };

    private AccountSetupController mController;
    private View mUpperMargin = null;
    private LinearLayout mHeader = null;
    private Button mButtonEditEmail = null;
    private Button mButtonEnableEmail = null;
    private EditText mPrimaryEmailAddress = null;
    private EditText mSecondaryEmailAddress = null;
    private TextView mEmailError1;
    private TextView mEmailError2;
    /**
     * Created in onCreate but only listening between onStart and onStop, so status updates that
     * arrive while the activity is stopped are not delivered to it.
     */
    private BroadcastReceiver mVm2eStatusReceiver = null;
    /**
     * Non-null from the moment the dialog is shown until one of its two buttons or onDestroy
     * dismisses it; submit checks it so a second dialog is not opened on top of the first.
     */
    private AlertDialog mDisableConfirmationDialog = null;

    /**
     * Must be ENABLE_VM2T before the first updateVm2eStatusUi call, because that method only sets
     * the enable/disable label in this mode.
     */
    private Mode mMode = Mode.ENABLE_VM2T;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.email_setup_view);

        mController = AccountSetupController.getInstance();
        mPrimaryEmailAddress = (EditText)findViewById(R.id.email_edit_text_1);
        mSecondaryEmailAddress = (EditText)findViewById(R.id.email_edit_text_2);
        // Focusing a field selects the whole stored address, so typing in edit mode replaces it
        // instead of appending to it.
        mPrimaryEmailAddress.setSelectAllOnFocus(true);
        mSecondaryEmailAddress.setSelectAllOnFocus(true);
        mHeader = (LinearLayout)findViewById(R.id.email_header);
        mUpperMargin = findViewById(R.id.upper_margin);
        mEmailError1 = (TextView)findViewById(R.id.email_error_text_1);
        mEmailError2 = (TextView)findViewById(R.id.email_error_text_2);


        mButtonEditEmail = (Button)findViewById(R.id.email_button_edit);
        mButtonEditEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(Mode.EDIT_EMAIL);
            }
        });

        // The main button is not wired to submit directly; its click passes through onClick to the
        // controller.
        mButtonEnableEmail = (Button)findViewById(R.id.next);
        mButtonEnableEmail.setOnClickListener(this);
        Button buttonCancelEmail = (Button)findViewById(R.id.email_button_cancel);
        buttonCancelEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode reloads both fields from Preferences, so cancelling throws
                // away whatever was typed.
                if (mMode == Mode.EDIT_EMAIL) {
                    changeMode(Mode.ENABLE_VM2T);
                }
                else {
                    EmailSetupActivity.this.finish();
                }
            }
        });


        updateVm2eStatusUi();

        changeMode(Mode.ENABLE_VM2T);

        mVm2eStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateVm2eStatusUi();
            }
        };

        VVMLog.d("VVM_Analytics", "Flurry event - User entered the (un)subscribe screen for VM2Email");
        ExternalLogger.logEvent("User entered the (un)subscribe screen for VM2Email");

    }

    /**
     * Overwrites both fields with the stored addresses, which discards unsaved edits. In
     * EDIT_EMAIL mode the button keeps its save label, because the label is only switched here in
     * ENABLE_VM2T mode.
     */
    private void updateVm2eStatusUi() {
        mPrimaryEmailAddress.setText(Preferences.getPreferences(this).getVm2eAddress1());
        mSecondaryEmailAddress.setText(Preferences.getPreferences(this).getVm2eAddress2());
        if (mMode == Mode.ENABLE_VM2T) {
            if (Preferences.getPreferences(this).isVm2eEnabled()) {
                mButtonEnableEmail.setText(getString(R.string.email_disable));
            }
            else {
                mButtonEnableEmail.setText(getString(R.string.email_enable));
            }
        }
    }

    private void changeMode(Mode mode) {
        mMode = mode;
        switch (mMode) {
            case EDIT_EMAIL:
                VVMLog.d(TAG, "changeMode: EDIT_EMAIL");
                mUpperMargin.setVisibility(View.VISIBLE);
                mHeader.setVisibility(View.GONE);
                mButtonEditEmail.setVisibility(View.GONE);
                mPrimaryEmailAddress.setEnabled(true);
                mSecondaryEmailAddress.setEnabled(true);
                mButtonEnableEmail.setText(getString(R.string.email_save));
                mPrimaryEmailAddress.requestFocus();

                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                        showSoftInput(mPrimaryEmailAddress, InputMethodManager.SHOW_IMPLICIT);
                break;
            case ENABLE_VM2T:
                VVMLog.d(TAG, "changeMode: ENABLE_VM2T");
                mUpperMargin.setVisibility(View.GONE);
                mHeader.setVisibility(View.VISIBLE);

                mPrimaryEmailAddress.setEnabled(false);
                mSecondaryEmailAddress.setEnabled(false);

                mEmailError1.setVisibility(View.GONE);
                mEmailError2.setVisibility(View.GONE);

                // Restores the stored addresses and the enable/disable label before the empty
                // check below reads the fields.
                updateVm2eStatusUi();

                mSecondaryEmailAddress.clearFocus();
                mPrimaryEmailAddress.clearFocus();

                // When both stored addresses are empty, the edit button is hidden but keeps its
                // space (INVISIBLE). In that case submit's last branch makes the main button
                // switch to edit mode instead.
                if(TextUtils.isEmpty(mPrimaryEmailAddress.getText().toString()) &&
                        TextUtils.isEmpty(mSecondaryEmailAddress.getText().toString())) {
                    mButtonEditEmail.setVisibility(View.INVISIBLE);
                } else {
                    mButtonEditEmail.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valsaro.vvm.intent.action.VM2E_STATUS_UPDATED");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process with this one action reach the receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mVm2eStatusReceiver, filter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mVm2eStatusReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; the receiver is registered once per start/stop
        // cycle.
        unregisterReceivers();
    }

    @Override
    public void onBackPressed() {
        // Back works like the cancel button: it leaves edit mode first and finishes the activity
        // only from read-only mode.
        switch (mMode) {
            case EDIT_EMAIL:
                changeMode(Mode.ENABLE_VM2T);
                break;
            default:
                finish();
                break;
        }
    }

    private boolean isValidEmailAddress(String emailAddress) {
        // Empty or null input returns false here; callers accept a blank field separately as "no
        // address".
        return !TextUtils.isEmpty(emailAddress) && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    private void setupActionBar() {
        ActionBarHelper actionBar = getActionBarHelper();
        actionBar.clearActionButtons();
        actionBar.setupDefaultActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupActionBar();

        updateVm2eStatusUi();
    }

    @Override
    public void onClick(View v) {
        VVMLog.d(TAG, "onClick");
        mController.onClick(v);
    }

    @Override
    public boolean submit() {

        VVMLog.d(TAG, "submit");

        // Starts true and is cleared on the paths that only change the UI or open the dialog; this
        // value is what submit hands back to the base class.
        boolean needAlert = true;

        Preferences prefs = Preferences.getPreferences(getApplicationContext());

        if (mMode == Mode.EDIT_EMAIL) {
            // Trimmed, so a field holding only spaces counts as blank.
            String newEmailAddress1 = mPrimaryEmailAddress.getText().toString().trim();
            String newEmailAddress2 = mSecondaryEmailAddress.getText().toString().trim();
            String emailAddress1 = prefs.getVm2eAddress1();
            // A null stored address becomes "" so the comparison below works: a null stored
            // address and a blank field count as unchanged.
            if (emailAddress1 == null) {
                emailAddress1 = "";
            }
            String emailAddress2 = prefs.getVm2eAddress2();
            if (emailAddress2 == null) {
                emailAddress2 = "";
            }

            // Both fields blank is treated as a request to stop delivery, not as invalid input.
            boolean doNotSendEmails = newEmailAddress1.isEmpty() && newEmailAddress2.isEmpty();
            boolean userHasMadeChanges = !newEmailAddress1.equals(emailAddress1) || !newEmailAddress2.equals(emailAddress2);
            boolean newEmailsAreValid = true;

            // Each field is checked on its own and a blank one is allowed. For example, "abc" in
            // field 1 and a blank field 2 shows only error 1, sets newEmailsAreValid to false, and
            // saves nothing.
            if(isValidEmailAddress(newEmailAddress1) || newEmailAddress1.isEmpty()) {
                mEmailError1.setVisibility(View.GONE);
            } else {
                mEmailError1.setVisibility(View.VISIBLE);
                newEmailsAreValid = false;
            }

            if(isValidEmailAddress(newEmailAddress2) || newEmailAddress2.isEmpty()) {
                mEmailError2.setVisibility(View.GONE);
            } else {
                mEmailError2.setVisibility(View.VISIBLE);
                newEmailsAreValid = false;
            }

            if(userHasMadeChanges) {
                VVMLog.d(VM2_VVM_ANALYTICS, "Flurry event - Request to change email address for VM2Email");
                ExternalLogger.logEvent("Request to change email address for VM2Email");

                // While delivery is enabled, a change is only recorded as pending and passed to
                // the controller; while it is disabled, the addresses are saved directly.
                if (prefs.isVm2eEnabled()) {
                    if (doNotSendEmails) {
                        Preferences.getPreferences(this).setPendingVm2eAddresses(null);
                        // If the disable confirmation dialog is already showing, don't open another one.
                        if (mDisableConfirmationDialog != null) {
                            return needAlert;
                        }
                        showDisableConfirmationDialog();
                    }
                    else if (newEmailsAreValid) {
                        // Primary is stored first, then secondary, and a blank entry is kept in
                        // its slot; the controller moves to state 10 and the screen stays in edit
                        // mode.
                        ArrayList<String> addresses = new ArrayList<String>();
                        addresses.add(newEmailAddress1);
                        addresses.add(newEmailAddress2);
                        prefs.setPendingVm2eAddresses(addresses);
                        mController.setState(10);
                        return needAlert;
                    }
                }
                else if (newEmailsAreValid) {
                    // Delivery is off, so nothing needs the controller: the addresses are saved
                    // and the screen returns to read-only mode.
                    prefs.setVm2eAddresses(newEmailAddress1, newEmailAddress2);
                    changeMode(Mode.ENABLE_VM2T);
                }
            }
            else {
                changeMode(Mode.ENABLE_VM2T);
            }

            // Invalid input ends here with the screen still in edit mode and the error labels
            // showing.
            needAlert = false;
        } else if (mMode == Mode.ENABLE_VM2T) {
            // Delivery is enabled, so the main button means disable; the field text is stored as
            // the pending list before the dialog reads it.
            if (prefs.isVm2eEnabled()) {
                String newEmail1 = mPrimaryEmailAddress.getText().toString().trim();
                String newEmail2 = mSecondaryEmailAddress.getText().toString().trim();
                ArrayList<String> emailsList = new ArrayList<>();
                emailsList.add(newEmail1);
                emailsList.add(newEmail2);
                prefs.setPendingVm2eAddresses(emailsList);

                // The first press opens the confirmation dialog and returns false; if a dialog is
                // already open, the controller is set to state 9 and true is returned.
                if(mDisableConfirmationDialog == null) {
                    showDisableConfirmationDialog();
                    needAlert = false;
                }
                else {
                    mController.setState(9);
                }
            }
            else if (!TextUtils.isEmpty(prefs.getVm2eAddress1()) || !TextUtils.isEmpty(prefs.getVm2eAddress2())) {
                String newEmail1 = mPrimaryEmailAddress.getText().toString().trim();
                String newEmail2 = mSecondaryEmailAddress.getText().toString().trim();
                ArrayList<String> emailsList = new ArrayList<>();
                emailsList.add(newEmail1);
                emailsList.add(newEmail2);
                prefs.setPendingVm2eAddresses(emailsList);
                mController.setState(8);
                VVMLog.d(VM2_VVM_ANALYTICS, "Flurry event - Request to enable VM2Email");
                ExternalLogger.logEvent("Request to enable VM2Email");
            }
            else {
                // There are no stored addresses to enable, so edit mode opens for the user to
                // enter one.
                changeMode(Mode.EDIT_EMAIL);
                needAlert = false;
            }
        } else {
            needAlert = false;
        }

        return needAlert;
    }

    @Override
    protected void onErrorDialogClicked() {
    }

    private void showDisableConfirmationDialog() {

        VVMLog.d(TAG, "showDisableConfirmationDialog");

        String messageBody = getString(R.string.disable_vm2e_dialog_text);

        // Uses the alternate message text when the pending list is empty, for example after both
        // addresses were blanked.
        if(Preferences.getPreferences(this).getPendingVm2eAddresses().isEmpty()) {
            messageBody = getString(R.string.disable_vm2e_empty_emails_dialog_text);
        }

        // Inflated with no parent because the AlertDialog takes ownership of the view through
        // setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        mDisableConfirmationDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        TextView title   = (TextView) dialogView.findViewById(R.id.title);
        TextView message = (TextView) dialogView.findViewById(R.id.message);

        title.setText(R.string.disable_email_title);
        message.setText(messageBody);

        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisableConfirmationDialog != null) {
                    mDisableConfirmationDialog.dismiss();
                    mDisableConfirmationDialog = null;
                }
            }
        });

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming sets controller state 9 and then replays a main-button click through
                // the controller.
                mController.setState(9);
                mController.onClick(mButtonEnableEmail);
                if (mDisableConfirmationDialog != null) {
                    mDisableConfirmationDialog.dismiss();
                    mDisableConfirmationDialog = null;
                }
            }
        });

        // Back presses and outside touches cannot dismiss the dialog, so only its two buttons
        // clear mDisableConfirmationDialog while the activity is alive.
        mDisableConfirmationDialog.setCancelable(false);
        mDisableConfirmationDialog.setCanceledOnTouchOutside(false);
        mDisableConfirmationDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here stops the dialog window from outliving the activity.
        if(mDisableConfirmationDialog != null) {
            mDisableConfirmationDialog.dismiss();
            mDisableConfirmationDialog = null;
        }
    }
}
