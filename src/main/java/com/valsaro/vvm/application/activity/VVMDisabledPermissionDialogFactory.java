/*
 * Builds a dialog that cannot be cancelled, shown when the app is disabled for lack of a
 * permission, and forces the user to choose between leaving and going to settings. The caller's
 * message goes to createSpannableText, which passes it to Utility.applyStyle with magenta and bold
 * styles keyed by the "@" marker. Continue finishes the activity's task affinity. Settings opens
 * this app's system details screen in a new, cleared task and finishes the current activity. The
 * click handlers and the dialog creation are protected methods, so subclasses can override them.
 */
package com.valsaro.vvm.application.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VVMDisabledPermissionDialogFactory {

	/**
	 * Key under which the highlight styles are handed to Utility.applyStyle.
	 */
	static final String STYLE_MARKER = "@";

	public Dialog getDialog(final Activity activity, String message) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		View dialogView = mLayoutInflater.inflate(R.layout.dialog_disabled_permission, null);

		final AlertDialog dialog = createAlertDialog(activity, dialogView);

		TextView textView = (TextView) dialogView.findViewById(R.id.title);
		textView.setText(R.string.vvm_disabled);

		TextView messageView = (TextView) dialogView.findViewById(R.id.message);
		messageView.setText(createSpannableText(activity, message));

		Button okButton = (Button) dialogView.findViewById(R.id.exit_but);
		okButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				continueClick(dialog, activity);
			}
		});

		Button settingsButton = (Button) dialogView.findViewById(R.id.set_button);
		settingsButton.setText(R.string.menu_settings);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsClick(dialog, activity);
			}
		});

		// Together with setCancelable(false), neither an outside touch nor back closes the dialog,
		// so one of the two buttons must be pressed.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

	protected void continueClick(AlertDialog dialog, Activity activity) {
		dialog.dismiss();
		// Finishes this activity and those below it in the task that share its affinity.
		ActivityCompat.finishAffinity(activity);
	}

	protected void settingsClick(AlertDialog dialog, Activity activity) {
		dialog.dismiss();
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" scheme plus this app's package name targets its own details page.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		// The flags start the settings screen in a fresh task with any existing task for it
		// cleared, and finish() then removes this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	@NonNull
	SpannableString createSpannableText(Context activity, String resource_str) {
		// Both styles go into one set, so marked text is coloured and bold at once.
		Set<CharacterStyle> textStyle = new HashSet<CharacterStyle>(2);
		textStyle.add(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tmus_magenta)));
		textStyle.add(new StyleSpan(Typeface.BOLD));
		Map<String, Set<CharacterStyle>> map = new HashMap<String, Set<CharacterStyle>>(1);
		map.put(STYLE_MARKER, textStyle);
		// The styled result is wrapped in a new SpannableString to match the @NonNull return.
		return new SpannableString(Utility.applyStyle(resource_str, map));
	}

	protected AlertDialog createAlertDialog(Activity activity, View dialogView) {
		return new AlertDialog.Builder(activity).setView(dialogView).create();
	}
}
