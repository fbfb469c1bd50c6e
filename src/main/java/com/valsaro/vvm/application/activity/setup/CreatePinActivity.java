/*
 * Runs the screen where the user picks a new voicemail PIN, typed twice. In change mode the user
 * also enters the current PIN; in setup mode a default PIN is fetched in the background instead.
 * onCreate picks the mode from an intent extra, registers this activity as text watcher on the PIN
 * fields and makes AccountSetupController the button's click listener. Every edit runs
 * validateFields, which updates the error labels and enables the button only when the length,
 * sequence and match rules all pass. submit freezes input and hands the old and new PIN to the
 * controller. A broadcast receiver passes push registration tokens on while the activity is
 * resumed.
 */
package com.valsaro.vvm.application.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.ActionBarHelper;
import com.valsaro.vvm.application.gcm.GcmRefreshUtil;
import com.valsaro.vvm.application.gcm.PushNotificationController;
import com.valsaro.vvm.application.permissions.ResultListener;

/**
 * One TextWatcher instance serves all three PIN fields; only afterTextChanged does any work, so
 * each edit in any field re-validates the whole form.
 */
public class CreatePinActivity extends AccountSetupBaseActivity implements TextWatcher {
    /**
     * Boolean extra. When it is true the screen shows the current-PIN field and the OK/Cancel bar;
     * when it is absent or false the screen runs in first-time setup mode.
     */
    public static final String EXTRA_CHANGE_PIN = "com.valsaro.vvm.intent.extra.CHANGE_PIN";
    private static final String TAG = "CreatePinActivity";
    private static final int DIALOG_RETYPE_PIN = 1;

    /**
     * mPin0 takes the current PIN in change mode. It is assigned only when getIntent() is
     * non-null, yet enableInput touches it in both modes.
     */
    private EditText mPin0;
    private EditText mPin1;
    private EditText mPin2;

    /**
     * Set only by the setupDefPin callback. It stays null until that result arrives, and stays
     * null if the lookup fails; submit passes it as the old PIN in setup mode.
     */
    private String defPin;
    private boolean mChangePin = false;
    /**
     * -1 until onCreate reads the account. isLengthValid rejects every value while this is zero or
     * below, so the button cannot be enabled until a positive minimum is known.
     */
    private int mMinPinLen = -1;

    /**
     * Cleared by submit and restored by enableInput(true). While it is false, validateFields
     * returns at once, so the button and error labels keep their last state.
     */
    private boolean mEnableInput = true;

    /**
     * A PIN counts as consecutive when it is a substring of one of these strings. For example
     * "3456" and "7890" match the ascending string, and "6543" and "0987" match the descending
     * one.
     */
    private static final String ASCENDING_CONSECUTIVE_NUMBERS = "01234567890";
    private static final String DESCENDING_CONSECUTIVE_NUMBERS = "09876543210";

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver gcmRegistrationReceiver;
    /**
     * Created lazily by handleGcmRegistration in onResume. That runs before the receiver is
     * registered, so the field is set by the time onReceive can run.
     */
    private PushNotificationController pushNotificationController;

    /**
     * Sends no EXTRA_CHANGE_PIN, so the screen opens in setup mode.
     */
    public static void actionCreatePin(Context context) {
        Intent i = new Intent(context, CreatePinActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void attachBaseContext(Context context) {
        Preferences prefs = Preferences.getPreferences(context);
        // Wraps the base context with the saved VVM language, so the resources this screen loads
        // resolve in that language.
        super.attachBaseContext(VVMContextWrapper.wrap(context, prefs.getCurrentVVMLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_create_pin);

        mPin1 = (EditText) findViewById(R.id.pin1);
        mPin1.addTextChangedListener(this);
        mPin2 = (EditText) findViewById(R.id.pin2);
        mPin2.addTextChangedListener(this);


        // Only builds the receiver here; it starts listening in onResume.
        setupGcmRegistrationReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            mChangePin = intent.getBooleanExtra(CreatePinActivity.EXTRA_CHANGE_PIN, false);
            TextView currentPinTextView = (TextView) findViewById(R.id.current_pin_text);
            TextView currentPinErrorView = (TextView) findViewById(R.id.current_pin_error);

            mPin0 = (EditText)findViewById(R.id.pin0);
            mPin0.addTextChangedListener(this);

            if (mChangePin) {
                TextView pinTitle = (TextView) findViewById(R.id.pinTitleText);
                pinTitle.setText(R.string.change_pin);
                TextView pinMessage = (TextView) findViewById(R.id.pinMessageText);
                pinMessage.setText(R.string.account_setup_pin_reset_tip);

                findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.nextButtonBar).setVisibility(View.GONE);

                // Change mode uses the next button inside the bottom bar and hides the separate
                // next bar; setup mode does the reverse further down.
                mButton = (Button)findViewById(R.id.bottom_bar).findViewById(R.id.next);
                mButton.setOnClickListener(AccountSetupController.getInstance());
                VVMLog.d("VVM_Analytics", "CreatePinActivity.java:onCreate Change PIN from Settings");
                ExternalLogger.logEvent("Change PIN from Settings");
                // Masks the current PIN as it is typed.
                mPin0.setTransformationMethod(PasswordTransformationMethod.getInstance());
                currentPinTextView.setText(R.string.enter_current_pin_label);
                TextView mNewCurrentPinTextView = (TextView) findViewById(R.id.new_pin_text);
                mNewCurrentPinTextView.setText(R.string.enter_new_pin_label);
                TextView mConfirmCurrentPinTextView = (TextView) findViewById(R.id.new_pin_confirm_text);
                mConfirmCurrentPinTextView.setText(R.string.confirm_pin_label);

                final Button cancelButton = (Button) findViewById(R.id.cancel);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
     
                mButton.setText(R.string.okay_action);
            } else {
                // Setup mode has no current PIN, so its field, label and error view are removed
                // from the layout.
                mPin0.setVisibility(View.GONE);
                currentPinTextView.setVisibility(View.GONE);
                currentPinErrorView.setVisibility(View.GONE);
                Preferences mPreferences = Preferences.getPreferences(this);
                mPreferences.setIsNutComplete(false);
                currentPinTextView.setText(R.string.enter_default_pin_label);

                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                findViewById(R.id.nextButtonBar).setVisibility(View.VISIBLE);
                mButton = (Button) findViewById(R.id.nextButtonBar).findViewById(R.id.next);
                mButton.setText(R.string.account_setup_next);
                mButton.setOnClickListener(AccountSetupController.getInstance());
                // The result arrives through a callback; until then defPin is null.
                setupDefPin();
            }
        }

        Account account = Account.getDefaultAccount(this);
        if (account != null) {
            int maxLen = account.getTUIPassMaxLen();
            mMinPinLen = account.getTUIPassMinLen();

            // A maximum of zero or less adds no length cap. The same filter array is shared by
            // every field it is applied to, and mPin0 is capped only in change mode, where it is
            // visible.
            if (maxLen > 0) {
                InputFilter[] FilterArray = new InputFilter[] {new InputFilter.LengthFilter(maxLen)};
                mPin1.setFilters(FilterArray);
                mPin2.setFilters(FilterArray);
                if (mChangePin) {
                    mPin0.setFilters(FilterArray);
                }
            }
        } else {
            VVMLog.e("VVM", "CreatePinActivity:onCreate(), account is null!");
            // Without an account the minimum falls back to 4 and no maximum is applied.
            mMinPinLen = 4;
        }
        AccountSetupController.getInstance().setState(2);
    }

    private void setupGcmRegistrationReceiver() {
        gcmRegistrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The token comes from the "RegistrationToken" string extra; if the extra is
                // missing, a null token is forwarded.
                String registrationToken = intent.getStringExtra("RegistrationToken");
                pushNotificationController.handleRegistrationToken(CreatePinActivity.this, registrationToken);
                VVMLog.d("VVM", "Registration token received");
            }
        };
    }

    /**
     * Runs on every resume. The push controller is kept across resumes, so only the first call
     * creates it.
     */
    private void handleGcmRegistration() {
        // Send refresh broadcast if needed
        GcmRefreshUtil.sendRefreshBroadcastIfNeeded(CreatePinActivity.this);

        if (pushNotificationController == null) {
            pushNotificationController = new PushNotificationController(CreatePinActivity.this);
        }
        pushNotificationController.requestRegistrationIdIfMissing(CreatePinActivity.this);
    }

    private void setupDefPin(){
        Utility.getDefaultTuiPass(this, new ResultListener<String>() {
            @Override
            public void onResult(String mPinRetrieved) {
                defPin = mPinRetrieved;
            }

            @Override
            public void onException(Exception e) {
                //Do nothing.
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Handle Gcm Registration Process
        handleGcmRegistration();

        // Re-validates on every resume so the button state matches the field contents after
        // returning to the screen.
        validateFields();
        setupActionBar();

        // Registration here pairs with the unregister in onPause, so tokens are handled only while
        // the screen is in the foreground.
        registerReceiver(gcmRegistrationReceiver, new IntentFilter("com.valsaro.vvm.application.gcm.RegistrationTokenBroadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gcmRegistrationReceiver != null)
            unregisterReceiver(gcmRegistrationReceiver);
    }

    private void setupActionBar() {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.clearActionButtons();
        actionBarHelper.setupDefaultActionBar();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == DIALOG_RETYPE_PIN) {
            LayoutInflater factory = LayoutInflater.from(this);
            final View retypePinView = factory.inflate(R.layout.dialog_view, null);
            final AlertDialog dialog = (new AlertDialog.Builder(this)).setView(retypePinView).create();

            TextView title = (TextView)retypePinView.findViewById(R.id.title);
            title.setText(android.R.string.dialog_alert_title);

            TextView message = (TextView)retypePinView.findViewById(R.id.message);
            message.setText(R.string.account_setup_pin_mismatch_dialog);

            View b;
            b = retypePinView.findViewById(R.id.cancel_button);
            // Hides the cancel button and the divider so only OK remains.
            b.setVisibility(View.GONE);
            b = retypePinView.findViewById(R.id.ok_button);

            View bottomDivider = retypePinView.findViewById(R.id.button_divider);
            bottomDivider.setVisibility(View.GONE);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    enableInput(true);
                    mPin2.requestFocusFromTouch();
                }
            });

            // With back and outside touches blocked, OK is the only way out, so input is always
            // re-enabled through it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        return null;
    }
    @Override
    public void afterTextChanged(Editable s) {
        validateFields();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example with a minimum of 4: pin1 "12" and pin2 "" show the too-short error and the confirm
     * error, and the button stays off. pin1 "1111" passes the length check but shows the
     * same-digit error. pin1 "2580" and pin2 "2580" show no errors and enable the button, as long
     * as the other rules pass.
     */
    private void validateFields() {
        VVMLog.d(TAG, "Validate fields");
        if (mEnableInput == false) {
            return;
        }

        // Sequence rules are checked on the new PIN only; the confirm field only has to equal it.
        PinError pinError = isPinSequenceValid(mPin1.getText().toString());

        boolean enabled = Utility.requiredFieldValid(mPin1)
            && Utility.requiredFieldValid(mPin2)
            && isLengthValid(mPin1)
            && isLengthValid(mPin2)
            && (pinError == PinError.None);

        // In change mode the current PIN must also be non-empty and at least the minimum length.
        if (mChangePin) {
            enabled &= Utility.requiredFieldValid(mPin0)
            && isLengthValid(mPin0);
        }
        VVMLog.d(TAG, "Valid? " + enabled);
        View errorView = (View) findViewById(R.id.setup_new_pin_error);

        boolean pinLenOk = isLengthValid(mPin1);
        VVMLog.d(TAG, "Pin length OK? " + pinLenOk);
        boolean lenZero = mPin1.getText().toString().length() == 0;
        VVMLog.d(TAG, "Pin empty? " + lenZero);
        // The too-short error shows only while pin1 is non-empty and below the minimum.
        errorView.setVisibility(pinLenOk == true || lenZero ? View.INVISIBLE : View.VISIBLE);

        TextView errorTextView = (TextView) errorView;
        errorTextView.setText(R.string.account_setup_create_pin_short);
        // Sequence errors replace the length text only once the length is met. Empty, Unknown and
        // None leave the view invisible.
        if (pinLenOk) {
            // Length is ok so we can show the other errors
            switch (pinError) {
                case SameDigit:
                    VVMLog.d(TAG, "SameDigit!");
                    errorView.setVisibility(View.VISIBLE);
                    errorTextView.setText(R.string.account_setup_create_pin_same_digit);
                    break;
                case ConsecutiveDigit:
                    VVMLog.d(TAG, "ConsecutiveDigit!");
                    errorView.setVisibility(View.VISIBLE);
                    errorTextView.setText(R.string.account_setup_create_pin_consecutive_digit);
                    break;
                case PhoneNumber:
                    VVMLog.d(TAG, "PhoneNumber!");
                    errorView.setVisibility(View.VISIBLE);
                    errorTextView.setText(R.string.account_setup_create_pin_last_four_digit);
                    break;
                case AsBefore:
                    VVMLog.d(TAG, "AsBefore!");
                    errorView.setVisibility(View.VISIBLE);
                    errorTextView.setText(R.string.account_setup_create_pin_as_before);
                    break;
                default:
                    // Nothing to do
                    break;
            }
        }


        // Now check the confirm pin field
        boolean pin1equalspin2 = mPin1.getText().toString().equals(mPin2.getText().toString());
        // The confirm error is hidden when both fields are empty or when they match exactly; the
        // comparison here is untrimmed.
        boolean lenPin1Zero = lenZero && mPin2.getText().toString().length() == 0;
        View confirmErrorView = findViewById(R.id.setup_confirm_pin_error);
        confirmErrorView.setVisibility(lenPin1Zero == true || pin1equalspin2 == true
                ? View.INVISIBLE : View.VISIBLE);

        // Passing every rule is not enough on its own; the two new-PIN fields must also match
        // before the button turns on.
        mButton.setEnabled(enabled && pin1equalspin2);
    }

    @Override
    public boolean submit() {
        // Input is frozen first so the values cannot change while the controller works. It stays
        // frozen on both outcomes until enableInput(true) runs from a dialog.
        enableInput(false);

        String pin1 = mPin1.getText().toString().trim();
        String pin2 = mPin2.getText().toString().trim();

        View errorView = findViewById(R.id.setup_confirm_pin_error);
        // Compares trimmed text, unlike validateFields. In setup mode the old PIN passed on is
        // defPin, which may still be null.
        if (pin1.equals(pin2)) {
            String nutPin = defPin;
            if(mChangePin){
                nutPin = mPin0.getText().toString().trim();
            }
            AccountSetupController.getInstance().setPin(nutPin, pin1);
            errorView.setVisibility(View.INVISIBLE);
            return true;
        }
        errorView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Checks only the minimum, since the maximum is enforced by the input filter. With a minimum
     * of 4, "123" fails and "1234" passes; a null field fails.
     */
    private boolean isLengthValid(EditText mPin) {
        boolean result = false;

        if (mPin == null || mMinPinLen <= 0) {
            // No PIN or we don't know what the minimum length is, inValid
            return false;
        }

        String str = mPin.getText().toString();
        int len = str.length();
        if (len >= mMinPinLen) {
            result = true;
        }

        return result;
    }


    private enum PinError {
        SameDigit,
        ConsecutiveDigit,
        PhoneNumber,
        Empty,
        Unknown,
        None,
        AsBefore
    }

    /**
     * Rules are tried in order and the first match wins, so "1111" reports SameDigit even if it
     * also ends the phone number. An empty or one-digit PIN reports SameDigit, but validateFields
     * shows that only after the length check passes.
     */
    private PinError isPinSequenceValid(String pin1ToCheck) {
        PinError retVal;

        if (pin1ToCheck == null) {
            // Empty string
            retVal = PinError.Empty;
        } else if (isPinSequenceTheSameDigit(pin1ToCheck.toCharArray())) {
            retVal = PinError.SameDigit;
        } else if (isPinSequenceConsecutive(pin1ToCheck)) {
            retVal = PinError.ConsecutiveDigit;
        } else if (isPinSequencePhoneNumberSuffix(pin1ToCheck)) {
            retVal = PinError.PhoneNumber;
        } else if (mChangePin && isPinAsBefore()) {
            retVal = PinError.AsBefore;
        } else {
            retVal = PinError.None;
        }
        return retVal;
    }
    /**
     * Returns true when the saved phone number ends with the PIN; for example, a number ending in
     * 5678 with PIN "5678" matches. A missing saved number gives false, while a null PIN gives
     * true.
     */
    private boolean isPinSequencePhoneNumberSuffix(String pin) {

        boolean blnMSISDNSuffixed = true;
        if(pin != null){
            String mMsisdn = Preferences.getPreferences(this).getSavedMsisdnFromServer();
            if(mMsisdn != null)
            {
                blnMSISDNSuffixed = mMsisdn.endsWith(pin);
            }
            else
            {
                // No saved number to compare against
                return false;
            }
          
        }
        return blnMSISDNSuffixed;
    }

    /**
     * Compares each digit with the next and stops at the first difference: "7777" gives true,
     * while "7778" gives false at the last pair. A null array or one of length 0 or 1 counts as
     * same-digit.
     */
    private boolean isPinSequenceTheSameDigit(char[] pinArr) {
        boolean blnSameDigit = pinArr == null || pinArr.length <= 1;
        if (!blnSameDigit) {
            for (int i = 0; i < pinArr.length-1; i++ ) {
                if (pinArr[i] == pinArr[i+1]) {
                    blnSameDigit = true;
                } else {
                    blnSameDigit = false;
                    break;
                }
            }

            if (blnSameDigit) {
                VVMLog.d(TAG, "Pin is invalid (is a sequence of the same digit)!");
            }
        }
        return blnSameDigit;
    }

    private boolean isPinSequenceConsecutive(String pin) {
        // A null PIN or one of length 0 or 1 counts as consecutive; otherwise "2345" matches and
        // "2468" does not.
        boolean blnConsecutive = pin == null || pin.length() <= 1;
        if (!blnConsecutive) {
            // Check for ascending or descending sequence
            blnConsecutive = ASCENDING_CONSECUTIVE_NUMBERS.contains(pin)
                    || DESCENDING_CONSECUTIVE_NUMBERS.contains(pin);
            if (blnConsecutive) {
                VVMLog.d(TAG, "Pin is invalid (the sequence is consecutive)!");
            }
        }
        return blnConsecutive;
    }

    private boolean isPinAsBefore() {
        // Compares the untrimmed current and new PINs, so a difference only in spaces counts as a
        // change.
        return mPin0.getText().toString().equals(mPin1.getText().toString());
    }

    /**
     * Sets the flag read by validateFields and the state of all three fields. The focus requests
     * run in sequence, so the last field able to take focus keeps it.
     */
    private void enableInput(boolean enabled) {
        mEnableInput = enabled;
        mPin1.setEnabled(enabled);
        mPin1.setFocusableInTouchMode(enabled);
        mPin2.setEnabled(enabled);
        mPin2.setFocusableInTouchMode(enabled);
        mPin0.setEnabled(enabled);
        mPin0.setFocusableInTouchMode(enabled);

        if (enabled) {
            mPin1.requestFocusFromTouch();
            mPin2.requestFocusFromTouch();
            mPin0.requestFocusFromTouch();
        }
    }

    @Override
    protected void onErrorDialogClicked() {
        // Restores input after an error dialog, undoing the freeze from submit.
        enableInput(true);
    }

    @Override
    protected void onStart() {
       super.onStart();
        VVMLog.d("VVM_Analytics", "CreatePinActivity.java:onStart start session");
        // Starts an analytics session, paired with the end in onStop.
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VVMLog.d("VVM_Analytics", "CreatePinActivity.java:onStop end session");
        ExternalLogger.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        // Stops token handling on the push controller, which is still null if the activity was
        // never resumed.
        PushNotificationController.stopHandlingRegistrationToken(pushNotificationController);
        super.onDestroy();
    }
}
