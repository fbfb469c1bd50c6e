/*
 * Screen for choosing the app language: device default, English or Spanish. Each option row's tick
 * mirrors Preferences. The default tick shows when isDefaultLanguage is set, and the English or
 * Spanish tick shows only when default is off and the stored code matches, ignoring case. Clicking
 * a row updates the preferences. If the stored language code changes, the activity finishes and
 * exits the process, so the next launch wraps its context with the new language through
 * attachBaseContext. Otherwise only the ticks are refreshed.
 */
package com.valsaro.vvm.application.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;

public class ChangeLanguageActivity extends BaseVVMServiceProfileRetryActivity  {
	private static final String TAG = ChangeLanguageActivity.class.getSimpleName();
	private View mDefaultLanguage;
	private View mEnglishLanguage;
	private View mSpanishLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VVMLog.d(TAG, "onCreate");

		setContentView(R.layout.change_language);

		// A row missing from the layout yields null, and updateUI then skips that option entirely.
		mDefaultLanguage = findViewById(R.id.default_language_view);
		 mEnglishLanguage = findViewById(R.id.english_language_view);
		 mSpanishLanguage = findViewById(R.id.spanish_language_view);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The action bar and option state are rebuilt on every resume.
		setupActionBar();
		updateUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Runs from onResume and after each click. It resets text, tick and click listener every time,
	 * so listeners are replaced, not stacked.
	 */
	private void updateUI() {
		VVMLog.d(TAG, "updateUI");

		final Preferences prefs = Preferences.getPreferences(ChangeLanguageActivity.this);

		VVMLog.d(TAG, "current App Language "+prefs.getCurrentVVMLanguage());
		VVMLog.d(TAG, "current device language "+Resources.getSystem().getConfiguration().locale.getLanguage());
		/**
		 * DEFAULT Option
		 */
		if (mDefaultLanguage != null) {
			TextView option = (TextView) mDefaultLanguage.findViewById(R.id.language_item_title);
			ImageView tickImage = (ImageView) mDefaultLanguage.findViewById(R.id.language_item_tickimage);
			if (option != null) {
				option.setText(R.string.default_language_title);
			}
			if (tickImage != null) {
				// check if language is default?
				if (prefs.isDefaultLanguage()) {
					VVMLog.d(TAG, "set current active option: DEFAULT");
					tickImage.setVisibility(View.VISIBLE);
				} else {
					tickImage.setVisibility(View.INVISIBLE);
				}
			}
			mDefaultLanguage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					prefs.setIsDefaultLanguage(true);
					// Compares against the system locale from Resources.getSystem, not the app's
					// wrapped configuration. Example: stored "es" with device language "en" stores
					// "en" and restarts. If the stored code already equals the device code, only
					// the tick moves.
					if (!prefs.getCurrentVVMLanguage().equalsIgnoreCase(Resources.getSystem().getConfiguration().locale.getLanguage())) {
						prefs.setCurrentVVMLanguage(Resources.getSystem().getConfiguration().locale.getLanguage());
						restartApplication();
					}
					// Reached only when no restart happened, because restartApplication ends the
					// process.
					updateUI();
				}
			});
		}

		/**
		 * ENGLISH Option
		 */
		if (mEnglishLanguage != null) {
			TextView option = (TextView) mEnglishLanguage.findViewById(R.id.language_item_title);
			ImageView tickImage = (ImageView) mEnglishLanguage.findViewById(R.id.language_item_tickimage);
			if (option != null) {
				option.setText(R.string.english_language_title);
			}
			if (tickImage != null) {
				// check if language is english?
				if (!prefs.isDefaultLanguage() && prefs.getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.EN.toString())) {
					VVMLog.d(TAG, "set current active option: ENGLISH");
					tickImage.setVisibility(View.VISIBLE);
				} else {
					tickImage.setVisibility(View.INVISIBLE);
				}
			}
			mEnglishLanguage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					prefs.setIsDefaultLanguage(false);
					// Example: with "es" stored, clicking English stores EN's string and restarts.
					// If English is already stored but the default flag was on, only the flag
					// clears and the tick moves to English.
					if (!prefs.getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.EN.toString())) {
						prefs.setCurrentVVMLanguage(VVMConstants.VVMLanguages.EN.toString());
						restartApplication();
					}
					updateUI();
				}
			});
		}

		/**
		 * SPANISH Option
		 */
		if (mSpanishLanguage != null) {
			TextView option = (TextView) mSpanishLanguage.findViewById(R.id.language_item_title);
			ImageView tickImage = (ImageView) mSpanishLanguage.findViewById(R.id.language_item_tickimage);
			if (option != null) {
				option.setText(R.string.spanish_language_title);
			}
			if (tickImage != null) {
				// check if language is spanish?
				if (!prefs.isDefaultLanguage()  && prefs.getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.ES.toString())) {
					VVMLog.d(TAG, "set current active option: SPANISH");
					tickImage.setVisibility(View.VISIBLE);
				} else {
					tickImage.setVisibility(View.INVISIBLE);
				}
			}
			mSpanishLanguage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					prefs.setIsDefaultLanguage(false);
					// Same flow as English, but matching against ES.
					if (!prefs.getCurrentVVMLanguage().equalsIgnoreCase(VVMConstants.VVMLanguages.ES.toString())) {
						prefs.setCurrentVVMLanguage(VVMConstants.VVMLanguages.ES.toString());
						restartApplication();
					}
					updateUI();

				}
			});
		}
	}

	/**
	 * Initial custom actionbar for language selection
	 */
	private void setupActionBar() {
		final ActionBarHelper actionBar = getActionBarHelper();

		// setupDefaultActionBar calls clearActionButtons again through setupActionBarLayout.
		actionBar.clearActionButtons();
		
		// Inflate the custom actionBar View and configure it
		actionBar.setupDefaultActionBar();
	}
	private void restartApplication() {
        VVMLog.d(TAG, "restartApplication()");

		// Finishes the activity and then ends the process with status 0. Nothing here relaunches
		// the app; the saved language is read on the next start.
		finish();
		    System.exit(0);
	}
}
