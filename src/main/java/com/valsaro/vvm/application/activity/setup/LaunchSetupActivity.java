/*
 * Shows the welcome and activation-status screen of account setup. onCreate shows the welcome
 * layout and stops early with a no-SIM message when the SIM is not ready. Otherwise it wires the
 * next button to AccountSetupController, fires that click once, and then shows the plain welcome,
 * a progress state or the last activation error, depending on saved preferences. The controller
 * then drives the screen through startProgressBar, stopProgressBar and showErrorDialog. A static
 * timeout flag, shared by all instances, chooses which progress text appears.
 */
package com.valsaro.vvm.application.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.tmoid.helperlib.util.Log;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.ActionBarHelper;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.sit.SITController;

import java.util.Locale;

public class LaunchSetupActivity extends AccountSetupBaseActivity {
    /**
     * Read with a default of true. A false value sends the task to the background, so setup runs
     * without coming to the front.
     */
    public static final String WELCOME_ACTIVITY_VISIBLE = "welcomeActivityVisible";
    /**
     * Static, so the flag outlives any one instance. The timeout branch of showErrorDialog sets
     * it, and stopProgressBar clears it.
     */
    private static boolean isUiTimedOut;
    protected TextView mTextView;
    protected TextView mTextViewError;
    protected ProgressBar mProgressBar;

    public static void actionNewAccount(Context context) {
        // The context must be a WelcomeActivity, or the cast throws ClassCastException.
        actionNewAccount(context, ((WelcomeActivity)context).isVisible());
    }

    public static void actionNewAccount(Context context, boolean welcomeActivityVisible) {
        Intent i = new Intent(context, LaunchSetupActivity.class);
        // CLEAR_TOP reuses an existing instance in the task and finishes any activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(WELCOME_ACTIVITY_VISIBLE, welcomeActivityVisible);
        context.startActivity(i);
    }

    @Override
    protected void onSimSwap(Context context) {
        // start the welcome activity
        clearSitPreferences(context);
        Intent i = new Intent(context, WelcomeActivity.class);
        startActivity(i);
        finish();
    }

    private void clearSitPreferences(Context context) {
        SITController controller = new SITController(context, null);
        controller.clearPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().getBooleanExtra(WELCOME_ACTIVITY_VISIBLE, true)) {
            moveTaskToBack(true);
        }

        // Hide the action bar except for the MVNO brand
        if(!"MVNO".equals(BrandFeatures.getInstance().getBrandName())) {
            getActionBar().hide();
        }

        setContentView(R.layout.account_setup_welcome);

        if (CallerYDVisbilityController.isCallerYdEnabled()) {
            findViewById(R.id.welcome_with_enhanced_view).setVisibility(View.VISIBLE);
            findViewById(R.id.welcome_caller_information_view).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.welcome_instructions_view);
            textView.setText(R.string.account_setup_welcome_message_CYD);
        }

        VVMLog.d("VVM_Analytics", "LaunchSetupActivity.java:onCreate Show_Welcome_Page");
        ExternalLogger.logEvent("Show_Welcome_Page");

        mProgressBar = (ProgressBar)findViewById(R.id.activation_progress_bar);
        mTextView = (TextView) findViewById(R.id.activation_processing_text);
        mTextViewError = (TextView) findViewById(R.id.activation_error_text);
       
        mTextViewError.setText(R.string.account_setup_welcome_notice);
        // Without a ready SIM the method returns before the button is wired and before the
        // controller is given this activity.
        if (!Preferences.getPreferences(this).isSimStateReady()) {
            mTextViewError.setText(R.string.account_setup_welcome_no_sim_card);
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        mButton = (Button) findViewById(R.id.next);
        mButton.setOnClickListener(AccountSetupController.getInstance());
        // Fires the controller's click handler once with the next button as soon as the screen is
        // created, without a user tap.
        AccountSetupController.getInstance().onClick(mButton);

        // Now determine the status of the activation
        if (!Preferences.getPreferences(this).isWelcomeMessageShown()) {
            mProgressBar.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        } else if (Preferences.getPreferences(this).isAccountRequestInProgress()) {
            startProgressBar();
        } else {
            showErrorDialog(null,null, false);
        }
        // The controller is given this activity only on the SIM-ready path.
        AccountSetupController.getInstance().setActivity(this);
    }

    @Override
    public boolean submit() {
        // Records that the welcome was seen, so a later onCreate goes past the plain-welcome
        // branch.
        Preferences.getPreferences(this).setWelcomeMessageShown(true);
        return true;
    }

    @Override
    protected void onStart() {
       super.onStart();
        VVMLog.d("VVM_Analytics", "LaunchSetupActivity.java:onStart start session");
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Failures while stopping the logger are only logged, so the analytics session below still
        // ends.
        try {
            Log.stop();
        } catch (Exception ex) {
            VVMLog.d("VVM_Analytics", "LaunchSetupActivity.java:onStop - Unable to stop TMOID Logger", ex);
        }
        VVMLog.d("VVM_Analytics", "LaunchSetupActivity.java:onStop end session");
        ExternalLogger.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void startProgressBar() {
        mTextViewError.setVisibility(View.GONE);
        // The static flag decides whether the timeout wording or the normal progress wording is
        // shown.
        if (isUiTimedOut) {
            mTextView.setText(R.string.ui_timeout_progress_message);
        } else {
            mTextView.setText(R.string.account_setup_in_progress_message);
        }
        mButton.setText(R.string.welcome_next_button_text);

        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mButton.setEnabled(false);
        // The button is hidden and disabled while progress shows; showErrorDialog brings it back
        // as a retry button.
        mButton.setVisibility(View.GONE);
    }

    @Override
    public void stopProgressBar() {
        // Only clears the timeout flag; the progress views keep their current visibility.
        setIsUiTimedOut(false);
    }


    @Override
    public void showErrorDialog(String errorTitle,String errorMessage, boolean bUiTimedOut){
        if (!bUiTimedOut) {
            mTextView.setVisibility(View.GONE);
            mTextViewError.setVisibility(View.VISIBLE);
            String dialogError = Preferences.getPreferences(this).getLatestActivationDialogErrorMessage();
            String errorReceivedTime = Preferences.getPreferences(this).getLatestActivationErrorTimeFormatted();
            String err = Preferences.getPreferences(this).getLatestActivationParsedErrorCode();
            dialogError = Utility.emptyIfNullOrWhitespace(dialogError);
            errorReceivedTime = Utility.emptyIfNullOrWhitespace(errorReceivedTime);
            err = Utility.emptyIfNullOrWhitespace(err);
            // errorData is the last activation error message, the time it occurred and the parsed error code (if available)
            String errorData = String.format(Locale.US, "%s\n%s %s", dialogError, errorReceivedTime, err);
            VVMLog.d("VVM_Analytics", String.format(Locale.US, "LaunchSetupActivity.java:showErrorDialog errorData = '%s' (dialogErrorMessage = '%s'; errorTimeFormatted = '%s'; parsedErrorCode = '%s'", errorData, dialogError, errorReceivedTime, err));

            // When the combined text is blank, the SMS-timeout message is shown instead.
            if (Utility.isEmptyOrWhitespace(errorData)) {
                // if errorData is empty then show default error message (the Activation SMS Timeout message) and not the null string.
                mTextViewError.setText(R.string.activation_message_sms_timeout);
            } else {
                mTextViewError.setText(errorData);
            }

            mProgressBar.setVisibility(View.GONE);

            mButton.setVisibility(View.VISIBLE);
            mButton.setEnabled(true);
            mButton.setText(R.string.welcome_retry_button_text);
            // The first error moves the controller to state 12. An error arriving while it is
            // already in 12 clears the migrated flag and sets state 1 instead.
            if (AccountSetupController.getInstance().getState() != 12) {
                AccountSetupController.getInstance().setState(12);
            } else {
                Preferences.getPreferences(this).setMVVMIsMigrated(false);
                AccountSetupController.getInstance().setState(1);
            }
            // Stores the errorMessage argument as given, which is null when onCreate calls this
            // method.
            Preferences.getPreferences(this).setErrorMessageForAccountSetup(errorMessage);
        }
        else {
            // On a UI timeout the progress stays up with different text, and the flag makes the
            // next startProgressBar keep that text.
            mTextView.setText(getString(R.string.ui_timeout_progress_message));
            setIsUiTimedOut(true);
        }
    }

    private static void setIsUiTimedOut(boolean bUiTimedOut){
        isUiTimedOut = bUiTimedOut;
    }

    private void setupActionBar() {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.clearActionButtons();
        actionBarHelper.setupDefaultActionBar();
    }
}
