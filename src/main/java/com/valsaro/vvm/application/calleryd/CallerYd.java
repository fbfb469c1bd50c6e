/*
 * Adapts the CYD SDK for the app: initialize configures the SDK once, and getInstance keeps one
 * shared adapter bound to the first Context it receives. Turning the feature on or off goes
 * through enableOrDisable, which toggles the SDK's enabled flag only when the phone number is
 * already verified. Otherwise it runs an SMS challenge: startChallenge asks for SEND_SMS,
 * doChallenge registers a receiver and sends, and the SDK's ChallengeResponseHandler callbacks
 * below unregister it, report a Result and update the retry manager. The challenge-sent flag and
 * time in Preferences are shared across these steps and gate how often a challenge can be sent.
 * The overlay methods compare the current draw-over setting with the state last saved by
 * persistOverlayPermissionState.
 */
package com.valsaro.vvm.application.calleryd;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zaltevo.libcyd.CYDApplication;
import com.zaltevo.libcyd.CYDApplicationBuilder;
import com.zaltevo.libcyd.ChallengeFailureReason;
import com.zaltevo.libcyd.ChallengeFailureRemedyKind;
import com.zaltevo.libcyd.ChallengeResponseHandler;
import com.zaltevo.libcyd.SMSChallengeBroadcastReceiver;
import com.zaltevo.libcyd.SMSChallengeBroadcastReceiverOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionManager;
import com.valsaro.vvm.application.permissions.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter class for the CYD SDK.
 */
public class CallerYd implements ChallengeResponseHandler {

    /**
     * The reported app version is the version number followed by "-M" when Preferences marks the
     * app as migrated, otherwise "-L".
     */
    public static void initialize(@NonNull final Context context) {
        String versionSuffix = Preferences.getPreferences(context).isMVVMMigrated() ? "-M" : "-L";

        new CYDApplicationBuilder(context)
                .withAppId("com.elvalin.service.vvm")
                .withCallerYDPhoneStateReceiver()
                .withZalteVoFirebase()
                .withAppVersion(Utility.getVersionNumber(context) + versionSuffix)
                .initializeCallerYD();
        // end initialization of CallerYD
        VVMLog.d("VVM_CYD", "CallerYD initialization completed");
    }

    /**
     * The Context given on the first call is kept for the life of the shared object; later calls
     * ignore their argument.
     */
    public static CallerYd getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new CallerYd(context);
        }
        return instance;
    }

    public interface Listener {
        void onResult(final Result result);
    }

    /**
     * PERMISSIONS means SEND_SMS was refused, ERROR covers permission-check exceptions and
     * challenge failures.
     */
    public enum Result {
        SUCCESS,
        ERROR,
        PERMISSIONS
    }

    private static CallerYd instance;

    private Context context;

    /**
     * At most one receiver is registered at a time; it is non-null while a challenge is in flight
     * and cleared once a failure or completion callback arrives.
     */
    private SMSChallengeBroadcastReceiver smsChallengeReceiver;

    /**
     * A single slot: each enableOrDisable call replaces it, so the result of a pending challenge
     * goes to the most recent listener.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private CallerYdChallengeRetryManager callerYdChallengeRetryManager;

    /**
     * The constructor is public, so separate objects can exist alongside the shared one; each has
     * its own receiver, listener and retry manager.
     */
    public CallerYd(@NonNull final Context context) {
        this.context = context;
        this.callerYdChallengeRetryManager = new CallerYdChallengeRetryManager();
    }

    public void handleFirebaseOnMessageReceived(final RemoteMessage remoteMessage) {
        VVMLog.d("VVM_CYD", "CallerYD, check if push message should be handled.");
        // Only messages the SDK recognises as its own are forwarded; any other message is left
        // untouched.
        if (CYDApplication.isCYDMessage(remoteMessage)) {
            VVMLog.d("VVM_CYD", "CallerYD, detected CYD push message.");
            CYDApplication
                    .getInstance()
                    .handlePushMessage(context, remoteMessage.getData());
        }
    }

    public void handleFirebaseOnRefreshToken() {
        VVMLog.d("VVM_CYD", "CallerYD, refresh firebase token.");
        CYDApplication
                .getInstance()
                .refreshExistingToken(context);
    }

    /**
     * Enable or Disable CallerYd.
     */
    public void enableOrDisable(final boolean enable, @NonNull final Listener listener) {
        // The annotation does not stop a null at runtime, so it is rejected here before it can
        // replace the stored listener.
        if (listener == null) {
            throw new NullPointerException("Listener must be initialized.");
        }
        setListener(listener);
        if (isAuthenticated()) {
            getCYDApplicationInstance().setIsEnabled(context, enable);
            notifyListener(Result.SUCCESS);

            VVMLog.d("VVM_CYD", "CallerYD is now " + (enable ? "enabled" : "disabled"));
        } else {
            VVMLog.d("VVM_CYD", "CallerYD is not authenticated, starting challenge");
            // The requested enable value is not stored on this path; a successful challenge
            // reports SUCCESS without setting the enabled flag.
            startChallenge();
        }
    }

    public void resetAuthentication() {
        getCYDApplicationInstance().resetPhoneNumberVerification(context);
    }

    /**
     * Re-authenticates the user if needed, but only while the draw over
     * screen permission is granted.
     */
    public void handleCYDAuthenticationWhenDrawOverEnabled(){

        if (PermissionHandler
                .getInstance()
                .isDrawOverlaySettingsOn()){
            reauthenticateUserIfNotAuthenticated();
        }

    }

    /**
     * If the user is not authenticated:
     * 1: Call resetAuthentication
     * 2: Then startChallenge()
     */
    public void reauthenticateUserIfNotAuthenticated() {
        // Authentication is checked on this object, but reset and challenge run on the shared
        // object, so results go to the shared object's listener.
        CallerYd callerYd = CallerYd.getInstance(context);

        if(!isAuthenticated()) {
            VVMLog.d("VVM_CYD", "CallerYD, user not authenticated, starting authentication.");
            // Verification is reset first so the challenge starts from an unverified state in the
            // SDK.
            callerYd.resetAuthentication();
            callerYd.startChallenge();
        }
    }

    public boolean isAuthenticated() {
        return getCYDApplicationInstance().isPhoneNumberVerified(context);
    }

    public boolean isEnabled() {
        // Short-circuits: the SDK's enabled flag is read only when the number is verified, so an
        // unverified user always reports false.
        return isAuthenticated() && getCYDApplicationInstance().getIsEnabled(context);
    }

    /**
     * This method return true, if we detect any change in the state of overlay permission. The
     * change could be from ON to OFF or OFF to ON.
     */
    public boolean didOverlayPermissionChanged() {
        // Stays true until persistOverlayPermissionState saves the current setting, which becomes
        // the new baseline.
        boolean isOverlayPermissionPreviouslyEnabled = Preferences.getPreferences(context)
                .isOverlayPermissionEnabled();

        return PermissionHandler
                .getInstance()
                .isDrawOverlaySettingsOn() != isOverlayPermissionPreviouslyEnabled;
    }

    /**
     * If OVERLAY disabled --> Disable CYD
     *
     * @param listener The listener for this operation.
     */
    public void silentlyDisableCallerYDIfOverlayPermissionDisabled(final CallerYd.Listener listener) {
        if (!PermissionHandler
                .getInstance()
                .isDrawOverlaySettingsOn()) {
            // Goes through enableOrDisable, so when the number is not verified this starts a
            // challenge instead of disabling.
            CallerYd.getInstance(context).enableOrDisable(false, listener);
        }
    }

    /**
     * Notifies the CYD SDK about a change of the overlay permission, only while CallerYD is enabled.
     */
    public void notifyOverlayPermissionChanged() {
        //If CYD is enabled
        if (CallerYDVisbilityController.isCallerYdEnabled()) {
            CYDApplication
                    .getInstance()
                    .onOverlayPermissionChanged(context);
        }
    }

    /**
     * This should be called when there's change in overlay permission to persist the
     * state locally.
     */
    public void persistOverlayPermissionState() {
        Map<String, String> params = new HashMap<>();

        boolean overlayPermissionState = PermissionHandler
                .getInstance()
                .isDrawOverlaySettingsOn();

        params.put("Current Overlay Setting", Boolean.toString(overlayPermissionState));
        ExternalLogger.logEvent("Draw Overlay permission, changed", params);

        VVMLog.d("VVM_Analytics",
                "Draw Overlay permission, changed: " + overlayPermissionState);

        // Saving this value makes didOverlayPermissionChanged return false until the setting
        // changes again.
        Preferences
                .getPreferences(context)
                .setIsOverlayPermissionEnabled(overlayPermissionState);
    }

    public void startChallenge() {
        VVMLog.d("VVM_CYD", "CallerYD, Checking for SMS permission");
        // Allow a new challenge once a minute has passed since the last one was sent
        long diff = System.currentTimeMillis() - Preferences.getPreferences(context).getChallengeSentTime();
        // Example: a challenge sent 90000 ms ago clears the flag so doChallenge may send again;
        // one sent 30000 ms ago keeps the flag, and doChallenge then does nothing.
        if (diff >= 60000) {
            Preferences.getPreferences(context).setChallengeSentFlag(false);
        }
        // The result arrives asynchronously: granted leads to doChallenge, refused reports
        // PERMISSIONS, an exception reports ERROR.
        PermissionManager.checkPermissions(Manifest.permission.SEND_SMS, new ResultListener<Boolean>() {
            @Override
            public void onResult(final Boolean granted) {
                if (granted) {
                    doChallenge();
                } else {
                    VVMLog.d("VVM_CYD", "CallerYD, SMS permission not granted");
                    notifyListener(Result.PERMISSIONS);
                }
            }

            @Override
            public void onException(Exception exception) {
                notifyListener(Result.ERROR);
            }
        });
    }

    /**
     * do the callerYD SMS challenge
     */
    @VisibleForTesting()
    void doChallenge() {
        // Returns without notifying the listener, so callers get no Result on these API levels.
        if (Build.VERSION.SDK_INT < 16) {
            VVMLog.v("VVM_CYD", "CallerYD challenge not started, api level too low");
            return;
        }

        Preferences preferences = Preferences.getPreferences(context);
        // A set flag means a challenge is treated as in flight; the call returns silently.
        if (!preferences.getChallengeSentFlag()) {
            String phoneNumber = getMsisdn();

            long diff = System.currentTimeMillis() - preferences.getChallengeSentTime();
            // Either the stored MSISDN matches this sentinel or too little time has passed since
            // the last send; the retry manager counts a failure but the listener is not notified.
            if ("ZZZZ_TMO_INVALID_MSISDN_AAAA".equals(phoneNumber) || diff < CallerYdChallengeRetryManager.MINIMAL_RETRY_TIMEOUT) {
                VVMLog.d("VVM_CYD", "Unknown MSISDN or too many retries. CallerYD SMS challenge not allowed at the moment.");
                callerYdChallengeRetryManager.onChallengeFail(context);
                return;
            }

            VVMLog.d("VVM_CYD", "CallerYD SMS challenge started");

            // The previous receiver is unregistered before being replaced so two receivers are
            // never registered for the same challenge flow.
            if (this.smsChallengeReceiver != null) {
                this.smsChallengeReceiver.unregister(this.context);
            }
            this.smsChallengeReceiver = getSMSChallengeBroadcastReceiver(this);
            this.smsChallengeReceiver.register(this.context, SMSChallengeBroadcastReceiverOptions.None);
            this.smsChallengeReceiver.begin(this.context, phoneNumber);
            // Flag and time are written only after begin, and they feed the checks in
            // startChallenge and above.
            preferences.setChallengeSentFlag(true);
            preferences.setChallengeSentTime(System.currentTimeMillis());
        }
    }

    /**
     * Overridable so tests can supply their own receiver.
     */
    protected SMSChallengeBroadcastReceiver getSMSChallengeBroadcastReceiver(ChallengeResponseHandler handler) {
        return new SMSChallengeBroadcastReceiver(handler);
    }

    protected String getMsisdn() {
        return Preferences.getPreferences(context).getMsisdn();
    }

    /**
     * With no listener set the result is dropped.
     */
    protected void notifyListener(Result result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    protected CYDApplication getCYDApplicationInstance() {
        return CYDApplication.getInstance();
    }

    @Override
    public void onChallengeInitiationSucceeded(@NonNull final Object sender) {
        VVMLog.d("VVM_CYD", "CallerYD challenge initiation succeeded");
        // Only the flag is cleared: the receiver stays registered and the listener waits for the
        // completion callback.
        Preferences.getPreferences(context).setChallengeSentFlag(false);
    }

    @Override
    public void onChallengeInitiationFailed(@NonNull final Object sender, @NonNull final ChallengeFailureReason reason, @NonNull final ChallengeFailureRemedyKind kind) {
        // Clearing the flag lets a later startChallenge send again, though the minimum retry time
        // check in doChallenge still applies.
        unregisterReceiverAndNotifyResult(Result.ERROR);
        VVMLog.d("VVM_CYD", "CallerYD challenge initiation failed " + reason.name());
        Preferences.getPreferences(context).setChallengeSentFlag(false);
    }

    @Override
    public void onChallengeCompletionSucceeded(@NonNull final Object sender) {
        // The listener is notified before silentlyDisableCallerYDIfOverlayPermissionDisabled,
        // which would replace it with an empty listener through enableOrDisable.
        unregisterReceiverAndNotifyResult(Result.SUCCESS);
        VVMLog.d("VVM_CYD", "CallerYD challenge completion succeeded");
        silentlyDisableCallerYDIfOverlayPermissionDisabled(new Listener() {
            @Override
            public void onResult(Result result) {

            }
        });
    }

    @Override
    public void onChallengeCompletionFailed(@NonNull final Object sender, @NonNull final ChallengeFailureReason reason, @NonNull final ChallengeFailureRemedyKind kind) {
        // The sent flag stays set here, so a new challenge waits for the one-minute reset in
        // startChallenge.
        unregisterReceiverAndNotifyResult(Result.ERROR);
        VVMLog.d("VVM_CYD", "CallerYD challenge completion failed " + reason.name());
    }

    /**
     * Order: unregister, notify, then update the retry manager; a PERMISSIONS result would touch
     * neither retry path.
     */
    private void unregisterReceiverAndNotifyResult(Result result) {
        if (smsChallengeReceiver != null) {
            VVMLog.d("VVM_CYD", "unregister smsChallengeReceiver");
            smsChallengeReceiver.unregister(context);
            smsChallengeReceiver = null;
        } else {
            VVMLog.d("VVM_CYD", "smsChallengeReceiver is null, do not call unregister");
        }
        notifyListener(result);

        if (result.equals(Result.SUCCESS)) {
            callerYdChallengeRetryManager.onChallengeSucceeded(context);
        } else if (result.equals(Result.ERROR)) {
            callerYdChallengeRetryManager.onChallengeFail(context);
        }
    }

}
