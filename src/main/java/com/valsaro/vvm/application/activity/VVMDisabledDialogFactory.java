/*
 * Builds the "VVM disabled" AlertDialog from the dialog_view layout. The title is fixed, the
 * message comes from the caller, the OK button simply dismisses, and the second button dismisses
 * and then opens SettingsActivity. A static flag shared by every instance records visibility, and
 * a dismiss listener resets it. The factory itself only ever clears the flag and leaves setting it
 * to callers.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.vvm.application.R;

public class VVMDisabledDialogFactory {

	public Dialog getDialog(final Context context, String message) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View dialogView = mLayoutInflater.inflate(R.layout.dialog_view, null);

		final AlertDialog dialog = createDialog(context, dialogView);

		TextView textView = (TextView) dialogView.findViewById(R.id.title);
		textView.setText(R.string.vvm_disabled);

		TextView messageView = (TextView) dialogView.findViewById(R.id.message);
		messageView.setText(message);

		Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The layout's cancel_button is relabelled and reused as the settings button.
		Button settingsButton = (Button) dialogView.findViewById(R.id.cancel_button);
		settingsButton.setText(R.string.menu_settings);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first fires the dismiss listener, so the visibility flag is cleared
				// before settings opens.
				dialog.dismiss();
				settingsClick(dialog, context);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				setDialogVisible(false);
			}
		});

		// Only MainActivity gets the "continue" label; every other context falls through to "not
		// now".
		if (context instanceof MainActivity) {
			okButton.setText(R.string.vvm_continue);
		} else if (context instanceof GreetingViewActivity) {
			okButton.setText(R.string.not_now);
		} else if (context instanceof GreetingsActivity) {
			okButton.setText(R.string.not_now);
		} else {
			okButton.setText(R.string.not_now);
		}
		// Back still cancels the dialog, and cancelling also triggers the dismiss listener that
		// clears the flag.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Overridable hook; the dialog argument is unused here.
	 */
	protected void settingsClick(AlertDialog dialog, Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Static, so the value is shared across all factory instances and activities.
	 */
	private static boolean dialogVisible;

	public AlertDialog createDialog(Context context, View dialogView) {
		AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
		return dialog;
	}

	public static boolean isDialogVisible() {
		return dialogVisible;
	}

	public static void setDialogVisible(boolean dialogVisible) {
		VVMDisabledDialogFactory.dialogVisible = dialogVisible;
	}

}
