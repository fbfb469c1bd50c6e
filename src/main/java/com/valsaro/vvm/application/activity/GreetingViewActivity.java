/*
 * Shows one voicemail greeting and lets the user play it, rename it, delete it or make it the
 * active greeting. Its details are looked up by label in the Greetings content provider, and a
 * label that matches the device-configured greetings label marks the built-in default greeting,
 * which gets no player and has rename and delete disabled. Delete and set-active write to the
 * content provider, and NetworkOperationHandler then shows a progress dialog and arms a 90-second
 * timeout. NetworkOperationListener, registered in onCreate and removed in onDestroy, turns
 * completion callbacks into handler messages; on success the handler shows a toast and finishes
 * the activity. During playback the proximity sensor is enabled, and while it is activated a
 * non-cancelable dialog is shown.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.proximity.ProximitySensor;

import java.util.HashMap;
import java.util.Map;

public class GreetingViewActivity extends BaseVVMServiceProfileRetryActivity {
	/**
	 * Appended by NetworkOperationHandler.showDialog to every progress-dialog message.
	 */
	private static final String ELLIPSIS = "\u2026";
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result under it must carry the new
	 * label in EXTRA_INTENT_GREETING_LABEL.
	 */
	public static final int NEW_GREETING_NAME_RESULT = 0;
	private static final String TAG = GreetingViewActivity.class.getSimpleName();
	/**
	 * Greetings table of the app's content provider, used for the label lookup and for deletes.
	 */
	private static final Uri GREETING_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
			"Greetings");

	/**
	 * Only the label and active flag travel in the intent; onCreate re-reads the remaining fields
	 * from the provider by label, so greetingInfo must be non-null here.
	 */
	public static void actionViewGreeting(Context context, GreetingsActivity.GreetingInfo greetingInfo) {
		Intent intent = new Intent(context, GreetingViewActivity.class);
		intent.putExtra(EXTRA_INTENT_GREETING_LABEL, greetingInfo.label);
		intent.putExtra(EXTRA_INTENT_GREETING_ACTIVE, greetingInfo.isActive);
		context.startActivity(intent);
	}

	/**
	 * Never null after onCreate, because getGreetingInfo always returns an object; its fields stay
	 * null when the label is empty or no row matches.
	 */
	private GreetingsActivity.GreetingInfo greetingInfo = null;
	/**
	 * Set once in onCreate and decides whether a player exists and which buttons work.
	 */
	private boolean isDefaultGreeting = false;
	private TextView greetingTitleView = null;
	private View playerPanel = null;
	private View buttonsPanel;
	/**
	 * Created only for a non-default greeting; null for the default one and after releasePlayer.
	 */
	private VoicemailsPlayer greetingPlayer = null;
	/**
	 * The three disabled-VVM dialogs are kept in fields so onDestroy can dismiss any that are
	 * still showing.
	 */
	private Dialog disabledDeleteGreetingDialog;
	private Dialog disabledChangeActiveGreetingDialog;
	private Dialog disabledRenameGreetingDialog;
	private View setGreetingActiveButton;
	public final static String EXTRA_INTENT_GREETING_ACTIVE = "com.valsaro.vvm.intent.extra.GREETING_ACTIVE";
	public final static String EXTRA_INTENT_GREETING_LABEL = "com.valsaro.vvm.intent.extra.GREETING_LABEL";
	private AlertDialog deleteGreetingDialog;
	/**
	 * Completion callbacks are routed through this handler, so their dialog, toast and finish work
	 * runs on the handler's looper thread.
	 */
	private final NetworkOperationHandler mHandler = new NetworkOperationHandler();
	private final NetworkOperationListener mMsgListener = new NetworkOperationListener();
	private ViewGroup renameGreetingButton;
	private ViewGroup deleteGreetingButton;
	/**
	 * Stays null for the system greeting, so every use null-checks it.
	 */
	private ProximitySensor proximitySensor;
	/**
	 * Non-null only between showScreenLockDialog and hideScreenLockDialog.
	 */
	private Dialog screenLockDialog;

	public GreetingViewActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.greeting_view);

		String greetingLabel = getIntent().getStringExtra(EXTRA_INTENT_GREETING_LABEL);
		// the label doubles as the activity title
		setTitle(greetingLabel);
		// Must precede checkIfDefaultGreeting and setupProximitySensor, which both read
		// greetingInfo.label.
		greetingInfo = getGreetingInfo(greetingLabel);

		checkIfDefaultGreeting();

		greetingTitleView = (TextView) findViewById(R.id.greeting_title);
		if (greetingInfo != null) {
			greetingTitleView.setText(greetingInfo.label);
		}

		playerPanel = findViewById(R.id.greeting_player);
		buttonsPanel = findViewById(R.id.greeting_button_panel);

		// The default greeting has no recording to play, so no player is built for it.
		if (!isDefaultGreeting) {
			greetingPlayer = new VoicemailsPlayer(this, null, playerPanel);
			// Keeps the sensor enabled only while audio is actually playing; every way playback
			// ends or pauses disables it again.
			greetingPlayer.setVoicemailsPlayerListener(new VoicemailsPlayer.VoicemailsPlayerListener() {
				@Override
				public void onPlayStart() {
					if (proximitySensor != null) {
						proximitySensor.enable();
					}
				}

				@Override
				public void onPlayStop() {
					if (proximitySensor != null) {
						proximitySensor.disable();
					}
				}

				@Override
				public void onPlayPause() {
					if (proximitySensor != null) {
						proximitySensor.disable();
					}
				}

				@Override
				public void onPlayCompleted() {
					if (proximitySensor != null) {
						proximitySensor.disable();
					}
				}

				@Override
				public void onPlayFailed() {
					if (proximitySensor != null) {
						proximitySensor.disable();
					}
				}
			});
			// contentUri is null when no provider row matched the label, and then it is not passed
			// on.
			if (greetingInfo.contentUri != null) {
				greetingPlayer.setContentUri(greetingInfo.contentUri);
			}
		}

		// Without this, delete and set-active completions never reach mHandler and only the
		// 90-second timeout would end the progress dialog.
		MessagingControllerListeners.addListener(mMsgListener);

		setupProximitySensor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Buttons, player and action bar are rebuilt on every resume, so click listeners and
		// enabled states reflect the current greetingInfo.
		setupSetGreetingActiveButton();
		setupActionButtons();
		setupGreetingPlayer();
		setupActionBar();
		if (!isDefaultGreeting) {
			VVMLog.d(TAG, "onResume(): restoring player resource in activity");
			if (greetingPlayer != null) {
				// Paired with preservedRelease in onPause, so player resources are held only while
				// the activity is in the foreground.
				greetingPlayer.restore();
			}
			// Only a playable greeting registers with the audio controller, but onPause
			// unregisters unconditionally.
			AudioController audioController = AudioController.getInstance(this);
			audioController.registerActivity(this);
			audioController.setBluetoothHeadsetConnected(Preferences.getPreferences(this).getBTHeadsetConnected());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (greetingPlayer != null) {
			VVMLog.d(TAG, "onPause(): releasing player resource in activity");
			greetingPlayer.preservedRelease();
		}
		AudioController.getInstance(this).unregisterActivity(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listener registration is paired with onStop, so the sensor is not watched while the
		// activity is hidden.
		if (proximitySensor != null) {
			proximitySensor.registerListener();
		}
		VVMLog.d("VVM_Analytics",
				"GreetingViewActivity.java:onStart start session");
		// Analytics session opened here and closed in onStop.
		ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (proximitySensor != null) {
			proximitySensor.unregisterListener();
		}

		VVMLog.d("VVM_Analytics",
				"GreetingViewActivity.java:onStop end session");
		ExternalLogger.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		// Dismisses the progress dialog and drops any pending timeout so no message acts on the
		// destroyed activity.
		mHandler.clean();
		// Each dialog is dismissed and cleared so none outlives the activity's window.
		if (disabledDeleteGreetingDialog != null) {
			disabledDeleteGreetingDialog.dismiss();
			disabledDeleteGreetingDialog = null;
		}
		if (disabledChangeActiveGreetingDialog != null) {
			disabledChangeActiveGreetingDialog.dismiss();
			disabledChangeActiveGreetingDialog = null;
		}
		if (disabledRenameGreetingDialog != null) {
			disabledRenameGreetingDialog.dismiss();
			disabledRenameGreetingDialog = null;
		}
		if (deleteGreetingDialog != null) {
			deleteGreetingDialog.dismiss();
			deleteGreetingDialog = null;
		}
		hideScreenLockDialog();
		// Paired with the registration in onCreate.
		MessagingControllerListeners.removeListener(mMsgListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == NEW_GREETING_NAME_RESULT) {
			// Re-reading by the new label refreshes every field, including greetingId and
			// contentUri.
			String label = data.getStringExtra(EXTRA_INTENT_GREETING_LABEL);
			greetingInfo = getGreetingInfo(label);
			setTitle(greetingInfo.label);
			if (greetingInfo != null) {
				greetingTitleView.setText(greetingInfo.label);
			}
		}
	}

	private void setupActionBar() {
		VVMLog.d(TAG, "setUpActionBar");
		ActionBarHelper actionBar = getActionBarHelper();
		actionBar.clearActionButtons();
		actionBar.setupDefaultActionBar();
	}

	private void setupGreetingPlayer() {
		VVMLog.d(TAG, "setUpGreetingPlayer");
		if (playerPanel == null) {
			return;
		}
		// For the default greeting the player panel and its separator line are both hidden.
		if (isDefaultGreeting) {
			playerPanel.setVisibility(View.GONE);
			// we hide the separator (the grey line between the player and
			// buttons) in this case
			View separator = findViewById(R.id.player_separator);
			if (separator != null) {
				separator.setVisibility(View.GONE);
			}
		} else {
			if (greetingInfo != null) {
				// Re-applies the content URI on each resume; it may be null if no row matched.
				greetingPlayer.setContentUri(greetingInfo.contentUri);
			}
		}
	}

	private void setupActionButtons() {
		VVMLog.d(TAG, "setupActionButtons");
		if (buttonsPanel == null) {
			return;
		}
		renameGreetingButton = (ViewGroup) buttonsPanel.findViewById(R.id.renameButton);
		deleteGreetingButton = (ViewGroup) buttonsPanel.findViewById(R.id.deleteButton);
		// Default greeting: rename and delete stay disabled and get no click listeners.
		if (isDefaultGreeting) {
			if (renameGreetingButton != null) {
				renameGreetingButton.setEnabled(false);
			}
			if (deleteGreetingButton != null) {
				deleteGreetingButton.setEnabled(false);
			}
		} else {
			if (renameGreetingButton != null) {
				renameGreetingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						renameGreeting();
					}
				});
			}
			if (deleteGreetingButton != null) {
				deleteGreetingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doDeleteGreeting();
					}
				});
			}
		}
	}

	private void setupSetGreetingActiveButton() {
		VVMLog.d(TAG, "setupSetGreetingActiveButton");
		setGreetingActiveButton = findViewById(R.id.set_active);
		if (setGreetingActiveButton == null) {
			return;
		}
		// An already-active greeting cannot be activated again; isActive is only refreshed by a
		// provider lookup.
		if (greetingInfo.isActive) {
			setGreetingActiveButton.setEnabled(false);
		} else {
			setGreetingActiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markGreetingActive();
				}
			});
		}
	}

	private void doDeleteGreeting() {
		if (greetingInfo != null) {
			// Playback is paused before any dialog appears.
			if (greetingPlayer != null && greetingPlayer.isPlaying()) {
				greetingPlayer.pause();
			}

			// With VVM disabled, an explanatory dialog replaces the delete confirmation and
			// nothing is deleted.
			if (!Preferences.getPreferences(this).isVVMEnabled()) {
				disabledDeleteGreetingDialog = new VVMDisabledDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_delete_greeting));
				if (disabledDeleteGreetingDialog != null) {
					disabledDeleteGreetingDialog.show();
				} else {
					VVMLog.d("GreetingViewActivity markGreetingActive()", "Error - VVMDisabledDialogFactory.getDialog returned null");
				}
			} else {
				showDeleteConfirmationDialog();
			}
		}
	}

	private void showDeleteConfirmationDialog() {
		String deleteMessage = getString(R.string.deleteGreetingDialog_text, greetingInfo.label);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_view, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(view);
		// Stored in a field so the buttons and onDestroy can dismiss it; each button clears it
		// after dismissing so onDestroy does not dismiss it twice.
		deleteGreetingDialog = dialog.create();

		TextView textField = (TextView) view.findViewById(R.id.title);
		textField.setText(R.string.deleteGreetingDialog_title);

		textField = (TextView) view.findViewById(R.id.message);
		textField.setText(deleteMessage);

		View button = view.findViewById(R.id.cancel_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteGreetingDialog.dismiss();
				deleteGreetingDialog = null;
			}
		});

		button = view.findViewById(R.id.ok_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, and the delete then starts its own progress dialog.
				deleteGreetingDialog.dismiss();
				deleteGreetingDialog = null;
				if(greetingInfo != null){
					deleteGreeting(GREETING_URI, greetingInfo);
				}
			}
		});

		deleteGreetingDialog.show();
	}

	private void deleteGreeting(Uri greetingUri, GreetingsActivity.GreetingInfo greetingInfo) {
		VVMLog.d(TAG, "delete: " + greetingInfo.greetingId + " " + greetingInfo.label);
		// Tracking starts before the provider delete, so the completion message finds the delete
		// type recorded and is not ignored as stale.
		mHandler.deleteGreetingOperationStarted(greetingInfo.label);
		// Rows are matched by MSG_ID, not by label.
		getContentResolver().delete(greetingUri, "MSG_ID = ?", new String[] {greetingInfo.greetingId});
	}

	private void renameGreeting() {
		VVMLog.d(TAG, "renameGreeting");
		if (greetingPlayer != null && greetingPlayer.isPlaying()) {
			// Rename uses softStop, whereas delete and set-active only pause playback.
			greetingPlayer.softStop();
		}

		if (!Preferences.getPreferences(this).isVVMEnabled()) {
			disabledRenameGreetingDialog = new VVMDisabledDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_rename_greeting));
			if (disabledRenameGreetingDialog != null) {
				disabledRenameGreetingDialog.show();
			} else {
				VVMLog.d("GreetingViewActivity markGreetingActive()", "Error - VVMDisabledDialogFactory.getDialog returned null");
			}
		} else {
			// The new label comes back through onActivityResult under NEW_GREETING_NAME_RESULT.
			RenameGreetingActivity.actionRenameGreeting(this, greetingInfo.greetingId, greetingInfo.label);
		}
	}

	private void markGreetingActive() {
		VVMLog.d(TAG, "mark greeting active " + greetingInfo.label);
		if (greetingPlayer != null && greetingPlayer.isPlaying()) {
			greetingPlayer.pause();
		}

		if (!Preferences.getPreferences(this).isVVMEnabled()) {
			disabledChangeActiveGreetingDialog = new VVMDisabledDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_change_active_greeting));
			if (disabledChangeActiveGreetingDialog != null) {
				disabledChangeActiveGreetingDialog.show();
			} else {
				VVMLog.d("GreetingViewActivity markGreetingActive()", "Error - VVMDisabledDialogFactory.getDialog returned null");
			}
		} else {
			// Activating the default greeting means clearing the active flag on the custom
			// greeting that holds it; a custom greeting is activated by setting its own flag.
			if (isDefaultGreeting) {
				setDefaultGreetingActive();
			} else {
				setCustomGreetingActive();
			}
		}
	}

	private void setCustomGreetingActive() {
		if (greetingInfo != null) {
			mHandler.toggleActiveGreetingOperationStarted();
			Uri uri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
					"Greetings");
			ContentValues cv = new ContentValues();
			// ACTIVE is stored as a short, 1 for active; getGreetingInfo reads it back with the
			// same == 1 test.
			cv.put("ACTIVE", Short.decode("1"));
			getContentResolver().update(uri, cv, "MSG_ID = ?", new String[] { greetingInfo.greetingId });
		}
	}

	private void setDefaultGreetingActive() {
		mHandler.toggleActiveGreetingOperationStarted();
		Uri uri = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
				"Greetings");
		ContentValues cv = new ContentValues();
		cv.put("ACTIVE", Short.decode("0"));

		// All greetings are scanned to find the one currently active.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		String messageId = "";
		if (cursor != null) {
			boolean isActive;

			// Stops at the first row whose ACTIVE is 1. Example: rows A (ACTIVE 0) and B (ACTIVE
			// 1) give messageId = B's MSG_ID, and the update below sets B's ACTIVE to 0.
			while (cursor.moveToNext()) {
				isActive = (cursor.getShort(cursor
						.getColumnIndex("ACTIVE")) == 1);
				if (isActive) {
					messageId = cursor.getString(cursor
							.getColumnIndex("MSG_ID"));
					break;
				}
			}
			cursor.close();
		}

		// The selection targets only the row found above.
		getContentResolver().update(uri, cv, "MSG_ID = ?", new String[] { messageId });
	}

	private GreetingsActivity.GreetingInfo getGreetingInfo(String label) {
		GreetingsActivity.GreetingInfo info = new GreetingsActivity.GreetingInfo();
		// Null or empty label yields an object with every field at its default.
		if (TextUtils.isEmpty(label)) {
			return info;
		}

		String defaultLabel = ConfigProviderManager.getDeviceConfig().greetingsLabel(this.getString(R.string.greetings_label));
		// Match ignores case; the default greeting has no provider row, so only label and the
		// intent's active flag are filled, leaving contentUri and greetingId null.
		if (label.equalsIgnoreCase(defaultLabel)) {
			info.label = label;
			info.isActive = getIntent().getBooleanExtra(EXTRA_INTENT_GREETING_ACTIVE, false);
			return info;
		}

		ContentResolver resolver = getContentResolver();
		// Exact label match; only the first row returned is used.
		Cursor cursor = resolver.query(GREETING_URI, null,
				"LABEL=?",
				new String[] { label }, null);
		// With no matching row the returned object keeps a null label, which
		// checkIfDefaultGreeting treats as not default.
		if (cursor != null) {
			if (cursor.moveToNext()) {
				int contentUriColumnIndex = cursor
						.getColumnIndex("CONTENT_URI");
				int activeColumnIndex = cursor
						.getColumnIndex("ACTIVE");
				int messageIdColumnIndex = cursor
						.getColumnIndex("MSG_ID");
				info.contentUri = cursor.getString(contentUriColumnIndex);
				info.greetingId = cursor.getString(messageIdColumnIndex);
				info.label = label;
				info.isActive = (cursor.getShort(activeColumnIndex) == 1);
			}
			cursor.close();
		}
		return info;
	}

	private void releasePlayer() {
		if (greetingPlayer != null) {
			// Nulling the field makes the release happen only once and turns later player checks
			// into no-ops.
			greetingPlayer.release();
			greetingPlayer = null;
		}
	}

	private void setupProximitySensor() {
		// Compared, ignoring case, against the greetings_label string itself; on a match no sensor
		// is created, so all sensor calls elsewhere are skipped.
		if (greetingInfo.label != null
				&& greetingInfo.label
						.equalsIgnoreCase(getString(R.string.greetings_label))) {
			// proximity sensor lock not applicable for system greeting
			return;
		}
		proximitySensor = new ProximitySensor(this,
				new ProximitySensor.Callback() {
					@Override
					public void sensorActivated() {
						// The lock dialog is shown only if playback is running when the sensor
						// activates.
						if (greetingPlayer != null && greetingPlayer.isPlaying()) {
							showScreenLockDialog();
						}
					}

					@Override
					public void sensorDeactivated() {
						// Hiding is unconditional, so it also clears a dialog shown during
						// playback that has since stopped.
						hideScreenLockDialog();
					}
				});
	}

	private void hideScreenLockDialog() {
		if (screenLockDialog != null) {
			if (screenLockDialog.isShowing()) {
				VVMLog.d(TAG, "Dismiss block dialog");
				screenLockDialog.dismiss();
			}
		}
		// Cleared even when not showing, so the next showScreenLockDialog can build a fresh one.
		screenLockDialog = null;
	}

	private void showScreenLockDialog() {
		VVMLog.d(TAG, "Create dialog to block keys");
		// At most one lock dialog exists; a second activation while one is up is only logged.
		if (screenLockDialog != null) {
			VVMLog.e(TAG, "mPlaybackInProximityDialog not null, skipping!");
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			// Non-cancelable, so the back key cannot close it; only sensorDeactivated or onDestroy
			// removes it.
			b.setCancelable(false);
			screenLockDialog = b.create();
			screenLockDialog.setOwnerActivity(this);
			screenLockDialog.show();
			VVMLog.d(TAG, "Dialog shown");
		}
	}

	/**
	 * Maps each success or failure callback to a boolean completion on mHandler; the account
	 * argument is not used.
	 */
	private class NetworkOperationListener extends MessagingListener {	
		public void toggleActiveGreetingCompleted(Account account) {
			mHandler.toggleActiveGreetingOperationCompleted(true);
		}

		public void toggleActiveGreetingFailed(Account account) {
			mHandler.toggleActiveGreetingOperationCompleted(false);
		}

		public void deleteGreetingCompleted(Account account) {
			mHandler.deleteGreetingOperationCompleted(true);
		}

		public void deleteGreetingFailed(Account account) {
			mHandler.deleteGreetingOperationCompleted(false);
		}
	}

	/**
	 * Tracks "standard" network operations like deleting a greeting or setting it active
	 */
	private class NetworkOperationHandler extends Handler {

		private final String TAG = NetworkOperationHandler.class.getSimpleName();

		/**
		 * Identifies which operation is pending; stored in mCurrentNetworkOpType and in the
		 * timeout message's arg1.
		 */
		private static final int NETWORK_OP_TYPE_UNKNOWN = 0;
		private static final int NETWORK_OP_TYPE_DELETE_GREETING = 1;
		private static final int NETWORK_OP_TYPE_TOGGLE_GREETING = 2;

		/**
		 * Message codes; completion messages carry 1 or 0 in arg1 for success or failure.
		 */
		private static final int MSG_DATA_CONNECT_TIMEOUT = -1;
		private static final int MSG_DELETE_GREETING_COMPLETED = 1;
		private static final int MSG_TOGGLE_ACTIVE_GREETING_COMPLETED = 2;

		private ProgressDialog mProgressDialog;
		/**
		 * Only one operation is tracked at a time, and starting a new one overwrites the type;
		 * UNKNOWN means idle.
		 */
		private int mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

		@Override
		public void handleMessage(Message msg) {

			// Every branch runs on the handler's looper thread, where the dialog and toast calls
			// happen.
			switch (msg.what) {
			case MSG_DATA_CONNECT_TIMEOUT:
				onNetworkOperationTimeout(msg.arg1);
				break;
			case MSG_DELETE_GREETING_COMPLETED:
				onDeleteGreetingOperationCompleted(msg.arg1 != 0);
				break;
			case MSG_TOGGLE_ACTIVE_GREETING_COMPLETED:
				onToggleActiveGreetingOperationCompleted(msg.arg1 != 0);
				break;
			default:
				VVMLog.w(TAG, "Unknown message received: " + msg.what);
				break;
			}
		}

		/*
		 * Initialize a delete greeting request
		 */
		public void deleteGreetingOperationStarted(String greetingTitle) {

			VVMLog.d(TAG, "deleteGreetingOperationStarted");

			// make sure any stale lingering messages are cleared
			removeMessages(MSG_DATA_CONNECT_TIMEOUT);

			// arg1 records which operation armed this timeout, so a timeout left over from another
			// operation is recognised.
			Message msg = obtainMessage(MSG_DATA_CONNECT_TIMEOUT);
			mCurrentNetworkOpType = NETWORK_OP_TYPE_DELETE_GREETING;
			msg.arg1 = mCurrentNetworkOpType;

			// Time out the request if no response arrives within 90 seconds.
			final long connectTimeout = 90000L;
			sendMessageDelayed(msg, connectTimeout);
			// Dialog text is the delete_greeting string, a space and the greeting title, with
			// showDialog appending the ellipsis.
			showDialog(new StringBuilder(getString(R.string.delete_greeting)).append(" ").append(greetingTitle).toString());
		}

		/*
		 * Finalize a delete greeting request
		 */
		public void deleteGreetingOperationCompleted(boolean success) {
			// Posted rather than handled directly, so the caller's thread never touches the UI.
			Message msg = obtainMessage(MSG_DELETE_GREETING_COMPLETED);
			msg.arg1 = success ? 1 : 0;
			sendMessage(msg);
		}

		/*
		 * Initialize a mark greeting active request
		 */
		public void toggleActiveGreetingOperationStarted() {
			VVMLog.d(TAG, "toggleActiveGreetingOperationStarted");

			// make sure any stale lingering messages are cleared
			removeMessages(MSG_DATA_CONNECT_TIMEOUT);

			// Same arming as for delete, but tagged with the toggle type.
			Message msg = obtainMessage(MSG_DATA_CONNECT_TIMEOUT);
			mCurrentNetworkOpType = NETWORK_OP_TYPE_TOGGLE_GREETING;
			msg.arg1 = mCurrentNetworkOpType;

			// Time out the request if no response arrives within 90 seconds.
			final long connectTimeout = 90000L;
			sendMessageDelayed(msg, connectTimeout);
			showDialog(getString(R.string.change_greeting_status));
		}

		/*
		 * Finalize a mark greeting active request
		 */
		public void toggleActiveGreetingOperationCompleted(boolean success) {
			// Same posting pattern as deleteGreetingOperationCompleted.
			Message msg = obtainMessage(MSG_TOGGLE_ACTIVE_GREETING_COMPLETED);
			msg.arg1 = success ? 1 : 0;
			sendMessage(msg);
		}

		/*
		 * Handle a delete greeting completion message (from server connection or timeout)
		 */
		private void onDeleteGreetingOperationCompleted(boolean success) {
			VVMLog.d(TAG, "onDeleteGreetingOperationCompleted: " + success);
			// Ignored when no delete is pending, for example a server reply that arrives after the
			// timeout already reported failure, or after clean().
			if (mCurrentNetworkOpType == NETWORK_OP_TYPE_DELETE_GREETING) {
				// The pending timeout is removed so it cannot report a second, contradictory
				// result.
				removeMessages(MSG_DATA_CONNECT_TIMEOUT);
				mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

				if (success) {
					// The stored greetings count drops only on a confirmed delete.
					Preferences.getPreferences(getApplicationContext()).decreaseGreetingsCount();
					onNetworkOperationSuccess(R.string.delete_greeting);
				} else {
					onNetworkOperationFail(R.string.delete_greeting_failed);
				}
			}
		}

		/*
		 * Handle a mark greeting active completion message (from server connection or timeout)
		 */
		private void onToggleActiveGreetingOperationCompleted(boolean success) {
			VVMLog.d(TAG, "onToggleActiveGreetingCompleted: " + success);
			// Same stale-result guard as for delete, keyed on the toggle type.
			if (mCurrentNetworkOpType == NETWORK_OP_TYPE_TOGGLE_GREETING) {
				removeMessages(MSG_DATA_CONNECT_TIMEOUT);
				mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

				if (success) {
					onNetworkOperationSuccess(R.string.change_greeting_status);
				} else {
					onNetworkOperationFail(R.string.change_greeting_status_failed);
				}
			}

			// The analytics event is logged even when the completion was ignored as stale.
			Map<String, String> params = new HashMap<>();
			params.put("action", "Activate");
			params.put("result", success ? "Success" : "Fail");
			ExternalLogger.logEvent("Update greeting", params);
			VVMLog.d("VVM_Analytics",
					"GreetingViewActivity.java: toggleActiveGreetingCompleted Update greeting " + params);
		}

		/*
		 * Handle a network operation timeout
		 */
		private void onNetworkOperationTimeout(int netOpType) {
			VVMLog.d(TAG, "onNetworkOperationTimeout");

			// Check if this (timeout) is from an old request
			if (mCurrentNetworkOpType != netOpType) {
				VVMLog.d(TAG, "Ignoring. Network operation type received: " + netOpType + " current: " + mCurrentNetworkOpType);
				return;
			}

			// A matching timeout is reported as a failure, which shows the failure toast and
			// leaves the activity open.
			switch (netOpType) {
			case NETWORK_OP_TYPE_DELETE_GREETING:
				onDeleteGreetingOperationCompleted(false);
				break;
			case NETWORK_OP_TYPE_TOGGLE_GREETING:
				onToggleActiveGreetingOperationCompleted(false);
				break;
			default:
				VVMLog.d(TAG, "DATA_CONNECT_TIMEOUT_MSG received with unknown type=" + netOpType);
				break;
			}

			mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
		}

		private void onNetworkOperationSuccess(int opStringId) {
			// Acts only while a progress dialog is up, so a late success after clean() neither
			// toasts nor finishes.
			if (mProgressDialog != null) {
				dismissProgressDialog();
				//show toast message
				Toast.makeText(getApplicationContext(),
						getString(opStringId) + " " + getString(R.string.complete), Toast.LENGTH_LONG).show();
				//finish activity
				finish();
			}
		}

		private void onNetworkOperationFail(int opStringId) {
			// On failure the dialog closes and a toast shows, but the activity stays open.
			if (mProgressDialog != null) {
				dismissProgressDialog();
				//show toast message
				Toast.makeText(getApplicationContext(),
						getString(opStringId), Toast.LENGTH_LONG).show();
			}
		}

		void dismissProgressDialog() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		private void showDialog(CharSequence message) {
			StringBuilder title = new StringBuilder(message).append(ELLIPSIS);
			// Any earlier dialog is closed before the field is replaced, so none is left showing
			// without a reference.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Indeterminate, non-cancelable and untitled; only completion, timeout or clean()
			// closes it.
			mProgressDialog = ProgressDialog.show(GreetingViewActivity.this, "", title.toString(), true, false, null);
		}

		private void clean(){
			// Called from onDestroy; resetting the type also makes any completion that is still
			// queued a no-op.
			dismissProgressDialog();
			mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
			removeMessages(MSG_DATA_CONNECT_TIMEOUT);
		}
	}

	private void checkIfDefaultGreeting() {
		// A null label, from an empty label or no matching row, never counts as the default
		// greeting.
		if (greetingInfo.label != null) {
			isDefaultGreeting = (greetingInfo.label
					.equalsIgnoreCase(ConfigProviderManager.getDeviceConfig().greetingsLabel(
							this.getString(R.string.greetings_label))));
		} else {
			isDefaultGreeting = false;
		}
	}
}
