/*
 * Base activity that applies the saved app language to its context, listens for SIM swap,
 * error-code and IAM connection broadcasts, and passes action bar and permission work to helper
 * objects. onCreate registers the SIM swap and hex-code receivers, and onDestroy releases them, so
 * they stay active while the activity is paused or stopped. The IAM connection receiver is
 * registered in onStart and unregistered in onStop, so it only lives while the activity is
 * visible. PermissionActivityHelper is created in onCreate and then receives onResume, onPause and
 * permission results, so it must exist before those callbacks run.
 */
package com.valsaro.vvm.application.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMContextWrapper;
import com.valsaro.vvm.application.VVMSession;
import com.valsaro.vvm.application.activity.utils.StatusBarUtils;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYd;
import com.valsaro.vvm.application.permissions.PermissionActivityHelper;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.preferences.HexCodeReceiver;
import com.valsaro.vvm.application.receivers.IamConnectionErrorReceiver;

public abstract class ActionBarActivity extends FragmentActivity {
    /**
     * Replaced with a new instance on every onStart and unregistered in onStop, so at most one
     * registration is active at a time.
     */
    private IamConnectionErrorReceiver iamConnectionErrorReceiver;

    /**
     * Inner, non-static class so it can call the enclosing activity's onSimSwap. The action check
     * repeats the filter used when it is registered.
     */
    class SimSwapBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
		if (intent == null){
			return;
		}

		String action = intent.getAction();
            if ("com.valsaro.vvm.intent.action.SIM_SWAP".equals(action)) {
                ActionBarActivity.this.onSimSwap(context);
            }
        }
    }

    /**
     * Default reaction to a SIM swap is to close this activity. Subclasses may override it to
     * react differently.
     */
    protected void onSimSwap(Context context){
        finish();
    }

    private HexCodeReceiver hexCodeReceiver;
    protected SimSwapBroadcastReceiver mSimSwapReceiver;
    protected PermissionActivityHelper permissionActivityHelper;
    /**
     * Created by the field initializer, so the helper exists before onCreate and onPostCreate
     * forward calls to it.
     */
    final ActionBarHelper mActionBarHelper = new ActionBarHelper(this);

    protected ActionBarHelper getActionBarHelper() {
        return mActionBarHelper;
    }

    /**
     * Wraps the base context with the language stored in Preferences before the activity loads any
     * resources, so lookups go through that wrapper.
     */
    protected void attachBaseContext(Context paramContext) {
        Preferences localPreferences = Preferences.getPreferences(paramContext);
        super.attachBaseContext(VVMContextWrapper.wrap(paramContext, localPreferences.getCurrentVVMLanguage()));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.disableStrictMode();
        StatusBarUtils statusBarUtils = new StatusBarUtils();
        statusBarUtils.updateStatusBarColor(this);
        // Receivers registered here are unregistered only in onDestroy, not in onPause or onStop.
        registerSimSwapReceiver();
        registerHexCodeReceiver();
        // onResume, onPause, onStop and onRequestPermissionsResult all dereference this field, so
        // it must be assigned here before any of them run.
        permissionActivityHelper = new PermissionActivityHelper(this);
    }

    /**
     * IAMApp connection receiver
     */
    private void registerIamConnectionErrorReceiver() {
        // A fresh receiver is created on each start. onStop unregisters the previous instance,
        // which keeps registrations balanced across stop and start cycles.
        iamConnectionErrorReceiver = new IamConnectionErrorReceiver(ActionBarActivity.this);
        IntentFilter iamConnectionErrorIntentFilter = new IntentFilter("com.valsaro.vvm.intent.action.IAM_CONNECTION_PROBLEMS");
        registerReceiver(iamConnectionErrorReceiver, iamConnectionErrorIntentFilter);
    }

    private void registerSimSwapReceiver() {
        mSimSwapReceiver = new SimSwapBroadcastReceiver();
        IntentFilter simSwapIntentFilter = new IntentFilter("com.valsaro.vvm.intent.action.SIM_SWAP");
        registerReceiver(mSimSwapReceiver, simSwapIntentFilter);
    }

    private void registerHexCodeReceiver() {
        IntentFilter hexCodeReceiverFilter = new IntentFilter();
        hexCodeReceiverFilter.addAction("com.valsaro.vvm.intent.REST_ERROR_ACTION");
        hexCodeReceiverFilter.addAction("com.valsaro.vvm.intent.TMOID_ERROR_ACTION");
        hexCodeReceiverFilter.addAction("com.valsaro.vvm.intent.RETRIEVE_VVM_SERVICE_PROFILE_FAILED");
        hexCodeReceiver = new HexCodeReceiver();
        ActionBarActivity.this.registerReceiver(hexCodeReceiver, hexCodeReceiverFilter);
    }

    protected void onResume() {
        super.onResume();
        permissionActivityHelper.onResume();
        VVMSession.activityResumed(this);
        // Checked on every resume, so a draw-over permission that became enabled while the
        // activity was in the background is handled when it returns. The block runs only when
        // CallerYd is enabled, not yet authenticated, and the overlay setting is on. It then
        // notifies, persists the state and starts authentication, in that order.
        if (CallerYDVisbilityController.isCallerYdEnabled() && !CallerYd.getInstance(ActionBarActivity.this).isAuthenticated() && PermissionHandler.getInstance().isDrawOverlaySettingsOn()) {
            CallerYd.getInstance(ActionBarActivity.this).notifyOverlayPermissionChanged();
            CallerYd.getInstance(ActionBarActivity.this).persistOverlayPermissionState();
            CallerYd.getInstance(ActionBarActivity.this).handleCYDAuthenticationWhenDrawOverEnabled();
        }
    }

    protected void onPause() {
        super.onPause();
        permissionActivityHelper.onPause();
        VVMSession.activityPaused(this);
    }

    protected void onStart() {
        super.onStart();
        registerIamConnectionErrorReceiver();
    }

    protected void onStop() {
        super.onStop();
        // If the app-disabled dialog is showing when the activity stops, the activity finishes
        // rather than staying in the back stack.
        if (permissionActivityHelper.isAppDisabledDialogActive()) {
            finish();
        }
        if (iamConnectionErrorReceiver != null) {
            unregisterReceiver(iamConnectionErrorReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared after unregistering, so a later pass through this block skips the
        // unregister call.
        if (mSimSwapReceiver != null) {
            unregisterReceiver(mSimSwapReceiver);
            mSimSwapReceiver = null;
        }
        if (hexCodeReceiver != null) {
            ActionBarActivity.this.unregisterReceiver(hexCodeReceiver);
        }
        super.onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Forwarded after super so the helper can adjust the home and up icons once the action bar
        // is set up.
        mActionBarHelper.onPostCreate(savedInstanceState);
    }

    public void setOnNavigationListener(ActionBarHelper.OnNavigationListener listener) {
        mActionBarHelper.setOnNavigationListener(listener);
    }

    public void setSubtitle(CharSequence paramCharSequence) {
        mActionBarHelper.setSubtitle(paramCharSequence);
    }

    public void setSubtitle(int paramInt) {
        mActionBarHelper.setSubtitle(paramInt);
    }

    protected void setActionBarTitleMaxLines(int paramInt) {
        mActionBarHelper.setTitleMaxLines(paramInt);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is routed to the helper, and super is not called.
        permissionActivityHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty hook that subclasses can override to rebuild their action items.
     */
    public void refreshActionsItems() {
    }
}
