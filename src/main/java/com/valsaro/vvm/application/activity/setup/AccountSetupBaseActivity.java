/*
 * Base for account-setup screens that ties each instance to the AccountSetupController singleton
 * for its lifetime. It also provides a processing spinner that disables mButton and keeps a single
 * error dialog at a time. Errors raised while the activity is stopped are parked in Preferences,
 * in slots for PVMUpgradeActivity, EmailSetupActivity or a generic setup message. onPause and
 * onResume save and replay a visible dialog through the same slots, so it reappears after the
 * activity is recreated.
 */
package com.valsaro.vvm.application.activity.setup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.activity.BaseVVMServiceProfileRetryActivity;
import com.valsaro.vvm.application.activity.EmailSetupActivity;

public abstract class AccountSetupBaseActivity extends BaseVVMServiceProfileRetryActivity {
	protected ProgressDialog mProgressDialog = null;
	private MessagingListener mMessageListener;

	private AlertDialog aDialog;

	protected Button mButton;

	protected boolean mIsActivityRunning;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping here, before any resource lookup, makes the getText and getString calls in
		// onCreate resolve through the wrapped context.
		super.attachBaseContext(VVMContextWrapper.wrap(newBase, Preferences.getPreferences(newBase).getCurrentVVMLanguage()));
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// An inner instance bound to the singleton; this same object must be handed to
		// removeListeners in onDestroy.
		mMessageListener = AccountSetupController.getInstance().new Listener();
		AccountSetupController.getInstance().addListeners(this, mMessageListener);

		AccountSetupController.getInstance().registerReceivers(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getText(R.string.processing_text));
		mProgressDialog.setCancelable(false);

		// check if need to clear saved alert dialog
		if (this instanceof PVMUpgradeActivity) {
			Preferences pref = Preferences.getPreferences(this);
			// Only these two success texts are dropped on a fresh create; any other saved alert
			// survives and onResume shows it again.
			if (getString(R.string.pvm_upgraded_dialog_message).equals(pref.getAlertTextInPVMUpgradeActivity())
					|| getString(R.string.unsubscribe_pvm_dialog_success).equals(pref.getAlertTextInPVMUpgradeActivity())) {
				pref.setIsAlertShowingInPVMUpgradeActivity(false);
				pref.setAlertTitleInPVMUpgradeActivity(null);
				pref.setAlertTextInPVMUpgradeActivity(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountSetupController.getInstance().removeListeners(this, mMessageListener);
		AccountSetupController.getInstance().unregisterReceivers(this);
		if (aDialog != null) {
			aDialog.dismiss();
			aDialog = null;
		}

		// Nulled after dismissing, so later startProgressBar or stopProgressBar calls fall through
		// their null checks.
		mProgressDialog.dismiss();
		mProgressDialog = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityRunning = true;
		// The flag is set first, so any showErrorDialog call made during this resume builds a live
		// dialog instead of writing to Preferences.
		AccountSetupController.getInstance().resumeActionInProgress(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here until the next onStart, showErrorDialog stores the message rather than showing
		// it.
		mIsActivityRunning = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreAlertDialogState();
	}

	@Override
	protected void onPause() {
		// Runs before super.onPause while aDialog still reports isShowing.
		saveAlertDialogState();
		super.onPause();
	}

	public boolean submit() {
		return true;
	}

	public void startProgressBar() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mButton != null) {
			mButton.setEnabled(false);
		}
	}

	public void stopProgressBar() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mButton != null) {
			mButton.setEnabled(true);
		}
	}

	private void showErrorDialog(String message) {
		showErrorDialog(null, message, false);
	}

	/**
	 * A null title hides both the title view and its divider. Any dialog already showing is
	 * dismissed first, so at most one is up.
	 */
	public void showErrorDialog(final String title, final String message, final boolean saveSate) {
		if (mIsActivityRunning) {
			if (aDialog != null && aDialog.isShowing()) {
				aDialog.dismiss();
			}
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);

			final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
			if (title != null) {
				TextView titleView = (TextView) layout.findViewById(R.id.title);
				titleView.setText(title);
			} else {
				layout.findViewById(R.id.title).setVisibility(View.GONE);
				layout.findViewById(R.id.title_divider).setVisibility(View.GONE);
			}
			TextView bodyView = (TextView) layout.findViewById(R.id.message);
			bodyView.setText(message);
			layout.findViewById(R.id.cancel_button).setVisibility(View.GONE);
			layout.findViewById(R.id.button_divider).setVisibility(View.GONE);
			layout.findViewById(R.id.ok_button).setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					onErrorDialogClicked();
				}
			});
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Kept so onPause can read its title and text back and onDestroy can dismiss it.
			aDialog = dialog;
		} else if (this instanceof PVMUpgradeActivity) {
			Preferences.getPreferences(this).setIsAlertShowingInPVMUpgradeActivity(true);
			Preferences.getPreferences(this).setAlertTitleInPVMUpgradeActivity(title);
			Preferences.getPreferences(this).setAlertTextInPVMUpgradeActivity(message);
		} else if (this instanceof EmailSetupActivity) {
			Preferences.getPreferences(this).setIsAlertShowingInEmailSetupActivity(true);
			Preferences.getPreferences(this).setAlertTitleInEmailSetupActivity(title);
			Preferences.getPreferences(this).setAlertTextInEmailSetupActivity(message);
		} else
        	Preferences.getPreferences(this).setErrorMessageForAccountSetup(message);
	}

	protected void onErrorDialogClicked() {
		// Default reaction to OK on an error dialog; subclasses may override it to stay on screen.
		finish();
	}

	/**
	 * Alert dialog state is saved when a containing activity pauses, and the state is restored when
	 * the activity is resumed. This is to survive screen orientation flips, etc. We use the fact
	 * that an alert dialog *exists* as a flag that it was up before the pause.
	 */
	private void saveAlertDialogState() {
		if (aDialog != null) {
			boolean isShowing = aDialog.isShowing();
			// Other subclasses save nothing here; their message slot was already cleared when it
			// was shown.
			if (this instanceof PVMUpgradeActivity) {
				Preferences.getPreferences(this).setIsAlertShowingInPVMUpgradeActivity(isShowing);
				if (isShowing) {
					String alertTitle = ((TextView) aDialog.findViewById(R.id.title)).getText().toString();
					Preferences.getPreferences(this).setAlertTitleInPVMUpgradeActivity(alertTitle);
					String alertMessage = ((TextView) aDialog.findViewById(R.id.message)).getText().toString();
					Preferences.getPreferences(this).setAlertTextInPVMUpgradeActivity(alertMessage);
				}
			} else if (this instanceof EmailSetupActivity) {
				Preferences.getPreferences(this).setIsAlertShowingInEmailSetupActivity(isShowing);
				if (isShowing) {
					String alertTitle = ((TextView) aDialog.findViewById(R.id.title)).getText().toString();
					Preferences.getPreferences(this).setAlertTitleInEmailSetupActivity(alertTitle);
					String alertMessage = ((TextView) aDialog.findViewById(R.id.message)).getText().toString();
					Preferences.getPreferences(this).setAlertTextInEmailSetupActivity(alertMessage);
				}
			}
		} else {
			// No dialog was built during this visit, so both flags are cleared and no stale alert
			// is replayed.
			Preferences.getPreferences(this).setIsAlertShowingInPVMUpgradeActivity(false);
			Preferences.getPreferences(this).setIsAlertShowingInEmailSetupActivity(false);
		}
	}

	/**
	 * Check for the existence of various saved states and restore them as needed.
	 */
	private void restoreAlertDialogState() {
		// Example: an error dialog is up in PVMUpgradeActivity and the screen rotates. onPause
		// stores true plus its title and text, the new instance's onCreate keeps them unless the
		// text is one of the two success messages, and the flag is then read here.
		if (this instanceof PVMUpgradeActivity) {
			if(Preferences.getPreferences(this).isAlertShowingInPVMUpgradeActivity()) {
				// onStart has already set mIsActivityRunning, so this shows a dialog rather than
				// storing the alert again.
				showErrorDialog(Preferences.getPreferences(this).getAlertTitleInPVMUpgradeActivity(),
						Preferences.getPreferences(this).getAlertTextInPVMUpgradeActivity(), false);
			}
		} else if (this instanceof EmailSetupActivity) {
			if(Preferences.getPreferences(this).isAlertShowingInEmailSetupActivity()) {
				showErrorDialog(Preferences.getPreferences(this).getAlertTitleInEmailSetupActivity(),
						Preferences.getPreferences(this).getAlertTextInEmailSetupActivity(), false);
			}
		} else {
			String em = Preferences.getPreferences(this).getErrorMessageForAccountSetup();
			if(em!=null) {
				showErrorDialog(em);
				// Cleared after showing so the generic message appears only once.
				Preferences.getPreferences(this).setErrorMessageForAccountSetup(null);
			}
		}

	}
}
