/*
 * Runs a dialog where the user records a voice greeting, plays it back, names it and hands it to
 * the hosting GreetingsActivity for upload. Before building the main dialog it checks the saved
 * greeting count and the content provider's greeting rows; when too many exist it shows a
 * one-button message dialog instead. AudioRecorder and VoicemailsPlayer share the dialog's player
 * panel, and recorder callbacks switch the play, speaker and OK buttons and hold a screen wake
 * lock while recording. A "greeting recorded" flag and the current label are saved in activity
 * preferences, so a recording made before the fragment stopped can be reloaded in onResume. A
 * proximity sensor shows a blocking dialog during playback.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.audio.AudioManagerCompatibilityHelper;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.permissions.PermissionManager;
import com.valsaro.vvm.application.permissions.ResultListener;
import com.valsaro.vvm.application.proximity.ProximitySensor;

import java.io.File;

public class RecorderDialogFragment extends DialogFragment
{
	/**
	 * Log tag; also used as the name for most of this class's log lines.
	 */
	protected static final String TAG = RecorderDialogFragment.class.getSimpleName();

	private Dialog mRecordGreetingDialog;
	private Dialog mErrorViewDialog;
	private EditText mLabel;
	private TextView mCurrentPlayTime;
	private TextView mTotalPlayTime;
	private Button mOkButton;
	private View recButton;
	/**
	 * Built in createView and shared with mAudioRecorder, which plays through it; onResume assumes
	 * mAudioRecorder is set whenever this is non-null.
	 */
	private VoicemailsPlayer mGreetingPlayer;
	private AudioRecorder mAudioRecorder;
	private AudioController.AudioFocusChangeListener mAudioFocusChangeListener;
	/**
	 * Read from device config with a fallback of 8. getDefaultLabel compares it against the number
	 * of greeting rows, so it limits how many greetings exist, not how long one lasts.
	 */
	private int maxGreetingLength;

	/**
	 * Created but not acquired in onCreateDialog. onRecord acquires it, and the recorder's onStop,
	 * onPause and onDestroy release it.
	 */
	private PowerManager.WakeLock mWakeLock = null;

	/**
	 * Key and int values under which the recorded flag is kept in the activity's private
	 * preferences.
	 */
	private final String GREETING_RECORDED_STATUS = "isGreetingRecorded";
	private final int GREETING_RECORDED = 1;
	private final int NO_GREETING_RECORDED = 0;
	/**
	 * Preference key for the label text saved with the flag, read back by getGreetingRecordedName.
	 */
	private final String GREETING_RECORDED_NAME = "greeting_name";

	/**
	 * Last "bad name" toast, kept so the next one can cancel it rather than queue behind it.
	 */
	Toast incorrectNameMessage;
	private static Uri GREETING_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Greetings");
	/**
	 * In-memory copy of the recorded flag; saveGreetingRecordedState writes it out, and onStop
	 * persists it every time the fragment stops.
	 */
	private boolean mGreetingRecorded;
	private View mDialogView = null;
	private ProximitySensor mProximitySensor;
	/**
	 * Non-null only while the proximity blocking dialog is up; showScreenLockDialog uses this to
	 * avoid stacking a second one.
	 */
	private Dialog mScreenLockDialog;

	public static RecorderDialogFragment getInstance()
	{
		RecorderDialogFragment fragment = new RecorderDialogFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restores the flag from preferences so a recording kept across a restart still enables
		// the player controls in createView.
		mGreetingRecorded = isGreetingRecorded();
		maxGreetingLength = ConfigProviderManager.getDeviceConfig().greetingsMaxLength(8);

		VVMLog.d(TAG,"onCreate(): Max number of Greetigs: "+ maxGreetingLength);

		initProximitySensor();
	}

	@Override
	public void onDestroyView()
	{
		// Both dialogs are dismissed here so neither outlives the fragment's view.
		hideScreenLockDialog();
		if (mRecordGreetingDialog != null)
		{
			mRecordGreetingDialog.dismiss();
			mRecordGreetingDialog = null;
		}
		super.onDestroyView();

	}
	
	private void initProximitySensor()
	{
		// The sensor callbacks only block the screen while the greeting is actually playing;
		// deactivation always tries to dismiss.
		mProximitySensor = new ProximitySensor(getActivity(), new ProximitySensor.Callback()
		{
			@Override
			public void sensorActivated()
			{
				if (mGreetingPlayer != null
						&& mGreetingPlayer.isPlaying())
				{
					showScreenLockDialog();
				}

			}

			@Override
			public void sensorDeactivated()
			{
				hideScreenLockDialog();
			}
		});
	}
	
	private void hideScreenLockDialog()
	{
		if (mScreenLockDialog != null
				&& mScreenLockDialog.isShowing())
		{
			VVMLog.d(TAG, "Dismiss block dialog");
			mScreenLockDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showScreenLockDialog call can
		// create a fresh one.
		mScreenLockDialog = null;
		
	}
	
	private void showScreenLockDialog()
	{
		VVMLog.d(TAG, "Create dialog to block keys");
		
		if(mScreenLockDialog != null){

			VVMLog.e(TAG, "mPlaybackInProximityDialog not null, skipping!");

		}else{
		    
			// An empty, non-cancelable dialog that covers the screen and swallows key and touch
			// input until hideScreenLockDialog dismisses it.
			mScreenLockDialog = new AlertDialog.Builder(getActivity())
			.setCancelable(false).create();
	
			mScreenLockDialog.setOwnerActivity(getActivity());
			mScreenLockDialog.show();
	
			VVMLog.d(TAG, "Dialog shown");
	
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		VVMLog.d(TAG, "onCreateDialog");

		LayoutInflater factory = LayoutInflater.from(getActivity());
		View v = createView(factory);

		// A null view means getDefaultLabel found too many rows; together with a saved greeting
		// count of 8 or more, it selects the error branch below.
		if (v != null && Preferences.getPreferences(getContext()).getGreetingsCount() < 8)
		{

			mRecordGreetingDialog = new AlertDialog.Builder(getActivity()).setView(v).create();
			mOkButton = (Button) v.findViewById(R.id.ok_button);
			// OK starts enabled only if a previous recording is still flagged in preferences;
			// recorder callbacks update it afterwards.
			mOkButton.setEnabled(isGreetingRecorded());
			mOkButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Validation order: at most 24 characters after trimming, then the
					// numbered-default check, then non-empty, then not equal to the configured
					// label and not already in the provider. Only when all of these pass is the
					// dialog dismissed and the upload started.
					String labelName = mLabel.getText().toString().trim();
					if(labelName.length() <= 24)
					{
						if (!checkIfNumberIsvalid(labelName))
						{
							indicateIncorrectGreetingName(getString(R.string.greeting_sync_invalid_greeting_name), mLabel);
						}
						else if (TextUtils.isEmpty(labelName))
						{
							indicateIncorrectGreetingName(getString(R.string.empty_greeting_name_error_message), mLabel);
						}
						else
						{
							String defaultLabel = ConfigProviderManager.getDeviceConfig().greetingsLabel(getString(R.string.greetings_label));
							boolean bRC = labelName.equals(defaultLabel);

							if(!(bRC) && isGreetingNameAvailable(labelName))
							{
								mRecordGreetingDialog.dismiss();
								mRecordGreetingDialog = null;
								VVMLog.d(TAG, "Save pressed, upload greeting");

								GreetingsActivity.GreetingInfo gInfo = new GreetingsActivity.GreetingInfo();
								gInfo.label = labelName;

								((GreetingsActivity) getActivity()).startUpload(gInfo);
								// Cleared so the Cancel handler and later stops do not delete or
								// re-flag the uploaded recording.
								mGreetingRecorded = false;
							}
							else
							{
								indicateIncorrectGreetingName(getString(R.string.incorrect_greeting_name, mLabel.getText().toString()), mLabel);
							}
						}
					}
					else
					{
						indicateIncorrectGreetingName(getString(R.string.incorrect_greeting_size), mLabel);
					}
				}

				private void indicateIncorrectGreetingName(String msg, EditText view)
				{
					// Cancelling the previous toast makes rapid invalid presses show only the
					// newest message.
					if (incorrectNameMessage != null)
					{
						incorrectNameMessage.cancel();
					}
					incorrectNameMessage = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
					incorrectNameMessage.setGravity(Gravity.CENTER, 0, 0);
					TextView messageTextView = (TextView) incorrectNameMessage.getView()
							.findViewById(android.R.id.message);
					if(messageTextView != null) {
						messageTextView.setGravity(Gravity.CENTER);
					}
					incorrectNameMessage.show();
					// Puts the cursor at the end of the text and asks for the soft keyboard so the
					// user can correct the name at once.
					view.setSelection(view.getText().length());

					InputMethodManager inputMethodMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			});

			Button cancelButton = (Button)v.findViewById(R.id.cancel_button);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					VVMLog.d("VVM", "Cancelled");
					mRecordGreetingDialog.dismiss();
					mRecordGreetingDialog = null;

					// Remove the greeting file
					if (mGreetingRecorded)
					{
						File file = new File(AudioRecorder.getTempAudioFileName(getActivity()));
						if (file.exists())
						{
							file.delete();
						}
						mGreetingRecorded = false;
					}
				}
			});

			AudioController mAudioCtrl = AudioController.getInstance(getActivity());

			mAudioFocusChangeListener = new AudioController.AudioFocusChangeListener()
			{

				@Override
				public void onAudioModeChanged(int mode)
				{
					// Mode changes that arrive after the dialog is dismissed are ignored, since
					// there is no dialog whose volume stream could be set.
					if(mRecordGreetingDialog == null)
					{
						return;
					}

					// 4: Bluetooth SCO audio route
					if (mode == 4)
					{
						AudioManagerCompatibilityHelper audioManagerCompat = AudioManagerCompatibilityHelper.getInstance(getActivity());

						mRecordGreetingDialog.setVolumeControlStream(audioManagerCompat.getBluetoothScoAudioStream());
					}
					else if (mode == AudioManager.MODE_CURRENT || mode == AudioManager.MODE_NORMAL)
					{
						mRecordGreetingDialog.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
					}
					else
					{
						mRecordGreetingDialog.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
					}

				}

				@Override
				public void onAudioFocusChanged(boolean focusGain)
				{
				}
			};

			// Registered once per dialog creation and removed in onDestroy.
			mAudioCtrl.addAudioFocusChangeListener(mAudioFocusChangeListener);

			PowerManager.WakeLock wakeLock = ((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");

			mWakeLock = wakeLock;
			mDialogView = v;
			return mRecordGreetingDialog;
		}
		else
		{
			// Error branch: a message-only dialog with the cancel button and its divider hidden,
			// so OK is the only way out.
			View view = factory.inflate(R.layout.dialog_view, null);
			mErrorViewDialog = new AlertDialog.Builder(getActivity()).setView(view).create();

			((TextView) view.findViewById(R.id.title)).setText(R.string.record_greeting_title);
			((TextView) view.findViewById(R.id.message)).setText(R.string.maximum_greetings_message);

			view.findViewById(R.id.cancel_button).setVisibility(View.GONE);
			view.findViewById(R.id.button_divider).setVisibility(View.GONE);

			mOkButton = (Button)view.findViewById(R.id.ok_button);
			mOkButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					mErrorViewDialog.dismiss();
					mErrorViewDialog = null;
				}
			});

			return mErrorViewDialog;
		}

	}

	@NonNull
	private boolean checkIfNumberIsvalid(String labelName)
	{
		// Returns false only when the label has the form "<default label> <digits>" and the digits
		// overflow int. For example, a default of "Greeting" gives true for "Greeting 12" and
		// false for "Greeting 99999999999"; any other text gives true.
		boolean result = true;
		String regex = getActivity().getResources().getString(R.string.greetings_default_label) + " \\d+";
		if (labelName.matches(regex))
		{
			try
			{
				Integer.parseInt(labelName.substring(labelName.lastIndexOf(" ") + 1));
			}
			catch (NumberFormatException nfe)
			{
				result = false;
			}
		}
		return result;
	}

	private String getDefaultLabel()
	{
		// Suggests the next free numbered name. Null means the greeting limit is reached. A null
		// cursor or exactly one row gives "<label> 1". Otherwise the name is one more than the
		// highest "<label> N" found.
		final String defaultLabel = getActivity().getResources().getString(R.string.greetings_default_label);

		String[] projection =
				{
						"LABEL"
				};
		Cursor cursor = getActivity().getContentResolver().query(GREETING_URI, projection, null, null, null);
		if (cursor == null || cursor.getCount() == 1)
		{
			if (cursor != null) {
				cursor.close();
			}
			return defaultLabel + " 1";
		}

		// Reaching the limit makes createView return null, which leads to the error dialog.
		if (cursor.getCount() >= maxGreetingLength)
		{
			cursor.close();
			return null;
		}
		String defaultLabelPlusMax = null;
		int max = 0;
		// If no row matches the pattern, this stays as the label plus a trailing space.
		defaultLabelPlusMax = defaultLabel + " ";

		// Trace with a default of "Greeting" and rows "Greeting 1" and "Greeting 3": max becomes
		// 1, giving "Greeting 2", then 3, giving "Greeting 4", which is returned.
		while (cursor.moveToNext())
		{
			String name = cursor.getString(0);
			if (name.matches(defaultLabel + " \\d+"))
			{
				String id = name.substring(name.lastIndexOf(" ") + 1);
				try
				{
					int newMax = Integer.parseInt(id);
					if (newMax > max)
					{
						max = newMax;
						defaultLabelPlusMax = defaultLabel + " " + (max + 1);
					}
				}
				catch (Exception e)
				{
					// Digits too large for int make the suggestion those same digits instead of a
					// max+1 value.
					defaultLabelPlusMax = defaultLabel + " " + id;
					VVMLog.d("VVM", e.toString(), e);
				}
			}
		}

		cursor.close();
		return defaultLabelPlusMax;
	}

	private View createView(LayoutInflater factory)
	{
		View v = factory.inflate(R.layout.record_greeting_dialog, null);

		View playerPanel = v.findViewById(R.id.recorder_player_panel);
		final ImageButton ppButton = (ImageButton) v.findViewById(R.id.playPauseButton);
		final ToggleButton speakerButton = (ToggleButton) v.findViewById(R.id.speakerButton);
		final SeekBar progressBar = (SeekBar) v.findViewById(R.id.progress);
		recButton = v.findViewById(R.id.recordButton);
		mLabel = (EditText) v.findViewById(R.id.greeting_name);
		mCurrentPlayTime = (TextView) v.findViewById(R.id.currenttime);
		mTotalPlayTime = (TextView) v.findViewById(R.id.totaltime);

		// Must run before the player and recorder are built; on null nothing else is wired and the
		// caller shows the error dialog.
		String defaultIndexLabel = getDefaultLabel();
		if (defaultIndexLabel == null)
		{
			VVMLog.e(TAG, "Too many greetings");
			return null;
		}

		mLabel.setText(defaultIndexLabel);

		mGreetingPlayer = new VoicemailsPlayer(getActivity(), null, playerPanel);
		// The proximity sensor is enabled only while playback runs; every way playback ends
		// disables it.
		mGreetingPlayer.setVoicemailsPlayerListener(new VoicemailsPlayer.VoicemailsPlayerListener()
		{
			@Override
			public void onPlayStart()
			{
				if (mProximitySensor != null)
				{
					mProximitySensor.enable();
				}
			}

			@Override
			public void onPlayStop()
			{
				if (mProximitySensor != null)
				{
					mProximitySensor.disable();
				}
			}

			@Override
			public void onPlayPause()
			{
				if (mProximitySensor != null)
				{
					mProximitySensor.disable();
				}
			}

			@Override
			public void onPlayCompleted()
			{
				if (mProximitySensor != null)
				{
					mProximitySensor.disable();
				}
			}

			@Override
			public void onPlayFailed()
			{
				if (mProximitySensor != null)
				{
					mProximitySensor.disable();
				}
			}
		});
		final VoicemailsHandler handler = mGreetingPlayer.getHandler();
		// The recorder gets the play/pause and record buttons and the player's handler, so
		// recording and playback share one panel.
		mAudioRecorder = new AudioRecorder(getActivity(), playerPanel, ppButton, recButton, handler, mGreetingPlayer);

		mAudioRecorder.setAudioStopListener(new AudioRecorder.AudioRecorderListener()
		{

			@Override
			public void onStop()
			{
				// A missing recorder or a too-short take discards the recording: it clears and
				// persists the flag, resets the time labels and progress bar, and warns the user.
				if (mAudioRecorder == null || !mAudioRecorder.isGreetingLongEnough())
				{
					mGreetingRecorded = false;

					saveGreetingRecordedState(mGreetingRecorded);

					mCurrentPlayTime.setText(R.string.default_time);
					mTotalPlayTime.setText(R.string.default_time);
					progressBar.setProgress(0);
					progressBar.setEnabled(false);

					makeGreetingLonger();
				}
				((TextView) recButton.findViewById(R.id.recordText)).setText(R.string.record_a_greeting);
				recButton.findViewById(R.id.recordIcon).setBackgroundResource(R.drawable.recorder_start_recording_icon_selector);
				mOkButton.setEnabled(mGreetingRecorded);
				ppButton.setEnabled(mGreetingRecorded);
				speakerButton.setEnabled(mGreetingRecorded);

				if (mWakeLock != null)
				{
					if (mWakeLock.isHeld())
					{
						mWakeLock.release();
						VVMLog.d(TAG, "onStop releasing wakelock");
					}
				}
			}

			@Override
			public void onRecord()
			{
				VVMLog.d(TAG, "onRecord");
				// Playback and saving are disabled while recording so the file being written is
				// not played or uploaded.
				ppButton.setEnabled(false);
				speakerButton.setEnabled(false);
				mOkButton.setEnabled(false);
				progressBar.setEnabled(true);
				mGreetingRecorded = true;
				((TextView) recButton.findViewById(R.id.recordText)).setText(R.string.account_setup_stop_greetings_message);
				recButton.findViewById(R.id.recordIcon).setBackgroundResource(R.drawable.recorder_stop_recording_icon_selector);
				if (mWakeLock != null)
				{
					if (!mWakeLock.isHeld())
					{
						mWakeLock.acquire();
						VVMLog.d(TAG, "onRecord getting wakelock");
					}
				}
				// Saved at record start, so a stop caused by the fragment stopping still leaves
				// the flag set for onResume.
				saveGreetingRecordedState(mGreetingRecorded);
			}
		});

		recButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mAudioRecorder != null) {
					// Permission is checked on each press; the recorder is started or stopped only
					// when it is granted, and a denial or exception does nothing.
					PermissionManager.checkPermissions(Manifest.permission.RECORD_AUDIO, new ResultListener<Boolean>()
					{
						@Override
						public void onResult(Boolean records)
						{
							if (records)
							{
								// Posted to the dialog view's queue so the toggle runs after the
								// permission callback returns, on the UI thread.
								mDialogView.post(new Runnable()
								{
									@Override
									public void run()
									{
										mAudioRecorder.recordOrStop();
									}

								});
							}
						}
						@Override
						public void onException(Exception e)
						{

						}
					});
				}
			}

		});

		ppButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mGreetingPlayer.playOrPause();
			}
		});

		speakerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				mGreetingPlayer.toggleSpeakerPhone();
			}
		});

		// Play and speaker stay disabled until a recording exists, either from preferences or from
		// a new take.
		ppButton.setEnabled(mGreetingRecorded);
		speakerButton.setEnabled(mGreetingRecorded);
		// Warn if the recorded greeting will not be saved.
		if (isGreetingRecorded())
		{
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.greetings_recorded_not_saved),
					Toast.LENGTH_SHORT).show();
		}

		return v;
	}
	
	public View getDialogView()
	{
		return mDialogView;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		if (mGreetingPlayer != null)
		{
			VVMLog.d(TAG, "restoring media player resource");
			// Reacquires the player that onPause gave up through preservedRelease.
			mGreetingPlayer.restore();

			File file = new File(mAudioRecorder.getRecordingPath());
			// A leftover recording is reloaded only when the file exists, the saved flag is set
			// and the player has no source. The label is restored from preferences along with it.
			if (file.exists() && isGreetingRecorded() && !mGreetingPlayer.isInitialized())
			{
				mGreetingPlayer.setDuration(-1);
				mGreetingPlayer.setContentUri("file://" + mAudioRecorder.getRecordingPath());
				mLabel.setText(getGreetingRecordedName());
			}
		}

		// Runs on every resume; it only acts when accessibility is enabled.
		clickOnAlertTitle();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mGreetingPlayer != null)
		{
			VVMLog.d(TAG, "releasing media player resource");
			mGreetingPlayer.preservedRelease();
		}

		if (mWakeLock != null)
		{
			if (mWakeLock.isHeld())
			{
				mWakeLock.release();
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (mProximitySensor != null)
		{
			mProximitySensor.registerListener();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Persists the flag and label each time the fragment stops, then stops any recording still
		// in progress.
		saveGreetingRecordedState(mGreetingRecorded);

		if (mProximitySensor != null)
		{
			mProximitySensor.unregisterListener();
		}

		if (mAudioRecorder != null && mAudioRecorder.isRecording())
		{
			mAudioRecorder.stop();
		}
	}

	@Override
	public void onDestroy()
	{

		final AudioController mAudioCtrl = AudioController.getInstance(getActivity());
		// Removed before super.onDestroy, matching the add in onCreateDialog.
		mAudioCtrl.removeAudioFocusChangeListener(mAudioFocusChangeListener);

		super.onDestroy();
		if(mGreetingPlayer != null)
		{
			mGreetingPlayer.release();
			mGreetingPlayer = null;
		}

		if (mWakeLock != null)
		{
			// The lock is released only when held, and the field is cleared only in that case.
			if (mWakeLock.isHeld())
			{
				mWakeLock.release();
				mWakeLock = null;
			}
		}
	}

	private boolean isGreetingRecorded()
	{
		// These preferences belong to the hosting activity, not to this fragment; a missing key
		// reads as not recorded.
		return getActivity().getPreferences(Context.MODE_PRIVATE).getInt(GREETING_RECORDED_STATUS, NO_GREETING_RECORDED) == GREETING_RECORDED;
	}

	private void saveGreetingRecordedState(boolean recorded)
	{
		SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt(GREETING_RECORDED_STATUS, recorded ? GREETING_RECORDED : NO_GREETING_RECORDED);
		// Reads mLabel, so this must only run after createView has set it. commit writes
		// synchronously before returning.
		editor.putString(GREETING_RECORDED_NAME, mLabel.getText().toString());
		editor.commit();
	}

	private String getGreetingRecordedName()
	{
		// getDefaultLabel is evaluated, and queries the provider, on every call, even when a saved
		// name exists.
		return getActivity().getPreferences(Context.MODE_PRIVATE).getString(GREETING_RECORDED_NAME, getDefaultLabel());
	}

	/*
	* This function shows a toast to notify the user if the recording
	* duration was too short
	*/
	private void makeGreetingLonger()
	{
		// Callbacks can arrive after the fragment is detached; with no activity there is nothing
		// to show a toast on.
		if (getActivity() == null)
		{
			return;
		}
		final Context context = getActivity().getApplicationContext();
		if (context != null)
		{
			Toast.makeText(context,
					String.format(context.getResources().getString(R.string.make_greeting_longer)
							, Long.valueOf(1L)),
					Toast.LENGTH_SHORT).show();
		}
		return;
	}

	private boolean isGreetingNameAvailable(String greetingName)
	{
		boolean result = true;
		ContentResolver cr = getActivity().getContentResolver();
		String[] columns =
				{
						"LABEL"
				};

		// Exact-match lookup on LABEL; a name is taken if any row matches, and a null cursor
		// counts as available.
		Cursor cursor = cr.query(GREETING_URI, columns, "LABEL=?", new String[]{greetingName}, null);
		if (cursor != null)
		{
			if (cursor.getCount() != 0)
			{
				result = false;
			}
			cursor.close();
		}
		return result;
	}

	private void clickOnAlertTitle()
	{
		if (isScreenReaderActive())
		{
			// Waits one second, with no tick work, before moving focus, then fires once.
			new CountDownTimer(1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {}
				@Override
				public void onFinish() {
					if (mDialogView != null)
					{
						View dialogTitle = mDialogView.findViewById(R.id.title);
						if(dialogTitle != null)
						{
							// Focus is cleared first so requestFocus changes focus again even if
							// the title already holds it.
							if(dialogTitle.isFocused())
							{
								dialogTitle.clearFocus();
							}
							dialogTitle.setFocusable(true);
							dialogTitle.setFocusableInTouchMode(true);
							dialogTitle.requestFocus();
						}
					}
				}
			}.start();
		}
	}

	private boolean isScreenReaderActive()
	{
		AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Reports whether accessibility is enabled at all, not whether a particular screen reader
		// is running.
		return am.isEnabled();
	}
}
