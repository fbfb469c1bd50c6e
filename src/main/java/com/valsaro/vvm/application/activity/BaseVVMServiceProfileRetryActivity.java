/*
 * Base for activities that receive VVM service-profile retry broadcasts and response-code
 * broadcasts only while in the foreground. onResume builds both receivers through Utility
 * factories and registers them, and onPause unregisters them, so every resume registers fresh
 * instances and each registration is paired with an unregister.
 */
package com.valsaro.vvm.application.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMContextWrapper;

public abstract class BaseVVMServiceProfileRetryActivity extends ActionBarActivity {
	BroadcastReceiver vvmEnableVVMResponseCodeReceiver;
	BroadcastReceiver vvmServiceProfileRetryReceiver;

	@Override
	protected void onResume() {
		super.onResume();

		vvmServiceProfileRetryReceiver = Utility.createVvmServiceProfileRetryReceiver(BaseVVMServiceProfileRetryActivity.this);
		registerReceiver(vvmServiceProfileRetryReceiver, new IntentFilter("com.valsaro.vvm.application.RequestVvmServiceProfileRetryBroadcast"));
		vvmEnableVVMResponseCodeReceiver = Utility.createVvmServiceProfileResponseCodeReceiver(this);
		registerReceiver(vvmEnableVVMResponseCodeReceiver, new IntentFilter("com.valsaro.vvm.intent.action.ACTION_HANDLE_VVM_SERVICE_PROFILE_RESPONSE_CODE"));

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(vvmServiceProfileRetryReceiver);
		unregisterReceiver(vvmEnableVVMResponseCodeReceiver);

	}
	/**
	 * Applies the same stored-language context wrapping as ActionBarActivity.
	 */
	protected void attachBaseContext(Context paramContext) {
		Preferences localPreferences = Preferences.getPreferences(paramContext);
		super.attachBaseContext(VVMContextWrapper.wrap(paramContext, localPreferences.getCurrentVVMLanguage()));
	}


	protected void removeFocusFromView(View objRemoveFocusView) {


		// Setting GONE and then VISIBLE in a row drops focus from the view. It always ends
		// VISIBLE, even if the view started out hidden.
		objRemoveFocusView.setVisibility(View.GONE);
		objRemoveFocusView.setVisibility(View.VISIBLE);

	}

}
