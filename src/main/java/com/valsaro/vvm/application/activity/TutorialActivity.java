/*
 * Shows a full-screen tutorial tip that closes itself after a delay or on any tap, and records
 * shown tips in the "tips" shared preferences. The mode extra picks the layout: MESSAGE closes
 * after 4 s, LOCATED_TIP places a 200 dp popup at a passed position, and any other mode shows the
 * menu tip; modes other than MESSAGE close after 5 s. isTipShown reads the same preferences that
 * onResume writes, so callers can skip tips already seen.
 */
package com.valsaro.vvm.application.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.VVMLog;

public class TutorialActivity extends Activity {
	private Handler mHandler = new Handler();
	private Runnable mFinisher;

	public static final int MESSAGE = 1;
	public static final int MENU = 2;
	public static final int LOCATED_TIP = 3;


	private static final String TAG = "TutorialActivity";
	
	/**
	 * Values stored under "tipsState" for the menu tip.
	 */
	private static final int TIP_START = 0;
	private static final int TIP_MENU_SHOWN = 0x00000001;
	
	private int mMode;
	
	public static void actionTutorial(Context context, int mode) {
		Intent target = new Intent(context, TutorialActivity.class);
		target.putExtra("mode", mode);
		context.startActivity(target);
	}
	
	public static void displayLocatedTip(Context context, int mode, int[] location) {
		Intent target = new Intent(context, TutorialActivity.class);
		target.putExtra("mode", mode);
		target.putExtra("location", location);
		context.startActivity(target);
	}

	/**
	 * Modes other than MESSAGE and MENU always report true.
	 */
	public static boolean isTipShown(Context context, int mode) {
		SharedPreferences tips = context.getSharedPreferences("tips", MODE_PRIVATE);
		if (mode == MESSAGE) {
			return tips.getBoolean("tipShown", false);
		}
		if (mode == MENU) {
			return tips.getInt("tipsState", TIP_START) == TIP_MENU_SHOWN;
		}
		return true;
	}

	@Override
	protected void attachBaseContext(Context baseContext)
	{
		// Wraps the context with the language chosen in the app's preferences before any resources
		// load.
		super.attachBaseContext(VVMContextWrapper.wrap(baseContext, Preferences.getPreferences(baseContext).getCurrentVVMLanguage()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int duration = 5000;
		Intent intent = getIntent();
		// A missing extra falls back to 2, the MENU mode.
		mMode = intent.getIntExtra("mode", 2);
		VVMLog.d(TAG, "Mode: " + mMode);
		int layout = R.layout.tutorial_menu;
		switch (mMode) {
			case MESSAGE:
				layout = R.layout.tutorial_message;
				duration = 4000;
				break;
			case LOCATED_TIP:
				layout = R.layout.tutorial_located_tip;
				break;
			default:
				break;
		}
		View view = getLayoutInflater().inflate(layout, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Removes the pending auto-close before finishing on tap.
				mHandler.removeCallbacks(mFinisher);
				finish();
			}
		});
		setContentView(view);
		if (mMode == LOCATED_TIP) {
			TextView popup = (TextView) findViewById(R.id.menuTip);
			// Holds x then y, used as the popup's left and top margins.
			int[] location = intent.getIntArrayExtra("location");

			DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int tipWidth = (int) (200 * getApplication().getResources().getDisplayMetrics().density);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tipWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The right margin fills the rest of the width; on a 1080 px screen at density 3 the
			// tip is 600 px wide, so x = 100 gives 1080 - 600 - 100 = 380.
			params.setMargins(location[0], location[1], screenWidth - tipWidth - location[0], 0);

			popup.setLayoutParams(params);
		}

		mFinisher = new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};
		mHandler.postDelayed(mFinisher, duration);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		VVMLog.d("VVM_Analytics", "TutorialActivity.java:onStart start session");
		ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		VVMLog.d("VVM_Analytics", "TutorialActivity.java:onStop stop session");
		ExternalLogger.onEndSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Written on resume, so the tip counts as shown even if it is closed at once.
		if (mMode == MESSAGE) {
			SharedPreferences.Editor editor = getSharedPreferences("tips", MODE_PRIVATE).edit();
			editor.putBoolean("tipShown", true);
			editor.commit();
		}
		else if (mMode == MENU) {
			SharedPreferences.Editor editor = getSharedPreferences("tips", MODE_PRIVATE).edit();
			editor.putInt("tipsState", TIP_MENU_SHOWN);
			editor.commit();
		}
	}
}
