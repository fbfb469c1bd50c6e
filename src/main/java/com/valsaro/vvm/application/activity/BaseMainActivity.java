/*
 * Runs the voicemail inbox screen. Four fragments share one container: the plain list, the list
 * grouped by sender, the multi-delete selector and the play-all player, and only their visibility
 * changes after onCreate. mMode picks which list is visible, and mCurrentMode holds the single
 * active action mode, which swaps the delete or player fragment in place of that list. Sync
 * broadcasts reach mSyncReceiver, which calls syncStarted and syncCompleted to drive the spinner
 * and status line, and a 90 s timeout ends a sync as failed. Deletion first flags rows
 * DELETE_PENDING, then an undo dialog either clears the flag or deletes the rows. Lifecycle
 * callbacks pair their registrations: onResume with onPause, onStart with onStop, and onCreate
 * with onDestroy.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.valsaro.vvm.Build;
import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.SmsController;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.VVMNotification;
import com.valsaro.vvm.application.activity.dialogs.ConfirmationDialogBuilder;
import com.valsaro.vvm.application.activity.dialogs.UpdateDialog;
import com.valsaro.vvm.application.activity.setup.WelcomeActivity;
import com.valsaro.vvm.application.activity.utils.ExecuteCallerYDChallenge;
import com.valsaro.vvm.application.activity.utils.NetworkUtils;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.brands.BrandInfo;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYd;
import com.valsaro.vvm.application.calleryd.CallerYdBeaconSender;
import com.valsaro.vvm.application.calleryd.OverlayPermissionHandler;
import com.valsaro.vvm.application.common.VersionUtility;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.configuration.ConfigurationRequest;
import com.valsaro.vvm.application.connectivity.Connectivity;
import com.valsaro.vvm.application.export.ImportExportController;
import com.valsaro.vvm.application.gcm.GcmRefreshUtil;
import com.valsaro.vvm.application.gcm.InboxSyncSolicitor;
import com.valsaro.vvm.application.gcm.PushNotificationController;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.ResultListener;
import com.valsaro.vvm.application.preferences.HexErrorCodeGenerator;
import com.valsaro.vvm.application.service.MailService;
import com.valsaro.vvm.application.sms.SmsContract;
import com.valsaro.vvm.sit.SITController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Main activity that shows the inbox view
 *
 */
public class BaseMainActivity extends BaseVVMServiceProfileRetryActivity implements
		ActionBarHelper.OnNavigationListener,
		VoicemailsDeleteFragment.ActionFinishedListener,
		VoicemailListFragment.OnPullDownRefreshListener {
	
	/**
	 * Delay to hide the trial indicator
	 */
	private static final int HIDE_NEW_TRIAL_INDICATOR_DELAY = 30000; //30 sec.
	private static final String TAG = "BaseMainActivity";
	/**
	 * Key for mMode, used both in the SharedPreferences file named by SORT_ORDER_KEY and in the
	 * saved-instance bundle.
	 */
	private static final String MODE_KEY = "inboxMode";
	/**
	 * Serves as the SharedPreferences file name and as the key of the sort order inside that file;
	 * see savePrefs and onResume.
	 */
	private static final String SORT_ORDER_KEY = "sortOrder";
	/**
	 * Fragment tag of the undo dialog; showUndoToast adds the dialog under it and onPause looks it
	 * up by it.
	 */
	private static final String UNDO_TAG = "undo";

	/**
	 * Values of mMode. onNavigationItemSelected stores its naviId directly as mMode, so navigation
	 * ids must use these same numbers.
	 */
	public static final int INBOX_MODE = 0;
	public static final int GROUPED_MODE = 1;
	/**
	 * Boolean intent extra read in onStart; when true, no automatic sync is started even if none
	 * has happened yet.
	 */
	public static final String SUPPRESS_SYNC_ON_START = "syncOnStart";	

	/**
	 * Created with the activity on the main thread, so the refresh timeout posted to it runs on
	 * the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Epoch milliseconds of the last successful sync. 0 means never synced: onStart then starts a
	 * sync, and syncCompleted writes no refreshed-at line.
	 */
	private long mLastSynced;
	/**
	 * One of the VVMConstants.SortType values. onResume loads it, changeSort changes it and
	 * savePrefs persists it.
	 */
	private int mSortOrder;

	/**
	 * Created and added in onStart, removed and nulled in onStop; the null checks make repeated
	 * calls do nothing.
	 */
	private AudioController.SpeakerphoneStateChangeListener mSpeakerStateListener =
		null;

	/**
	 * Pending refresh-timeout runnable, or null when none is scheduled; only startRefreshTimeout
	 * sets it and only cancelRefreshTimeout clears it.
	 */
	private Runnable mUiTimeoutTask;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so sync broadcasts still update the
	 * status line while the activity is paused or stopped.
	 */
	private BroadcastReceiver mSyncReceiver;

	/**
	 * The spinner's visibility doubles as the syncing flag read by isSyncing.
	 */
	private ProgressBar mSyncSpinner;
	private TextView mSyncStatus;
	private TextView mTrialDaysLeftStatus;
	/**
	 * updateTrialStatus switches between this indicator and mTrialDaysLeftStatus in the status
	 * bar.
	 */
	private TextView mNewTrialIndicator;
	
	/**
	 * Created in onCreate, registered with LocalBroadcastManager in onStart and unregistered in
	 * onStop; every broadcast reruns updateTrialStatus.
	 */
	private BroadcastReceiver mUserStatusReceiver;
	
	/**
	 * Hidden while an action mode is active and made visible again by applyInboxMode.
	 */
	private View mStatusBar;

	/**
	 * Navigation adapter built in onCreate from R.array.navi_list, with the platform spinner
	 * drop-down layout for its open list.
	 */
	private ArrayAdapter<CharSequence> mList;

	/**
	 * The four fragments below are created once in onCreate and added to the same container; after
	 * that only hide and show transactions change what is on screen.
	 */
	private VoicemailListFragment mListFragment;
	private VoicemailsGroupSenderFragment mGroupSenderFragment;
	private VoicemailsDeleteFragment mDeleteFragment;
	private ListPlayerFragment mPlayerFragment;

	//whether to show Inbox or Grouped by Sender viewer
	private int mMode;

	/**
	 * Non-null while delete or play-all mode is active. Its viewFragment then replaces the list,
	 * and a back press calls its onStopActionMode instead of leaving.
	 */
	private ActionModeSupport mCurrentMode;
	
	/**
	 * Inbox table of the VVM content provider; target of the DELETE_PENDING updates, of the final
	 * deletes and of the per-sender query in doPositiveClick.
	 */
	private Uri MESSAGE_URI = Uri.withAppendedPath(
			VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
			"Inbox");
	
	/**
	 * Queried once in onCreate to read LAST_SYNC_TIME.
	 */
	private Uri SYNC_STATUS_URI = Uri.withAppendedPath(
	        VVMConstants.SYNC_STATUS_PROVIDER_URI,
	        "Inbox");

	/**
	 * Created lazily in handleGcmRegistration on resume. gcmRegistrationReceiver dereferences it,
	 * and that receiver is registered only after this field is set.
	 */
	private PushNotificationController pushNotificationController;
	/**
	 * Created in onCreate; it backs the debug import/export menu entry and gets the permission
	 * results that this class does not consume.
	 */
	private ImportExportController importExportController;

	/**
	 * offlineDialog, whatsNewDialog, callerYdWhatsNewDialog and dataSaverInfoDialog are dismissed
	 * and cleared in onDestroy; menuInboxDialog is closed through dismissMenu.
	 */
	private Dialog offlineDialog;
	private Dialog disabledDialog;
	private Dialog whatsNewDialog;
	private Dialog callerYdWhatsNewDialog;
	private Dialog callerYdCancelDialog;
	private Dialog menuInboxDialog;
	private Dialog dataSaverInfoDialog;

	/**
	 * Built in onCreate, registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver gcmRegistrationReceiver;

	/**
	 * Reads the spinner set by syncStarted and hidden by syncCompleted; needs onCreate to have
	 * run, because mSyncSpinner is looked up there.
	 */
	public boolean isSyncing() {
		return mSyncSpinner.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shared singleton; its isWriteSettingsOn check decides throughout this class whether syncs
	 * start and whether sync errors are reported.
	 */
	private PermissionHandler mPermissionHandler = PermissionHandler.getInstance();

	/**
	 * A SIM swap sends the user back to the welcome flow and closes the inbox.
	 */
	@Override
	protected void onSimSwap(Context context) {
		startActivity(new Intent(context, WelcomeActivity.class));
		finish();
	}

	/**
	 * Reuses the generic dialog_view layout with only an OK button: cancel and its divider are
	 * hidden, and OK just dismisses.
	 */
	private Dialog createOfflineDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
		// The dialog is created before the click listener so the anonymous handler can capture it
		// as a final local.
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(contentView)
				.create();

		((TextView) contentView.findViewById(R.id.title)).setText(R.string.offline_dialog_title);
		((TextView) contentView.findViewById(R.id.message)).setText(R.string.offline_dialog_message);
		contentView.findViewById(R.id.cancel_button).setVisibility(View.GONE);
		contentView.findViewById(R.id.button_divider).setVisibility(View.GONE);
		
		contentView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * Same one-button layout as the offline dialog, with HTML message text styled as WelcomeText.
	 * Returns null when the message resource is empty.
	 */
	protected Dialog createWhatsNewDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(contentView)
				.create();

		((TextView) contentView.findViewById(R.id.title)).setText(R.string.whats_new_upgrade_title);

		String message = getString(R.string.whats_new_upgrade_message_html);
		// An empty message means no popup. Returning here also skips saveLatestVersion, and
		// handleWhatsNewPopup checks for the null.
		if(TextUtils.isEmpty(message))
		{
			return null;
		}

		((TextView) contentView.findViewById(R.id.message)).setText(Html.fromHtml(message));
		((TextView) contentView.findViewById(R.id.message)).setTextAppearance(this, R.style.WelcomeText);
		contentView.findViewById(R.id.cancel_button).setVisibility(View.GONE);
		contentView.findViewById(R.id.button_divider).setVisibility(View.GONE);
		
		contentView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Runs while the dialog is built rather than when OK is pressed.
		VersionUtility.saveLatestVersion(this);
		return dialog;
	}

	/**
	 * Builds and shows the full-screen CallerYd what's-new dialog and returns it, so
	 * handleCallerYD can store it in callerYdWhatsNewDialog. Returns null without showing anything
	 * when CallerYd is not enabled.
	 */
	private Dialog showCallerYdWhatsNewDialog() {
		if (!CallerYDVisbilityController.isCallerYdEnabled()) {
			// Beacon 257 goes out with a different second value on each branch of this flow: 1
			// here, 0 when the dialog is built, 3 when enabling proceeds and 4 for maybe-later.
			CallerYdBeaconSender.send(257, 1, getApplicationContext());

			return null;
		}

		final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_view_whats_new, null);
		CallerYdBeaconSender.send(257, 0, getApplicationContext());

		// A plain Dialog with the platform black full-screen no-title theme, instead of an
		// AlertDialog.
		final Dialog CYDWhatsNewDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		CYDWhatsNewDialog.setContentView(contentView);

		contentView.findViewById(R.id.enable_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                VVMLog.d("VVM_CYD", "Clicked enable button in Whats new Dialog");
                // Below Jelly Bean no challenge is started. showSimpleDialog explains this, and
                // its OK button finishes activation and asks for contacts.
                if (Utility.apiLevelLowerThanJellyBean()) {
                    VVMLog.d("VVM_CYD", "CallerYD challenge not started in What's new Dialog, api level too low");
                    showSimpleDialog(CYDWhatsNewDialog);
                    return;
                }
				// Closes the dialog and runs checkTip before any permission prompt appears.
				proceedWithActivation(CYDWhatsNewDialog);
				// True means a call-log permission request was opened, so the contacts and overlay
				// steps are skipped in this handler.
				if (Utility.requestCallLogPermission(BaseMainActivity.this)) {
                    return;
                }
				askForReadContactsPermissions();
				handleOverlayPermission();
            }
		});


		Button maybeLaterButton = (Button) contentView.findViewById(R.id.maybe_later_button);
		// When overlay drawing is already allowed, maybe-later is hidden and enable is the only
		// choice.
		if (PermissionHandler.getInstance().isDrawOverlaySettingsOn()) {
			maybeLaterButton.setVisibility(View.GONE);
		} else {
			// Maybe-later still finishes activation and asks for contacts, but skips the overlay
			// step and CallerYd enabling, and shows the disabled message.
			maybeLaterButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallerYdBeaconSender.send(257, 4, getApplicationContext());
					Toast.makeText(getApplicationContext(),
							R.string.eci_disabled_dialog_message,
							Toast.LENGTH_SHORT).show();

					proceedWithActivation(CYDWhatsNewDialog);
					askForReadContactsPermissions();
				}
			});
		}

		// Shown here, before returning, so callers receive a dialog that is already visible.
		CYDWhatsNewDialog.show();

		return CYDWhatsNewDialog;
	}

	/**
	 * Records the CallerYd what's-new dialog as displayed, so handleCallerYD's
	 * isCallerYdWhatsNewDialogDisplayed check can skip it later. Dismissal comes before checkTip,
	 * which returns early while callerYdWhatsNewDialog is still showing.
	 */
	private void proceedWithActivation(Dialog CYDWhatsNewDialog) {
		saveCallerYdWhatsNewDialogDisplayed();
		CYDWhatsNewDialog.dismiss();
		checkTip();
	}

	/**
	 * Notice for devices below Jelly Bean. It cannot be cancelled by back or by touching outside,
	 * so OK is the only exit.
	 */
	private void showSimpleDialog(final Dialog dialogToDismiss) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.simple_dialog_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(contentView)
				.create();

		((TextView) contentView.findViewById(R.id.message)).setText(R.string.eci_api_too_low);
		contentView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes activation on the what's-new dialog passed in, not on this notice,
				// which has already been dismissed.
				proceedWithActivation(dialogToDismiss);
				askForReadContactsPermissions();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * If requestOverlayPermission returns true, a permission screen was opened and the flow
	 * resumes in onActivityResult. Otherwise CallerYd is enabled at once, and the listener reports
	 * the result as a toast or a log line.
	 */
	private void handleOverlayPermission() {
        if (OverlayPermissionHandler.requestOverlayPermission(BaseMainActivity.this)) {
            VVMLog.v("VVM_CYD", "CallerYD, opened request for overlay permission");
            return;
        }
		CallerYdBeaconSender.send(257, 3, getApplicationContext());

        // The Listener reports the outcome later; SUCCESS and ERROR show toasts, and PERMISSIONS
        // is only logged.
        CallerYd.getInstance(BaseMainActivity.this).enableOrDisable(true, new CallerYd.Listener() {
			@Override
			public void onResult(CallerYd.Result result) {
			    switch (result) {
					case SUCCESS:
						Toast.makeText(BaseMainActivity.this,
							R.string.eci_enabled_dialog_message,
							Toast.LENGTH_SHORT).show();
					break;
					case PERMISSIONS:
						VVMLog.v("VVM_CYD", "CallerYD, SMS permission is not granted");
                    break;
					case ERROR:
						Toast.makeText(BaseMainActivity.this,
							R.string.eci_challenge_problems,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		VVMLog.v("VVM_CYD", "CallerYD, Overlay permission is granted or android version is below M");
    }

	/**
	 * Reacts only to overlay request codes. After the user returns from the overlay screen, the
	 * permission is checked again; if granted, forceSMSPermissionHack starts the challenge,
	 * otherwise the disabled toast appears.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (OverlayPermissionHandler.isOverlayCode(requestCode)) {
            VVMLog.v("VVM_CYD", "CallerYD, closed overlay permission view");
            if (PermissionHandler.getInstance().isDrawOverlaySettingsOn()) {
                VVMLog.v("VVM_CYD", "CallerYD, overlay permission is granted, starting challenge");
                forceSMSPermissionHack();
            } else {
                VVMLog.v("VVM_CYD", "CallerYD, overlay permission is not granted");
                Toast.makeText(this, R.string.eci_disabled_dialog_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * Asks for READ_CONTACTS only when it is missing and write settings are on. On the runtime
	 * permission model it requests with code 0; on older models it broadcasts that the permission
	 * is missing.
	 */
	private void askForReadContactsPermissions() {
		if (!mPermissionHandler.isPermissionGranted("android.permission.READ_CONTACTS")
				&& mPermissionHandler.isWriteSettingsOn()) {
			if (PermissionHandler.isNewPermissionModelActive()) {
				ActivityCompat.requestPermissions(BaseMainActivity.this,
						new String[]{"android.permission.READ_CONTACTS"},
						0);
			} else {
				mPermissionHandler.broadcastPermissionMissing("android.permission.READ_CONTACTS");
			}
		}
	}

	/**
	 * Starts the CallerYd challenge only when the feature is enabled and a network is connected.
	 * Without a network it shows the challenge-problems toast and only logs.
	 */
	private void forceSMSPermissionHack() {
		if (CallerYDVisbilityController.isCallerYdEnabled()) {
			if (NetworkUtils.isNetworkConnected(this)) {
				new ExecuteCallerYDChallenge(this).onExecute();
			} else {
				VVMLog.d("VVM_CYD", "CallerYD challenge not started, network connection is unavailable");
				Toast.makeText(this, R.string.eci_challenge_problems, Toast.LENGTH_SHORT).show();
			}
		} else {
			VVMLog.d("VVM_CYD", "CallerYD is not enabled");
		}
	}

	/**
	 * Builds the cancel dialog lazily on first use and reuses it afterwards; show is skipped when
	 * it is already visible.
	 */
	private void showCallerYdCancelDialog(){
		if (callerYdCancelDialog != null) {
			if (!callerYdCancelDialog.isShowing()) {
				callerYdCancelDialog.show();
			}
		} else {
			createCallerYdCancelDialog();
			callerYdCancelDialog.show();
		}
	}

	/**
	 * Repeats proceedWithActivation's steps for callerYdWhatsNewDialog, which must be non-null
	 * here. It also drops callerYdCancelDialog, so the next showCallerYdCancelDialog builds a new
	 * one.
	 */
	private void closeCallerYdDialog() {
		saveCallerYdWhatsNewDialogDisplayed();
		callerYdWhatsNewDialog.dismiss();
		callerYdCancelDialog = null;
		checkTip();
	}

	private void createCallerYdCancelDialog() {
		// Only the positive button gets a listener, and it runs closeCallerYdDialog.
		callerYdCancelDialog = new ConfirmationDialogBuilder(this)
		.setTitle(getString(R.string.cyd_whats_new_cancel_dialog_title))
		.setMessage(getString(R.string.cyd_whats_new_cancel_dialog_message))
		.setPositiveButtonClickListener(new ConfirmationDialogBuilder.OnClickListener() {

			@Override
			public void onClick() {
				closeCallerYdDialog();
			}
		}).create();
	}

	private void saveCallerYdWhatsNewDialogDisplayed() {
		VersionUtility.saveCallerYdWhatsNewDialogDisplayed(this);
	}
	
	/**
	 * Get current Mode.
	 */
	public int getMode() {
		return mMode;
	}

	/**
	 * Keeps at most one timeout pending by removing any earlier one first. If cancelRefreshTimeout
	 * is not called within 90000 ms (90 s), syncCompleted(false) runs as if the sync had failed.
	 */
	private void startRefreshTimeout() {
		VVMLog.d(TAG, "BaseMainActivity.startRefreshTimeout");
		if (mUiTimeoutTask != null) {
			cancelRefreshTimeout();
		}
		mUiTimeoutTask = new Runnable() {

			@Override
			public void run() {
				syncCompleted(false);
			}
		};
		mHandler.postDelayed(mUiTimeoutTask, 90000);
	}

	/**
	 * Called from syncCompleted and onDestroy; it does nothing when no timeout is pending.
	 */
	private void cancelRefreshTimeout() {
		if (mUiTimeoutTask != null) {
			mHandler.removeCallbacks(mUiTimeoutTask);
			mUiTimeoutTask = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VVMLog.d(TAG, "BaseMainActivity.onCreate");
		// Only builds the receiver here; registerReceivers registers it in onResume.
		setupGcmRegistrationReceiver();

		boolean isStartedFromNotification = "com.valsaro.vvm.intent.action.START_START_APPLICATION_FROM_NOTIFICATION"
				.equals(getIntent().getAction());
		// A launch from the multiple-message notification is logged. Clearing the action stops
		// later reads of this same intent from counting it again.
		if(isStartedFromNotification) {
			VVMLog.d("VVM_Analytics", "BaseMainActivity.java: reportEvent Entry via Multiple Notification");
			ExternalLogger.logEvent("Entry via Multiple Notification");

			getIntent().setAction(null);
		}
		
		// The periodic configuration and inbox sync checks are scheduled on every onCreate; debug
		// builds also schedule a GCM token print.
		ConfigurationRequest.getInstance().schedulePeriodicCheck(
				getApplicationContext());

		InboxSyncSolicitor.getInstance(this).schedulePeriodicCheck();
		if (Build.DEBUG) {
			InboxSyncSolicitor.getInstance(this).scheduleDebugGcmTokenPrint();
		}

		Preferences.getPreferences(this).setIsNutComplete(true);

		setContentView(R.layout.main);
		// Empties the back stack before the four fragments are added below.
		clearFragments();

		mList = new ArrayAdapter<>(this, R.layout.navi_subtitle_view,
				android.R.id.text1,
				getResources().getStringArray(R.array.navi_list));
		mList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		setOnNavigationListener(this);
		
		importExportController = new ImportExportController(this);

		mListFragment = new VoicemailListFragment();
		mGroupSenderFragment = new VoicemailsGroupSenderFragment();

		mDeleteFragment = new VoicemailsDeleteFragment();
		// The delete fragment reports confirm and cancel back through onActionFinished and
		// onActionCanceled.
		mDeleteFragment.setActionFinishedListener(this);

		mPlayerFragment = ListPlayerFragment.getInboxInstance();
		// When playback stops, the play-all action mode ends and the list comes back;
		// activatePlayMode's back handler relies on this.
		mPlayerFragment.setPlayerListener(new ListPlayerFragment.PlayerListener() {

			@Override
			public void onPlayerStopped() {
				endActionMode();
			}
		});

		mSyncSpinner = (ProgressBar) findViewById(R.id.status_progress);
		mSyncStatus = (TextView) findViewById(R.id.status_message);
		mTrialDaysLeftStatus = (TextView) findViewById(R.id.status_message_trial_days);
		mNewTrialIndicator = (TextView) findViewById(R.id.status_message_new_trial);
		mStatusBar = findViewById(R.id.statusbar);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valsaro.vvm.intent.action.SYNC_INBOX_STATUS");
		filter.addAction("com.valsaro.vvm.intent.action.SYNC_INBOX");
		filter.addAction("com.valsaro.vvm.intent.action.SYNC_GREETING_STATUS");
		filter.addAction("com.valsaro.vvm.intent.action.SHOW_DATA_SAVER_DIALOG");

		// Handles four actions. Inbox or greeting status ends the sync, storing the time on
		// success and offering the data-saver dialog on failure when background data is
		// restricted. SYNC_INBOX shows the running state when write settings are on.
		// SHOW_DATA_SAVER_DIALOG shows that dialog directly.
		mSyncReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				VVMLog.d(TAG, "Entering BaseMainActivity.onCreate new BroadcastReceiver.onReceive "+intent.getAction());
				if (intent.getAction().equals("com.valsaro.vvm.intent.action.SYNC_INBOX_STATUS") || intent.getAction().equals("com.valsaro.vvm.intent.action.SYNC_GREETING_STATUS")) {
					boolean isSuccessful = intent.getBooleanExtra("com.valsaro.vvm.intent.extra.SUCCESSFUL", false);
					VVMLog.d(TAG, "mSyncReceiver onReceive: intent was ACTION_SYNC_INBOX_STATUS, successful: "+ isSuccessful);
					if (isSuccessful) {
						// Stored before syncCompleted so the status line shows the time of this
						// sync.
						mLastSynced = System.currentTimeMillis();
					} else {
						if(NetworkUtils.isNetworkBackgroundRestricted(context.getApplicationContext())) {
							showDataSaverInfoDialog(BaseMainActivity.this);
						}
					}
					syncCompleted(isSuccessful);
				} else if (intent.getAction().equals("com.valsaro.vvm.intent.action.SYNC_INBOX")) {
					if (mPermissionHandler.isWriteSettingsOn()) {
						VVMLog.d(TAG, "mSyncReceiver onReceive: intent was ACTION_SYNC_INBOX");
						syncStarted();
					}
				} else if(intent.getAction().equals("com.valsaro.vvm.intent.action.SHOW_DATA_SAVER_DIALOG")) {
					showDataSaverInfoDialog(BaseMainActivity.this);					
				}
			}
		};
		registerReceiver(mSyncReceiver, filter);
		
		mUserStatusReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				updateTrialStatus();
			}
		};
		
		// Restores the last sync time from the database. A stored time, or write settings being
		// off, shows the completed state; 0 with write settings on shows the refreshing state and
		// starts the 90 s timeout. An empty cursor calls neither.
		Cursor c = null;
        try {
            c = getContentResolver().query(SYNC_STATUS_URI, null, null, null, null);
            if (c != null && !c.isClosed() && c.moveToFirst()) {
             // Get last synced time from Database
                mLastSynced = c.getLong(c
                        .getColumnIndex("LAST_SYNC_TIME"));
                
                if (mLastSynced != 0 || !mPermissionHandler.isWriteSettingsOn()) {
                  syncCompleted(true);
                }
                else {
                  syncStarted();
                }
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
		// On recreation the fragment manager has already restored fragments under these tags.
		// Removing them in the same transaction that adds the new instances leaves each tag used
		// only once.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (savedInstanceState != null) {
			for (String tag : new String[] {"delete_fragment", "play_all_fragment", "group_fragment", "inbox_fragment"}) {
				Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
				if (restored != null) {
					t.remove(restored);
				}
			}
		}
		// All four fragments go into R.id.maincontainer; applyInboxMode later hides all but one
		// list.
		t.add(R.id.maincontainer, mDeleteFragment, "delete_fragment");
		t.add(R.id.maincontainer, mPlayerFragment, "play_all_fragment");
		t.add(R.id.maincontainer, mGroupSenderFragment, "group_fragment");
		t.add(R.id.maincontainer, mListFragment, "inbox_fragment");
		t.commit();

		setTitle(R.string.app_name);
		
		Preferences preferences = Preferences.getPreferences(this);
		// After a SIM switch, the connectivity, version, CallerYd and Bluetooth steps below are
		// skipped.
		if (preferences.isSimSwitch()) {
			return;
		}
		
		// When not ready to sync, only the offline dialog appears, and the version check, the
		// CallerYd challenge and the Bluetooth check are skipped for this creation.
		if (!Connectivity.getDefaultInternetConnectivity(getApplicationContext()).isReadyToSync()) {

			offlineDialog = createOfflineDialog();
			offlineDialog.show();
			return;
		}
		

		checkVersion();
		startCallerYDChallengeIfNeeded();
		// Any bonded device at all sets the headset flag true; onResume passes it to
		// AudioController.
		BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
		// devices without Bluetooth have no default adapter
		Set<BluetoothDevice> paired = bta != null ? bta.getBondedDevices() : null;
		preferences.setBTHeadsetConnected(paired != null && paired.size() > 0);
	}

    /**
     * Package-private entry point; runs reauthenticateUser only while the preference says a
     * CallerYd challenge is needed.
     */
    void startCallerYDChallengeIfNeeded() {
		if (Preferences.getPreferences(this).isCydChallengeNeeded()) {
			reauthenticateUser();
		}
    }

    /**
     * When CallerYd is disabled it returns before clearing the flag, so the challenge stays
     * pending. Otherwise an authenticated CallerYd is reset and challenged again, an
     * unauthenticated one is left alone, and the flag is cleared in both cases.
     */
    private void reauthenticateUser() {
        if(!CallerYDVisbilityController.isCallerYdEnabled()) {
			return;
		}

        CallerYd callerYd = CallerYd.getInstance(getApplicationContext());
        if (callerYd.isAuthenticated()) {
            VVMLog.d("VVM_CYD", "CallerYD, SIM swap detected, starting challenge.");
            callerYd.resetAuthentication();
            callerYd.startChallenge();
        } else {
            VVMLog.d("VVM_CYD", "CallerYD, SIM swap detected, and CallerYD is not authenticated, skip over challenge.");
        }
		Preferences.getPreferences(this).setCydCallengeNeeded(false);
    }

	/**
	 * Passes the fixed published version string, the configured minimum version and 2 to
	 * VersionUtility.shouldUpdate. If it returns true, an UpdateDialog shows the configured
	 * announcement on the platform fragment manager.
	 */
	private void checkVersion()
	{
		int versionCodeConfig = ConfigProviderManager.getDeviceConfig().getMinimumVersion();
		String publishedVersion = "7.33.3.82976";
		if(VersionUtility.shouldUpdate(publishedVersion, versionCodeConfig, 2))
		{
			UpdateDialog dialog = new UpdateDialog();
			dialog.setMessage(ConfigProviderManager.getDeviceConfig().getAnnouncement());
			dialog.show(getFragmentManager(), dialog.getTag());
		}
	}

	/**
	 * Hands the RegistrationToken extra to pushNotificationController. handleGcmRegistration sets
	 * that controller in onResume before registerReceivers subscribes this receiver.
	 */
	private void setupGcmRegistrationReceiver() {
		gcmRegistrationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String registrationToken = intent.getStringExtra("RegistrationToken");
				pushNotificationController.handleRegistrationToken(BaseMainActivity.this, registrationToken);
				VVMLog.d("VVM", "Registration token received: " + registrationToken);
			}
		};
	}

	/**
	 * Runs on every resume. The controller is created only once, and
	 * requestRegistrationIdIfMissing is called each time.
	 */
	private void handleGcmRegistration() {
		GcmRefreshUtil.sendRefreshBroadcastIfNeeded(this);
		if (pushNotificationController == null) {
			pushNotificationController = new PushNotificationController(this);
		}
		pushNotificationController.requestRegistrationIdIfMissing(this);
	}
	
	/**
	 * Ends the refreshing state, whether the result came from a broadcast, the timeout or a
	 * pull-down refresh while disabled. A known last-sync time becomes the refreshed line and
	 * clears a stale INITIAL_INBOX_SYNC_ERROR. Errors are reported only when write settings are on
	 * and background data is not restricted.
	 */
	private void syncCompleted(boolean isSuccessful) {
		mSyncSpinner.setVisibility(View.GONE);

		if (mLastSynced != 0) {
			String refreshDate = FormatUtil.formatDateString(mLastSynced, this);
			// The MVVM-migrated flag chooses which refreshed-at wording is shown.
			int statusId = Preferences.getPreferences(this).isMVVMMigrated() ? R.string.status_refreshed_mvvm : R.string.status_refreshed;
			String syncStatusText = getString(statusId, refreshDate);
			mSyncStatus.setText(syncStatusText);
			if(Preferences.getPreferences(this).getLatestActivationErrorName().equals(VVM.ErrorMessages.INITIAL_INBOX_SYNC_ERROR.name())) {
				Preferences.getPreferences(this).clearLatestActivationError();
			}
		}

		if(mPermissionHandler.isWriteSettingsOn()
				&& !NetworkUtils.isNetworkBackgroundRestricted(getApplicationContext())) {
			if (!isSuccessful) {
				// A failure blanks the refreshed-at text written just above and records
				// INITIAL_INBOX_SYNC_ERROR with the server type from HexErrorCodeGenerator.
				mSyncStatus.setText("");
				Preferences.getPreferences(this).setLatestActivationErrorName(
						VVM.ErrorMessages.INITIAL_INBOX_SYNC_ERROR,
						HexErrorCodeGenerator.getServerTypeForErrorGroup(getApplicationContext()));

				// The user is told by a toast while the app is in the foreground, and by a system
				// notification otherwise.
				if (VVM.isAppInForeground()) {
					Toast.makeText(this, R.string.sync_voicemails_failed, Toast.LENGTH_SHORT).show();
				} else {
					VVMNotification.postSyncFailedNotification(this);
				}

				sendSyncFailedHexCode(this);
			} else {
				// On success the activation error is cleared, the
				// should-show-sync-failed-notification preference is turned back on, and
				// notification id 7 is cancelled.
				Preferences.getPreferences(this).clearLatestActivationError();
				Preferences.getPreferences(this.getApplicationContext()).setShouldShowSyncFailedNotification(true);

				NotificationManager manager = (NotificationManager)getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
				manager.cancel(7);
				VVMLog.d("VVM", "Sync successful, cancelling Sync Failed Notification");
			}
		}
		// Cancelled on every path, so a result that arrives before 90 s keeps the timer from
		// calling syncCompleted(false) a second time.
		cancelRefreshTimeout();
		if (mListFragment != null) {
			mListFragment.syncCompleted();
		}
	}

	/**
	 * Logs the failure event and broadcasts REST_ERROR_ACTION with 3 under REST_ERROR_ACTION_KEY,
	 * through the context passed in.
	 */
	private void sendSyncFailedHexCode(Context context) {
		VVMLog.d("VVM_Analytics", this.getClass().getSimpleName() + ".java: reportEvent Manual Inbox sync failed");
		ExternalLogger.logEvent("Manual Inbox sync failed");

		Intent intent = new Intent("com.valsaro.vvm.intent.REST_ERROR_ACTION");
		intent.putExtra("com.valsaro.vvm.intent.REST_ERROR_ACTION_KEY", 3);
		context.sendBroadcast(intent);		
	}
	
	/**
	 * The running state and its timeout are set up before MailService is asked to sync, so the UI
	 * ends after 90 s even if no status broadcast arrives.
	 */
	private void startSync() {
		syncStarted();
		MailService.actionSyncInbox(this, null);
	}

	/**
	 * Shows the spinner and the refreshing text followed by a Unicode ellipsis (U+2026), restarts
	 * the 90 s timeout and tells the list fragment.
	 */
	private void syncStarted() {
		mSyncSpinner.setVisibility(View.VISIBLE);
		mSyncStatus.setText(getString(R.string.status_refreshing) + "\u2026");
	
		startRefreshTimeout();
		if (mListFragment != null) {
			mListFragment.syncStarted();
		}
	}
	
	/**
	 * Starts tutorial tip 2 only if it has not been shown yet and the CallerYd what's-new dialog
	 * is not on screen. proceedWithActivation and closeCallerYdDialog call this again after
	 * closing that dialog.
	 */
	private void checkTip() {
		if (callerYdWhatsNewDialog != null && callerYdWhatsNewDialog.isShowing()) return;
		if(!TutorialActivity.isTipShown(this, 2)) {
			TutorialActivity.actionTutorial(this, 2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VVMLog.d(TAG, "BaseMainActivity.onResume");

		// A non-SUCCESS Google Play services code shows the platform's resolution dialog for that
		// code.
		int googlePlayServicesAvailabilityCode = Utility.checkIfGooglePlayServicesAreAvailable(this);
		if (googlePlayServicesAvailabilityCode != ConnectionResult.SUCCESS) {
			Utility.showGooglePlayServiceDialog(this, googlePlayServicesAvailabilityCode);
		}	

        if (!Preferences.getPreferences(this).isVVMEnabled()) {
            Utility.showDisabledDialog(this, "BaseMainActivity onResume()");
        }
        
        // Runs before registerReceivers, so pushNotificationController exists before token
        // broadcasts can arrive.
        handleGcmRegistration();
		VVMNotification.actionDismissMessageNotification(this);

		// Mode and sort order are reloaded only when no action mode is active, so returning to a
		// running delete or play-all mode keeps its fragment on screen.
		if (mCurrentMode == null) {
            // Mode 0 is Context.MODE_PRIVATE; the defaults are sort value 0 and INBOX_MODE.
            SharedPreferences pref = getSharedPreferences(SORT_ORDER_KEY, 0);
            mSortOrder = pref.getInt(SORT_ORDER_KEY, 0);
            mMode = pref.getInt(MODE_KEY, INBOX_MODE);
            VVMLog.d(TAG, "Resume into mode " + mMode);
            applyInboxMode();
        }

        updateActionBar();
        AudioController audioController =
            AudioController.getInstance(this);
        // Paired with unregisterActivity in onPause.
        audioController.registerActivity(this);
        audioController.setBluetoothHeadsetConnected(
            Preferences.getPreferences(BaseMainActivity.this).getBTHeadsetConnected());

        // Paired with unregisterReceivers in onPause, so update, token and profile-failure
        // broadcasts are handled only while resumed.
        registerReceivers();
        // Also runs from updateReceiver, so both CallerYd and what's-new checks repeat on every
        // resume.
        onAppUpdated();

        checkTip();
        showOrHideCallLogNotificationIfNeeded();
        showCallLogPermissionRequestIfNeeded();
 	}

    /**
     * The preference is cleared before asking, so each time it is set, at most one request
     * results. When no request is opened, the overlay step follows at once.
     */
    private void showCallLogPermissionRequestIfNeeded() {
        if (Preferences.getPreferences(this).showCallLogPermissionRequest()) {
            Preferences.getPreferences(this).setShowCallLogPermissionRequest(false);
            if (Utility.requestCallLogPermission(BaseMainActivity.this)) {
                VVMLog.v("VVM_CYD", "CallerYD, opened request for Call Log permission");
            } else {
                VVMLog.v("VVM_CYD", "CallerYD, Call Log permission is granted or android version is below O_MR1");
                handleOverlayPermission();
            }
        }
    }

    /**
     * With READ_CALL_LOG granted, notification id 6 is cancelled; otherwise the permission
     * notification is posted unless the preference records it as already shown.
     */
    private void showOrHideCallLogNotificationIfNeeded() {
        if (PermissionHandler.getInstance().isPermissionGranted("android.permission.READ_CALL_LOG")) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(6);
            return;
        }
        if (!Preferences.getPreferences(this).getCallLogNotificationShown()) {
            VVMNotification.showCallLogPermissionNotification(getApplicationContext());
        }
    }

    private void registerReceivers() {
        registerReceiver(updateReceiver, new IntentFilter("AppUpdatedBroadcast"));
        registerReceiver(gcmRegistrationReceiver,
                new IntentFilter("com.valsaro.vvm.application.gcm.RegistrationTokenBroadcast"));
        registerReceiver(vvmServiceProfileFailureReceiver,
                new IntentFilter("com.valsaro.vvm.application.VvmServiceProfileFailureBroadcast"));
    }

    /**
     * Reruns the CallerYd and what's-new checks when AppUpdatedBroadcast arrives while the
     * activity is resumed.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAppUpdated();
        }
    };
    
    /**
     * Only shows a short failure toast; no retry starts from here.
     */
    private BroadcastReceiver vvmServiceProfileFailureReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context,
						R.string.retrieve_vvm_service_profile_failed,
						Toast.LENGTH_SHORT).show();
		}
	};

    private void onAppUpdated() {
        VVMLog.d(TAG, "onAppUpdated");
        // CallerYd runs first; canDisplayWhatsNewDialog then holds the general popup back while
        // the CallerYd what's-new dialog is still due.
        handleCallerYD();
        handleWhatsNewPopup();
    }

	/**
	 * Shown only when allowed and VersionUtility reports an updated version; a null dialog, from
	 * an empty message, is skipped.
	 */
	private void handleWhatsNewPopup() {
		if (canDisplayWhatsNewDialog() && VersionUtility.isUpdatedVersion(this)) {
			whatsNewDialog = createWhatsNewDialog();
			if (whatsNewDialog != null) {
				whatsNewDialog.show();
			}
		}
	}

    private void handleCallerYD() {
		// Nothing to do once CallerYd is enabled in both its visibility controller and its
		// instance and READ_CALL_LOG is granted.
		if (CallerYDVisbilityController.isCallerYdEnabled()
				&& CallerYd.getInstance(this).isEnabled()
				&& PermissionHandler.getInstance().isPermissionGranted("android.permission.READ_CALL_LOG")) {
			return;
		}
		if (VersionUtility.isCallerYdWhatsNewDialogDisplayed(this)) return;
		VVMLog.d(TAG, "CallerYD What's New dialog not displayed");
		// The null check stops each resume from building another dialog once one has been
		// returned.
		if(callerYdWhatsNewDialog == null) {
			callerYdWhatsNewDialog = showCallerYdWhatsNewDialog();
		}
    }

    /**
     * False only when CallerYd is visibility-enabled, the CallerYd instance is not enabled, and
     * its what's-new dialog is not recorded as displayed.
     */
    public boolean canDisplayWhatsNewDialog() {
        return !CallerYDVisbilityController.isCallerYdEnabled() || CallerYd.getInstance(this).isEnabled()
                || VersionUtility.isCallerYdWhatsNewDialogDisplayed(this);
    }

	/**
	 * No mode gives the inbox bar; otherwise the mode's fragment chooses. Called after mode
	 * changes and, while started, whenever the speakerphone state changes.
	 */
	public void updateActionBar() {
	    if (mCurrentMode == null) {
	        setUpInboxActionbar();
	    }else if (mPlayerFragment.equals(mCurrentMode.viewFragment)) {
	        setUpPlayAllActionBar();
	    }else if(mDeleteFragment.equals(mCurrentMode.viewFragment)) {
	    	setUpDeleteMultipleActionbar();
	    }
	}
	
	/**
	 * Wires the inbox bar's listeners again on each call; returns early when the helper has no
	 * action bar view.
	 */
	private void setUpInboxActionbar() {
        VVMLog.d(TAG, "setUpInboxActionbar");
        ActionBarHelper helper = getActionBarHelper();
        helper.setupInboxActionBar();
        
        View actionBar = helper.getActionBar();
        if (actionBar == null) {
            return;
        }
        
        final View moreOptionsView = actionBar.findViewById(R.id.menuButton);
        moreOptionsView.setContentDescription(getString(R.string.menu_more));
        moreOptionsView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showOptionsMenu();
                removeFocusFromView(moreOptionsView);
            }
        });

        final View deleteButton = actionBar.findViewById(R.id.deleteButton);
        // Enabled only with at least one row; the count comes from the plain list fragment's
        // adapter even in grouped mode.
        deleteButton.setEnabled(mListFragment.getListAdapter().getCount() != 0);
        deleteButton.setContentDescription(getString(R.string.menu_delete_multiple));
        deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Multiple Delete Selected");
				ExternalLogger.logEvent("Multiple Delete Selected");

				activateDeleteMode();
			}
		});

        final View playAllButton = actionBar.findViewById(R.id.playAllButton);
        // Play-all is enabled only when the plain list fragment reports a playable message.
        playAllButton.setEnabled(mListFragment.hasPlayableMessage());
        playAllButton.setContentDescription(getString(R.string.menu_play_all_messages));
        playAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (mMode == INBOX_MODE) {
					VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Play All From All Message View");
					ExternalLogger.logEvent("Play All From All Message View");
				} else if (mMode == GROUPED_MODE) {
					VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Play All From Group By Sender View");
					ExternalLogger.logEvent("Play All From Group By Sender View");
				}
			
				activatePlayMode();
			}
		});
    }
	
    /**
     * Builds a new dialog on each call, anchored to the top at full width. Its window background
     * is transparent, so the layout's dialogBackground view shows and closes the menu when tapped.
     */
    private void showOptionsMenu() {
        menuInboxDialog = new Dialog(BaseMainActivity.this);
        menuInboxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuInboxDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuInboxDialog.setContentView(R.layout.menu_inbox);
        Window window = menuInboxDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each sort entry and its divider are hidden when that order is already active, so only
        // the other orders are offered.
        if (mSortOrder == VVMConstants.SortType.SORT_BY_DATE_IDX.getValue()) {
            menuInboxDialog.findViewById(R.id.menuSortDate).setVisibility(View.GONE);
            menuInboxDialog.findViewById(R.id.sort_date_divider).setVisibility(View.GONE);
        } else {
            menuInboxDialog.findViewById(R.id.menuSortDate).setVisibility(View.VISIBLE);
            menuInboxDialog.findViewById(R.id.sort_date_divider).setVisibility(View.VISIBLE);
        }
        
        if (mSortOrder == VVMConstants.SortType.SORT_BY_SENDER_IDX.getValue()) {
            menuInboxDialog.findViewById(R.id.menuSortAlphabetically).setVisibility(View.GONE);
            menuInboxDialog.findViewById(R.id.sort_alpha_divider).setVisibility(View.GONE);
        } else {
            menuInboxDialog.findViewById(R.id.menuSortAlphabetically).setVisibility(View.VISIBLE);
            menuInboxDialog.findViewById(R.id.sort_alpha_divider).setVisibility(View.VISIBLE);
        }
        
        if (mSortOrder == VVMConstants.SortType.SORT_BY_NEW_IDX.getValue()) {
            menuInboxDialog.findViewById(R.id.menuSortUnview).setVisibility(View.GONE);
            menuInboxDialog.findViewById(R.id.sort_unview_divider).setVisibility(View.GONE);
        } else {
            menuInboxDialog.findViewById(R.id.menuSortUnview).setVisibility(View.VISIBLE);
            menuInboxDialog.findViewById(R.id.sort_unview_divider).setVisibility(View.VISIBLE);
        }
        
        menuInboxDialog.show();
        View dialogBackground = menuInboxDialog.findViewById(R.id.dialogBackground);
        dialogBackground.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        });
        
        TextView textViewRefresh = (TextView) menuInboxDialog.findViewById(R.id.menuRefresh);
        textViewRefresh.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewRefresh.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                // Refresh starts a sync only when VVM is enabled; otherwise it shows the disabled
                // dialog.
                if (Preferences.getPreferences(BaseMainActivity.this).isVVMEnabled()) {
                	VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Refresh menu option selected");
                	ExternalLogger.logEvent("Refresh menu option selected");
                    startSync();
                } else {
                    Utility.showDisabledDialog(BaseMainActivity.this, "BaseMainActivity setUpInboxActionbar()");
                }
            }
        });
        TextView textViewSortAlphabetically = (TextView) menuInboxDialog
                .findViewById(R.id.menuSortAlphabetically);
        textViewSortAlphabetically.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewSortAlphabetically.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Sort by Alphabet selected");
                ExternalLogger.logEvent("Sort by Alphabet selected");
                changeSort(VVMConstants.SortType.SORT_BY_SENDER_IDX.getValue());
            }
        });
        TextView textViewSortDate = (TextView) menuInboxDialog.findViewById(R.id.menuSortDate);
        textViewSortDate.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewSortDate.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Sort by Date selected");
                ExternalLogger.logEvent("Sort by Date selected");
                changeSort(VVMConstants.SortType.SORT_BY_DATE_IDX.getValue());
            }
        });
        
        TextView textViewSortUnview = (TextView) menuInboxDialog.findViewById(R.id.menuSortUnview);
        textViewSortUnview.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewSortUnview.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onOptionsItemSelected Sort by Unview selected");
                ExternalLogger.logEvent("Sort by Unview selected");
                changeSort(VVMConstants.SortType.SORT_BY_NEW_IDX.getValue());
            }
        });
		TextView textViewCallVVM = (TextView) menuInboxDialog.findViewById(R.id.menuCallVVM);
        textViewCallVVM.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewCallVVM.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                VoicemailsUtility.callVM(BaseMainActivity.this);
            }
        });
        TextView textViewSettings = (TextView) menuInboxDialog.findViewById(R.id.menuSettings);
        textViewSettings.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        textViewSettings.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                Intent intent = new Intent(BaseMainActivity.this,
                        SettingsActivity.class);
                BaseMainActivity.this.startActivity(intent);
                
            }
        });
        
        // Import/export and the three handlers called below are debug-only entries; release builds
        // hide them.
        TextView textViewMenuImportExport = (TextView)menuInboxDialog.findViewById(R.id.menuImportExport);
        if (VVM.isDebugBuild()) {
        	textViewMenuImportExport.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        	textViewMenuImportExport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					importExportController.showDialog();
				}
			});
        }else{
        	textViewMenuImportExport.setVisibility(View.GONE);
        }
        
        // These handlers read menuInboxDialog, so they must run while it is still set, before any
        // dismissMenu.
        handleMenuSendStatusSMS();
        handleMenuCallVVMServiceProfile();
        handleMenuNullifySIT();
    }

    /**
     * Nulling the field makes a second call, including the one from onDestroy, do nothing.
     */
    void dismissMenu() {
        if (menuInboxDialog != null) {
            menuInboxDialog.dismiss();
            menuInboxDialog = null;
        }
    }
    
    private void handleMenuSendStatusSMS() {
    	TextView tvMenuSendStatusSMS= (TextView)menuInboxDialog.findViewById(R.id.menuStatusSms);
        if (VVM.isDebugBuild()) {
        	tvMenuSendStatusSMS.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        	tvMenuSendStatusSMS.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			doSendStatusSms();
        		}
        	});
        }else{
        	tvMenuSendStatusSMS.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sends an SMS with the STATUS prefix. The menu is dismissed only on success; a failure just
     * shows a long toast.
     */
    private void doSendStatusSms() {
    	new SmsController().sendSms(SmsContract.PrefixValue.STATUS, getApplicationContext(), new ResultListener<Void>() {

					@Override
					public void onResult(Void model) {
						Toast.makeText(getApplicationContext(), "Status SMS was sent.", Toast.LENGTH_LONG).show();
						dismissMenu();
					}

					@Override
					public void onException(Exception e) {
						Toast.makeText(getApplicationContext(), "An error occured during sendind Status SMS", Toast.LENGTH_LONG).show();
						
					}
				});
	}

	/**
	 * Debug entry that calls Utility.callVVMServiceProfile with true on the application context,
	 * then closes the menu.
	 */
	private void handleMenuCallVVMServiceProfile() {
    	TextView tvMenuCallVVMServiceProfile = (TextView)menuInboxDialog.findViewById(R.id.menuVVMServiceProfile);
        if (VVM.isDebugBuild()) {
        	tvMenuCallVVMServiceProfile.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        	tvMenuCallVVMServiceProfile.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			Utility.callVVMServiceProfile(getApplicationContext(), true);
        			dismissMenu();
        		}
        	});
        }else{
        	tvMenuCallVVMServiceProfile.setVisibility(View.GONE);
        }
    }

    private void handleMenuNullifySIT() {
		TextView tvMenuNullifySIT = (TextView)menuInboxDialog.findViewById(R.id.menuNullifySIT);
		if (VVM.isDebugBuild()) {
			tvMenuNullifySIT.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
			tvMenuNullifySIT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nullifySIT();
					dismissMenu();
				}
			});
		}else {
			tvMenuNullifySIT.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears SITController preferences on a new thread that prepares its own Looper. The quit task
	 * is posted after clearPreferences, so messages queued there first still run before the loop
	 * ends. The toast appears right away, before the thread finishes.
	 */
	private void nullifySIT() {
		 Thread thread = new Thread(new Runnable(){
	        @Override
	        public void run(){
	            Looper.prepare();
	            BrandInfo brandInfo = new BrandInfo("mvno", BrandFeatures.getInstance().isGIDCheckEnabled());
	            SITController sitController = new SITController(getApplicationContext(), brandInfo);
	            sitController.clearPreferences();
	            new Handler().post(new Runnable() {
	                @Override
	                public void run() {
	                    Looper.myLooper().quit();
	                }
	            });
	            Looper.loop();
	        }
		});

		thread.start(); 
		Toast.makeText(getApplicationContext(), "SIT Token was nullified.", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The select-all button's icon and description follow isAllSelected at the moment the bar is
	 * built; a tap calls selectAllToggle.
	 */
	private void setUpDeleteMultipleActionbar() {
	    VVMLog.d(TAG, "setUpDeleteMultipleActionbar");
	    ActionBarHelper helper = getActionBarHelper();
	    helper.setUpInboxDeleteActionbar();
	    
	    View actionBar = helper.getActionBar();
        if (actionBar == null) {
            return;
        }
        
	    ImageButton btnSelectAll = (ImageButton)actionBar.findViewById(R.id.selectAllButton);
	    btnSelectAll.setContentDescription(getString(R.string.select_all));
	    btnSelectAll.setImageResource(mDeleteFragment.isAllSelected() ? R.drawable.actionbar_select_all : R.drawable.actionbar_unselect_all);
	    btnSelectAll.setContentDescription(getString(mDeleteFragment.isAllSelected() ? R.string.unselect_all : R.string.select_all));
	    btnSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDeleteFragment.selectAllToggle();
			}
		});
	}
	
	/**
	 * Only wires buttons; activatePlayMode has already called setUpInboxPlayAllActionbar, which
	 * supplies this layout.
	 */
	private void setUpPlayAllActionBar() {
	    VVMLog.d(TAG, "setUpPlayAllActionBar");
	    
	    ActionBarHelper helper = getActionBarHelper();
	    View actionBar = helper.getActionBar();
        if (actionBar == null) {
            return;
        }
        
        View stopButton = actionBar.findViewById(R.id.stopButton);
        stopButton.setContentDescription(getString(R.string.stop));
        stopButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                VVMLog.d(TAG, "Menu stop");
                mPlayerFragment.stopPlayer();
            }
        });
        
        final ImageButton playButton = (ImageButton) actionBar.findViewById(R.id.playButton);
        playButton.setContentDescription(getString(R.string.pause));
        // The icon and description follow isPlaying when the bar is built; a tap calls
        // togglePlayerState.
        playButton.setImageResource(mPlayerFragment.isPlaying() ? R.drawable.actionbar_pause : R.drawable.actionbar_play_all);
        playButton.setContentDescription(getString(mPlayerFragment.isPlaying() ? R.string.pause : R.string.play));
        playButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPlayerFragment.togglePlayerState();
            }
        });
        final ImageButton speakerIcon = (ImageButton) actionBar
                .findViewById(R.id.speakerButton);
        speakerIcon.setImageResource(AudioController.getInstance(getApplicationContext()).isSpeakerphoneOn() ? R.drawable.actionbar_speaker_on:R.drawable.actionbar_speaker_off);
        speakerIcon.setContentDescription(getString(R.string.player_speaker));
        // After toggling, the icon is read again from AudioController rather than flipped, and
        // Bluetooth SCO is stopped.
        speakerIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                VVMLog.d(TAG, "Menu speaker");
                mPlayerFragment.toggleSpeakerPhone();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("where", "play all");
                ExternalLogger.logEvent("Toggle speaker", params);
                VVMLog.d("VVM_Analytics", "ListPlayerFragment.java: reportEvent Toggle speaker " + params);
                speakerIcon.setImageResource(AudioController.getInstance(BaseMainActivity.this).isSpeakerphoneOn() ? R.drawable.actionbar_speaker_on:R.drawable.actionbar_speaker_off);
                refreshBluetoothState();
            }
        });
	}

    /**
     * Stops Bluetooth SCO on the AudioManager and clears AudioController's started flag to match.
     */
    private void refreshBluetoothState() {
         AudioController.getInstance(this).
         getAudioManager().stopBluetoothSco();
         AudioController.getInstance(this).setmIsBtScoStarted(false);
    }
	
	/**
	 * commit writes synchronously; called from onPause and changeSort so mode and order survive to
	 * the next onResume.
	 */
	private void savePrefs() {
		SharedPreferences pref = getSharedPreferences(SORT_ORDER_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(SORT_ORDER_KEY, mSortOrder);
        editor.putInt(MODE_KEY, mMode);
		editor.commit();
	}

	/**
	 * Any open undo dialog is told to deleteAndGoAway; preferences are saved, audio is
	 * unregistered and the resume-time receivers are removed.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		VVMLog.d(TAG, "On pause");
		VVM.baseMainActivityPaused();
		
        UndoDialogFragment undoDialog = (UndoDialogFragment)
              getSupportFragmentManager().findFragmentByTag(UNDO_TAG);
        if (undoDialog != null) {
            undoDialog.deleteAndGoAway();
        }
		
		savePrefs();
		AudioController.getInstance(this).unregisterActivity(this);
		unregisterReceivers();
	}

    private void unregisterReceivers() {
        unregisterReceiver(updateReceiver);
        unregisterReceiver(gcmRegistrationReceiver);
        unregisterReceiver(vvmServiceProfileFailureReceiver);
    }

    /**
     * Covers every unregisterReceiver call in this class. The exception the platform throws for a
     * receiver that is not registered is logged instead of crashing.
     */
    @Override public void unregisterReceiver(BroadcastReceiver receiver) {
        try {   
            super.unregisterReceiver(receiver);    
        } catch(Exception e) {
            VVMLog.e("VVM", e.toString(), e);
        }
    }


	/**
	 * naviId becomes mMode directly and the second argument is ignored; returning true marks the
	 * selection as handled.
	 */
	@Override
	public boolean onNavigationItemSelected(int naviId, int someIdMaybe) {
		VVMLog.d(TAG, "enter onNaviItemSelect, mode = " + naviId);

		mMode = naviId;
		applyInboxMode();

		VVMLog.d(TAG, "exit onNaviItemSelect");
		return true;
	}

	/**
	 * Shows only the list chosen by mMode and hides the other list, the player and the delete
	 * fragment. It also sets the player mode and shows the status bar again.
	 */
	private void applyInboxMode() {

		VVMLog.d(TAG, "Enter applyInboxMode, mode = " + mMode + "," +
				(mMode == GROUPED_MODE ? "grouped" : "inbox"));

		ListFragment toShow = (mMode == GROUPED_MODE) ? mGroupSenderFragment : mListFragment;
		ListFragment toHide = (mMode == GROUPED_MODE) ? mListFragment : mGroupSenderFragment;

		VVMLog.d(TAG, "To hide " + toHide + " to show " + toShow);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.hide(toHide);
		t.hide(mPlayerFragment);
		t.hide(mDeleteFragment);
		t.show(toShow);
		// Allowing state loss lets this run from onResume or endActionMode without an
		// IllegalStateException after onSaveInstanceState.
		t.commitAllowingStateLoss();

		// player mode: 2 for the grouped inbox, 0 for the plain inbox
		mPlayerFragment.setMode(
				mMode == GROUPED_MODE ? 2 : 0);

		if (mStatusBar != null) {
			mStatusBar.setVisibility(View.VISIBLE);
		}

		VVMLog.d(TAG, "exit applyInboxMode");
	}
	
	/**
	 * Activate delete mode
	 */
	private void activateDeleteMode() {
		// A back press ends delete mode directly; the fragment is reset only when the mode
		// actually started.
		ActionModeSupport mode = new ActionModeSupport() {
			@Override
			public void onStopActionMode() {
				endActionMode();
			}
		};
		mode.viewFragment = mDeleteFragment;
		mode.titleId = R.string.delete_label;
		mode.subtitleId = R.string.select_messages_to_delete;

		if (startActionMode(mode)) {
			mDeleteFragment.reset();
		}
	}

	/**
	 * Refuses when a mode is already active, so at most one exists. It hides the current list,
	 * shows the mode's fragment, sets the title and subtitle, hides the status bar and refreshes
	 * the action bar.
	 */
	private boolean startActionMode(ActionModeSupport mode) {
		if (mCurrentMode != null) {
			VVMLog.d(TAG, "Cannot start action mode when one is already active");
			return false;
		}

		mCurrentMode = mode;
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Picks the list to hide from mMode, the same choice applyInboxMode made.
		t.hide(mMode == INBOX_MODE ? mListFragment : mGroupSenderFragment);
		t.show(mode.viewFragment);
		t.commit();

		setTitle(mode.titleId);
		setSubtitle(mode.subtitleId);

		if (mStatusBar != null) {
			mStatusBar.setVisibility(View.GONE);
		}
		updateActionBar();
		return true;
	}
	
	/**
	 * End Action mode
	 */
	public void endActionMode() {
		if (mCurrentMode == null) {
			VVMLog.d(TAG, "Cannot end action mode, none active");
			return;
		}
		applyInboxMode();
		mCurrentMode = null;

		setTitle(R.string.app_name);
		setSubtitle(null);

		VVMLog.d(TAG, "endActionMode()");
		updateActionBar();
	}

	/**
	 * Sets up the play-all bar through the helper before startActionMode, because
	 * setUpPlayAllActionBar only wires buttons.
	 */
	private void activatePlayMode() {
		VVMLog.d(TAG, "activatePlayMode");
		ActionBarHelper helper = getActionBarHelper();
        if (helper != null) {
            helper.setUpInboxPlayAllActionbar();
        }
		
		// Back only stops the player; the mode ends through the player listener set in onCreate.
		ActionModeSupport mode = new ActionModeSupport() {
			@Override
			public void onStopActionMode() {
				ListPlayerFragment f = (ListPlayerFragment)viewFragment;
				f.stopPlayer();
			}
		};
		mode.viewFragment = mPlayerFragment;
		mode.titleId = R.string.app_name;
		mode.subtitleId = R.string.playing_all;

		if (startActionMode(mode)) {
			mPlayerFragment.play();
		}
	}
	
	/**
	 * While started, speakerphone changes rebuild the action bar so the speaker icon follows the
	 * audio state.
	 */
	private void registerSpeakerStateListener() {
		if(mSpeakerStateListener == null) {
			mSpeakerStateListener = new AudioController.SpeakerphoneStateChangeListener() {
				
				@Override
				public void onSpeakerphoneStateChanged(boolean speakerState) {
					updateActionBar();
				}
			};
			
			AudioController.getInstance(this).addSpeakerphoneStateChangeListener(mSpeakerStateListener);
		}
	}

	private void unregisterSpeakerStateListener() {
		if(mSpeakerStateListener != null) {
		    AudioController.getInstance(this).removeSpeakerphoneStateChangeListener(mSpeakerStateListener);
		    mSpeakerStateListener = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// With a mode active, back runs its stop handler instead of leaving the activity.
		if (mCurrentMode != null) {
			mCurrentMode.onStopActionMode();
		} else {

			super.onBackPressed();
		}
	}

	/**
	 * Pushes the order to all three fragments that sort, then saves it at once.
	 */
	private void changeSort(int sortOrder) {
		mListFragment.setSortOrder(sortOrder);
		mGroupSenderFragment.setSortOrder(sortOrder);
		mPlayerFragment.setSortOrder(sortOrder);
		mSortOrder = sortOrder;
		savePrefs();
	}

	/**
	 * The delete fragment's confirm callback; its selected ids enter the pending-delete flow.
	 */
	@Override
	public void onActionFinished() {
		VVMLog.d(TAG, "Finish delete action");

		prepareDelete(mDeleteFragment.getSelectedMessageIds());
	}
	
	/**
	 * Builds one placeholder per id and passes the ids as bindings, e.g. three ids give "MSG_ID in
	 * (?,?,?)". Rows are only flagged DELETE_PENDING = 1 here; the undo dialog later picks
	 * undoDelete or reallyDelete.
	 */
	private void prepareDelete(List<String> ids) {
		StringBuilder clause = new StringBuilder();
		clause.append("MSG_ID");
		clause.append(" in (");

		for (int i = 0; i < ids.size(); i++) {
			clause.append("?");
			if (i < ids.size() - 1) {
				clause.append(",");
			}
		}

		clause.append(")");

		VVMLog.d(TAG, "Deletion: " + clause.toString());

		String[] bindings = ids
				.toArray(new String[ids.size()]);
		
		VVMLog.d(TAG, "Delete Array: " + bindings.length);
		
		// mark them as pending deletion
		ContentValues values = new ContentValues();
		values.put("DELETE_PENDING", Integer.valueOf(1));

		ContentResolver cv = getContentResolver();
		cv.update(MESSAGE_URI, values, clause.toString(), bindings);
		
		showUndoToast(bindings);

		// When called from doPositiveClick no mode is active, and endActionMode just logs and
		// returns.
		endActionMode();
	}

	@Override
	public void onActionCanceled() {
		VVMLog.d(TAG, "Cancel delete action");

		endActionMode();
		
		VVMLog.d(TAG, "Exit cancel delete action");
	}
	
	private void showUndoToast(String[] ids) {
	    UndoDialogFragment undoFragment = 
	            UndoDialogFragment.newInstance(ids, new UndoDialogFragment.UndoHandler() {
                
                @Override
                public void undoDelete(String[] ids) {
                    BaseMainActivity.this.undoDelete(ids);
                }

                @Override
                public void doDelete(String[] ids) {
                    BaseMainActivity.this.reallyDelete(ids);
                }
            });
	    undoFragment.show(getSupportFragmentManager(), UNDO_TAG);
	}
	
	/**
	 * Undo a deletion
	 */
	public void undoDelete(String[] ids) {
		VVMLog.d(TAG, "Undo deletion of " + ids);

		ContentValues values = new ContentValues();
		values.put("DELETE_PENDING", Integer.valueOf(0));

		StringBuilder clause = new StringBuilder();
		clause.append("MSG_ID");
		clause.append(" in (");
		
		for (int i = 0; i < ids.length; i++) {
			clause.append("?");
			if (i < ids.length - 1) {
				clause.append(",");
			}
		}

		clause.append(")");

		VVMLog.d(TAG, "Undo delete: " + clause.toString());

		ContentResolver cv = getContentResolver();
		cv.update(MESSAGE_URI, values, clause.toString(), ids);

		// update the fragments with undeleted data
		mListFragment.refreshData();
		mGroupSenderFragment.refreshData();
	}
	
	/**
	 * Really delete!
	 */
	public void reallyDelete(String[] ids) {

		StringBuilder clause = new StringBuilder();
		clause.append("MSG_ID");
		clause.append(" in (");

		for (int i = 0; i < ids.length; i++) {
			clause.append("?");
			if (i < ids.length - 1) {
				clause.append(",");
			}
		}

		clause.append(")");

		VVMLog.d(TAG, "Really delete: " + clause.toString());

		ContentResolver resolver = getContentResolver();
		resolver.delete(MESSAGE_URI, clause.toString(), ids);

		mDeleteFragment.reset();
	}
	
    /**
     * An exception from super is logged and ignored, and mode and sort order are still written to
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch(Exception e) {
            VVMLog.d(TAG, "onSaveInstanceState failed!", e);
        }
        
        outState.putInt(SORT_ORDER_KEY, mSortOrder);
        outState.putInt(MODE_KEY, mMode);
    }

	/**
	 * Collects the MSG_IDs of the messages from the given sender whose LOCKED is not "1", and
	 * passes them to the pending-delete flow with its undo dialog. A null or closed cursor does
	 * nothing.
	 */
	public void doPositiveClick(String from) {

		Cursor messageCursor = 
				getContentResolver().query(
						MESSAGE_URI,
						null,
						"SENDER" + " = ? AND " +
								"LOCKED" + " != ?",
								new String[] { from, "1" },
								null);
		try {
			if ((messageCursor != null) && (messageCursor.isClosed() == false)) {
				List<String> ids = new ArrayList<String>();
				int idColumnIndex = messageCursor.getColumnIndex("MSG_ID");
				while (messageCursor.moveToNext()) {
					String id = messageCursor.getString(idColumnIndex);
					ids.add(id);
				}
				
				prepareDelete(ids);
			}
		} finally {
			if(messageCursor != null) {
				messageCursor.close();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Counterpart of the registration in onCreate; it goes through the overridden
		// unregisterReceiver, which logs failures.
		unregisterReceiver(mSyncReceiver);
		PushNotificationController.stopHandlingRegistrationToken(pushNotificationController);
		if (offlineDialog != null) {
			offlineDialog.dismiss();
			offlineDialog = null;
		}
		if (disabledDialog != null) {
			disabledDialog.dismiss();
			disabledDialog = null;
		}
		if (whatsNewDialog != null) {
			whatsNewDialog.dismiss();
			whatsNewDialog = null;
		}
		if (callerYdWhatsNewDialog != null) {
			callerYdWhatsNewDialog.dismiss();
			callerYdWhatsNewDialog = null;
		}
		if (dataSaverInfoDialog != null) {
			dataSaverInfoDialog.dismiss();
			dataSaverInfoDialog = null;
		}
		dismissMenu();
		// Removes a pending timeout so its runnable cannot call syncCompleted after destruction.
		cancelRefreshTimeout();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		VVMLog.d(TAG, "BaseMainActivity.onStart");
		super.onStart();
		
		VVM.baseMainActivityStarted();

		Intent intent = getIntent();
		boolean suppressSync = intent.getBooleanExtra(SUPPRESS_SYNC_ON_START, false);
		VVMLog.d(TAG, "onStart: suppress sync: " + suppressSync);

		boolean forceSync =
			Preferences.getPreferences(this).isForegroundSynchronizationNeeded();
		VVMLog.d(TAG, "onStart: synchronization needed: " + forceSync);

		// Syncs when not suppressed, when never synced or flagged for a foreground sync, and only
		// with write settings on. The flag is cleared only when the sync actually starts.
		if (!suppressSync
				&& (mLastSynced == 0 || forceSync)) {
            if (mPermissionHandler.isWriteSettingsOn()) {
				Preferences.getPreferences(this).setIsForegroundSynchronizationNeeded(false);
				startSync();
			}
		}
		
		VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onStart start session");
		// Opens the analytics session that onStop closes.
		ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);

		// Refreshes the trial status now, then again on each trial or user-status broadcast until
		// onStop.
		updateTrialStatus();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valsaro.vvm.intent.action.TRIAL_DAYS_LEFT_CHANGED");
		filter.addAction("com.valsaro.vvm.intent.action.NEW_TRIAL_STARTED");
		filter.addAction("com.valsaro.vvm.intent.action.USER_STATUS_CHANGED");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mUserStatusReceiver, filter);
		
		registerSpeakerStateListener();

		// Asks for contacts here only when CallerYd is disabled; with CallerYd enabled,
		// askForReadContactsPermissions asks from its what's-new flow.
		if (!CallerYDVisbilityController.isCallerYdEnabled() && !mPermissionHandler.isPermissionGranted("android.permission.READ_CONTACTS") && mPermissionHandler.isWriteSettingsOn()) {
			if (PermissionHandler.isNewPermissionModelActive()) {
				ActivityCompat.requestPermissions(BaseMainActivity.this,
						new String[]{"android.permission.READ_CONTACTS"},
						0);
			} else {
				mPermissionHandler.broadcastPermissionMissing("android.permission.READ_CONTACTS");
			}
		}
		VVM.initializeContactsContentObserver(getApplication());
		handleDataSaver();
	}
	
	/**
	 * Shows the dialog only while the preference is still set and background data is restricted;
	 * showDataSaverInfoDialog then clears the preference.
	 */
	private void handleDataSaver() {
		if(Preferences.getPreferences(this).shouldShowDataSaverDialog()) {
			if(NetworkUtils.isNetworkBackgroundRestricted(getApplicationContext())) {
				showDataSaverInfoDialog(this);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Clearing this when leaving keeps the new-trial indicator from showing again on the next
		// start.
		Preferences.getPreferences(this).setShowNewTrialIndicator(false);
		VVMLog.d("VVM_Analytics", "BaseMainActivity.java:onStop end session");
		ExternalLogger.onEndSession(this);
		
		LocalBroadcastManager.getInstance(getApplicationContext())
			.unregisterReceiver(mUserStatusReceiver);
		unregisterSpeakerStateListener();
	}

	/**
	 * Every key first goes to the player fragment. MENU also clicks the custom action bar's menu
	 * button, which opens showOptionsMenu, and the event still reaches super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        mPlayerFragment.onKeyEvent(keyCode);

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            VVMLog.d(TAG, "Device menu button pressed. Open custom options menu");
            ViewGroup actionBar = (ViewGroup)getActionBar().getCustomView();

            View optionsMenu = null;
            if (actionBar != null){
                optionsMenu = actionBar.findViewById(R.id.menuButton);
            }
            if (optionsMenu != null) {
                optionsMenu.performClick();
            }
        }
        return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only activated accounts in trial show anything; otherwise both views are hidden. Negative
	 * days show the unknown text, and exactly 0 leaves the views unchanged.
	 */
	private void updateTrialStatus() {

		Preferences p = Preferences.getPreferences(this);
		boolean isAccountActivated = Account.isAccountExistsAndActivated(this);
		int trialDaysLeft = p.getTrialDaysLeft();
		VVMLog.d(TAG, "updateTrialStatus: " + p.isUserPaidTypeFree() + " " + p.isPVMSubscribed() + " " +
				trialDaysLeft);
		
		if (isAccountActivated && p.isUserInTrial()) {
			if (trialDaysLeft > 0) {
				// The new-trial indicator shows for HIDE_NEW_TRIAL_INDICATOR_DELAY (30 s). The
				// delayed runnable then clears the preference and calls this method again, which
				// takes the days-left branch.
				if(p.shouldShowNewTrialIndicator()) {
					mNewTrialIndicator.setVisibility(View.VISIBLE);
					mTrialDaysLeftStatus.setVisibility(View.GONE);
					mNewTrialIndicator.postDelayed(new Runnable() {
						@Override
						public void run() {
							Preferences.getPreferences(BaseMainActivity.this).setShowNewTrialIndicator(false);
							updateTrialStatus();
						}
					}, HIDE_NEW_TRIAL_INDICATOR_DELAY);
					VVMLog.d("VVM_Analytics", "BaseMainActivity.java: reportEvent Trial Successfully Started");
					ExternalLogger.logEvent("Trial Successfully Started");
				}else{
					if (mNewTrialIndicator.getVisibility() == View.VISIBLE) {
						mNewTrialIndicator.setVisibility(View.GONE);
					}
					if (mTrialDaysLeftStatus.getVisibility() != View.VISIBLE) {
						mTrialDaysLeftStatus.setVisibility(View.VISIBLE);
					}
					// The locale's plural rules choose the form, e.g. 5 days picks the plural form
					// for 5 and fills in 5.
					String txtMsg = getResources().getQuantityString(R.plurals.status_free_trial_days_left, trialDaysLeft, trialDaysLeft);
					mTrialDaysLeftStatus.setText(txtMsg);
				}
			} else if (trialDaysLeft < 0) {
				if (mNewTrialIndicator.getVisibility() == View.VISIBLE) {
					mNewTrialIndicator.setVisibility(View.GONE);
				}
				if (mTrialDaysLeftStatus.getVisibility() != View.VISIBLE) {
					mTrialDaysLeftStatus.setVisibility(View.VISIBLE);
				}
				mTrialDaysLeftStatus.setText(getResources().getString(R.string.status_trial_unknown));
			}
		} else {
			if (mNewTrialIndicator.getVisibility() == View.VISIBLE
					|| mTrialDaysLeftStatus.getVisibility() == View.VISIBLE) {
				mNewTrialIndicator.setVisibility(View.GONE);
				mTrialDaysLeftStatus.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Empties the fragment back stack; onCreate calls it before adding its four fragments.
	 */
	private void clearFragments() {
		while (getSupportFragmentManager().getBackStackEntryCount() > 0) {

			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Returns at once unless the app is in the foreground. The dialog is built and shown on the
	 * context's main looper. The preference is cleared right after posting, so handleDataSaver
	 * will not offer it again.
	 */
	public void showDataSaverInfoDialog(final Context context) {
		if(!VVM.isAppInForeground()) return;

		if (dataSaverInfoDialog == null || (dataSaverInfoDialog != null && !dataSaverInfoDialog.isShowing())) {
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					dataSaverInfoDialog = new AlertDialog.Builder(context).setCancelable(false)
							.setTitle(R.string.notification_data_saver_title)
							.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setNegativeButton(R.string.settings_title, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
											Uri.parse("package:" + context.getPackageName()));
									context.startActivity(intent);
								}
							})
							.setMessage(R.string.notification_data_saver_message)
							.create();
					dataSaverInfoDialog.show();

				}
			});

			Preferences.getPreferences(context).setShouldShowDataSaverDialog(false);
		}
	}

	/**
	 * When VVM is disabled, syncCompleted(true) ends the pull-down state before the disabled
	 * dialog shows.
	 */
	@Override
	public void onPullDownRefreshStart() {
		if (Preferences.getPreferences(this).isVVMEnabled()) {
			startSync();
		} else {
			VVMLog.d(TAG, "Stop Pull Down refresh - VVM is disabled");
			syncCompleted(true);
			Utility.showDisabledDialog(this, "BaseMainActivity onPullDownRefreshStart()");
		}
	}

	/**
	 * Returns true whatever the real task stack holds.
	 */
	@Override
	public boolean isTaskRoot() {
		return true;
	}

	/**
	 * Code 99 with CALL_PHONE granted calls VoicemailsUtility.callVM. Code 123 asks for contacts,
	 * then runs the overlay step only if READ_CALL_LOG is now granted. importExportController may
	 * consume the code; otherwise super runs.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// the arrays are empty when the request was interrupted
		if(requestCode == 99
				&& permissions.length > 0 && grantResults.length > 0
				&& "android.permission.CALL_PHONE".equals(permissions[0])
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			VoicemailsUtility.callVM(this);
		}

		if (requestCode == 123) {
            askForReadContactsPermissions();
			if (PermissionHandler.getInstance().isPermissionGranted("android.permission.READ_CALL_LOG")) {
            	handleOverlayPermission();
            }
        }
        if (importExportController.onRequestPermissionsResult(requestCode)){
        	return;
		}
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
