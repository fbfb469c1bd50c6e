/*
 * Runs the account-setup step where the user keeps the default voicemail greeting or records a
 * custom one with a typed label. The default and custom items are kept mutually exclusive by
 * toggleCustomEdit. Checking custom builds a fresh player and recorder through initCustomRecorder.
 * When a recording stops and is long enough, mGreetingRecorded is set, and validateFields then
 * enables the next button. submit passes the trimmed label and the default flag to the shared
 * AccountSetupController. A wake lock is held while recording, the proximity sensor is enabled
 * while playing, and back asks for confirmation once a greeting exists.
 */
package com.valsaro.vvm.application.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.ActionBarHelper;
import com.valsaro.vvm.application.activity.AudioRecorder;
import com.valsaro.vvm.application.activity.CheckableDeleteRelativeLayout;
import com.valsaro.vvm.application.activity.VoicemailsHandler;
import com.valsaro.vvm.application.activity.VoicemailsPlayer;
import com.valsaro.vvm.application.activity.utils.AlertDialogFragment;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.common.CompatibilityUtil;
import com.valsaro.vvm.application.proximity.ProximitySensor;

/**
 * Implements TextWatcher so that every edit of the label field re-runs validateFields; mButton,
 * the next button, is declared in the base class.
 */
public class RecordGreetingActivity extends AccountSetupBaseActivity implements TextWatcher {
    protected static final String TAG = "RecordGreetingActivity";

    /**
     * In onCreate, the installed version code is compared with NEED_TO_UPGRADE_VERSIONCODE, and
     * when it is lower a market intent is launched for this package.
     */
    private static final String VVM_PACKAGE = "com.elvalin.service.vvm";
    private static final int NEED_TO_UPGRADE_VERSIONCODE = 20;
    /**
     * Key of the boolean extra that actionRecordGreeting puts on the launching intent.
     */
    private static final String EXTRA_IS_ACCOUNT_SETUP = "com.valsaro.vvm.intent.extra.IS_ACCOUNT_SETUP";

    private EditText mLabel;
    private View mCustomGreetingRecorder;
    private View mRecButton;
    private AlertDialogFragment mDialogConfirmBack;
    /**
     * Cleared through enableInput(false) in submit, after which validateFields no longer changes
     * the next button's state.
     */
    private boolean mEnableInput = true;
    /**
     * Created in onCreate, acquired when recording starts, and released when the recorder stops,
     * in onPause and in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private VoicemailsPlayer voiceMailsPlayer;
    private AudioRecorder audioRecorder;
    private CheckableDeleteRelativeLayout mDefaultItem;
    private CheckableDeleteRelativeLayout mCustomItem;
    private TextView mRecordingMessage;
    private SeekBar mRecordSeekBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ProximitySensor mProximitySensor;
    /**
     * Non-null only from showScreenLockDialog until hideScreenLockDialog, so at most one lock
     * dialog exists at a time.
     */
    private AlertDialogFragment mScreenLockDialog;

    /**
     * True only after a recording stops and passes the length check, and reset when a new
     * recording starts; it gates the play controls, the next button and the back confirmation.
     */
    private boolean mGreetingRecorded;

    /**
     * Launches this screen, passing isAccountSetup as an intent extra.
     */
    public static void actionRecordGreeting(Context context, boolean isAccountSetup) {
        Intent intent = new Intent(context, RecordGreetingActivity.class);
        intent.putExtra(EXTRA_IS_ACCOUNT_SETUP, isAccountSetup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upgrade check does not return early, so the layout is still set up after the market
        // intent is launched.
        if (Utility.getVersionCode(this) < NEED_TO_UPGRADE_VERSIONCODE) {
            Utility.launchMarketIntent(this, VVM_PACKAGE);
        }

        AccountSetupController controller = AccountSetupController.getInstance();
        setContentView(R.layout.account_setup_record_greetings);

        mDefaultItem = (CheckableDeleteRelativeLayout) findViewById(R.id.setup_default_greeting_item);
        mCustomItem = (CheckableDeleteRelativeLayout) findViewById(R.id.setup_custom_greeting_item);
        mCustomGreetingRecorder = findViewById(R.id.custom_greeting_recorder);

        mLabel = (EditText) findViewById(R.id.custom_title_edit);
        mLabel.addTextChangedListener(this);

        mRecordingMessage = (TextView) mCustomGreetingRecorder.findViewById(R.id.recorderStatusMessage);
        mRecButton = mCustomGreetingRecorder.findViewById(R.id.recordButton);

        mButton = (Button) findViewById(R.id.next);
        // The controller is the click listener of the next button, so it decides what happens on
        // advance, presumably through submit.
        mButton.setOnClickListener(controller);

        mRecordSeekBar = (SeekBar) mCustomGreetingRecorder.findViewById(R.id.progress);
        mCurrentTime = (TextView) mCustomGreetingRecorder.findViewById(R.id.currenttime);
        mTotalTime = (TextView) mCustomGreetingRecorder.findViewById(R.id.totaltime);

        // Swaps the radio image and title colour to match the checked state; when checked, the
        // next button is enabled because toggleDoneButton always enables it while default is
        // checked.
        mDefaultItem.setOnCheckedChangeListener(new CheckableDeleteRelativeLayout.OnCheckedChangeListener() {
            @Override
            public void checked(CheckableDeleteRelativeLayout view, boolean checked) {
                VVMLog.d(TAG, "Checked state changed for default to " + checked);
                ((ImageView) view.findViewById(R.id.default_greeting_radiobutton))
                        .setImageResource(checked ? R.drawable.radiobutton_white_on : R.drawable.radiobutton_dark_off);
                ((TextView) view.findViewById(R.id.default_greeting_item_title))
                        .setTextColor(CompatibilityUtil.getColor(RecordGreetingActivity.this, checked ? android.R.color.white : R.color.heading_color));

                if (checked)
                    toggleDoneButton(true);
            }
        });
        // Stops any recording or playback before switching to default; both calls toggle, so each
        // is made only when that action is active.
        mDefaultItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioRecorder != null && audioRecorder.isRecording()) {
                    audioRecorder.recordOrStop();
                }

                if (voiceMailsPlayer != null && voiceMailsPlayer.isPlaying()) {
                    voiceMailsPlayer.playOrPause();
                }

                VVMLog.d(TAG, "Default item clicked");
                toggleCustomEdit(false);
            }
        });
        // Default is the initial selection, so the next button starts enabled.
        mDefaultItem.setChecked(true);

        // Showing the panel and requesting label focus happen on both check and uncheck; only a
        // check rebuilds the recorder and revalidates.
        mCustomItem.setOnCheckedChangeListener(new CheckableDeleteRelativeLayout.OnCheckedChangeListener() {
            @Override
            public void checked(CheckableDeleteRelativeLayout view, boolean checked) {
                VVMLog.d(TAG, "Checked state changed for custom to " + checked);
                setCustomPanelVisibility(checked);
                mLabel.requestFocus();
                if (checked) {
                    initCustomRecorder();
                    validateFields();
                }
            }
        });
        mCustomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VVMLog.d(TAG, "Custom item clicked");
                toggleCustomEdit(true);
            }
        });
        // The recorder panel stays hidden until the custom item is chosen.
        setCustomPanelVisibility(false);

        // Tells the shared setup controller which step is active; the number is the controller's
        // own state value.
        controller.setState(3);
        mGreetingRecorded = false;

        // A wake lock can be used to keep the screen on without having to poke the user activity
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");

        initProximitySensor();
    }

    private void initProximitySensor() {

        // Proximity events act only while playback is running: being covered shows a blocking
        // dialog, and being uncovered removes it.
        mProximitySensor = new ProximitySensor(this, new ProximitySensor.Callback() {
            @Override
            public void sensorActivated() {
                if (voiceMailsPlayer != null && voiceMailsPlayer.isPlaying()) {
                    showScreenLockDialog();
                }
            }

            @Override
            public void sensorDeactivated() {
                hideScreenLockDialog();
            }
        });
    }

    /**
     * The field is nulled even when the dialog was not showing, so the next showScreenLockDialog
     * creates a new one.
     */
    private void hideScreenLockDialog() {
        if ((mScreenLockDialog != null) && mScreenLockDialog.isShowing()) {
            VVMLog.d(TAG, "Dismiss block dialog");
            mScreenLockDialog.dismiss();
        }
        mScreenLockDialog = null;
    }

    /**
     * A second activation while a dialog exists is logged and ignored. The non-cancelable dialog
     * cannot be dismissed by back or touch, only by hideScreenLockDialog.
     */
    private void showScreenLockDialog() {
        VVMLog.d(TAG, "Create dialog to block keys");
        if (mScreenLockDialog != null) {
            VVMLog.e(TAG, "mPlaybackInProximityDialog not null, skipping!");
        } else {
            mScreenLockDialog = new AlertDialogFragment.Builder(RecordGreetingActivity.this).setCancelable(false).create();
            mScreenLockDialog.setOwnerActivity(this);
            mScreenLockDialog.show();

            VVMLog.d(TAG, "Dialog shown");
        }
    }

    /**
     * Runs each time custom is checked. It releases any earlier player first, then wires a new
     * player and recorder that share the player's handler and panel.
     */
    private void initCustomRecorder() {
        View recorderPlayerPanel = mCustomGreetingRecorder.findViewById(R.id.recorder_player_panel);
        final ImageButton ppButton = (ImageButton) mCustomGreetingRecorder.findViewById(R.id.playPauseButton);
        final ToggleButton speakerButton = (ToggleButton) mCustomGreetingRecorder.findViewById(R.id.speakerButton);

        releasePlayer();

        voiceMailsPlayer = new VoicemailsPlayer(this, null, recorderPlayerPanel);
        // The proximity sensor is enabled only while playback is active; every other player event
        // disables it again.
        voiceMailsPlayer.setVoicemailsPlayerListener(new VoicemailsPlayer.VoicemailsPlayerListener() {
            @Override
            public void onPlayStart() {
                if (mProximitySensor != null)
                 mProximitySensor.enable();
            }

            @Override
            public void onPlayStop() {
                if (mProximitySensor != null)
                 mProximitySensor.disable();
            }

            @Override
            public void onPlayPause() {
                if (mProximitySensor != null)
                 mProximitySensor.disable();
            }

            @Override
            public void onPlayCompleted() {
                if (mProximitySensor != null)
                 mProximitySensor.disable();
            }

            @Override
            public void onPlayFailed() {
                if (mProximitySensor != null)
                 mProximitySensor.disable();
            }
        });

        VoicemailsHandler handlerListener = voiceMailsPlayer.getHandler();

        audioRecorder = new AudioRecorder(this, recorderPlayerPanel, ppButton, mRecButton, handlerListener, voiceMailsPlayer);
        // When a greeting was already recorded before custom was re-selected, the new player is
        // pointed at the recorder's file so it can still be played.
        if(mGreetingRecorded) {
            voiceMailsPlayer.setContentUri("file://" + audioRecorder.getRecordingPath());
        }

        // onStop takes one of two branches. A long-enough take marks the greeting ready. A short
        // one resets both times to the default text, disables seek, play and speaker, and shows a
        // toast. Both branches then restore the record button and release the wake lock.
        audioRecorder.setAudioStopListener(new AudioRecorder.AudioRecorderListener() {
            @Override
            public void onStop() {
                if(audioRecorder!= null && audioRecorder.isGreetingLongEnough()) {
                    doGreetingsReady();
                } else {
                    mCurrentTime.setText(R.string.default_time);
                    mTotalTime.setText(R.string.default_time);
                    mRecordSeekBar.setEnabled(false);
                    ppButton.setEnabled(false);
                    speakerButton.setEnabled(false);
                    makeGreetingLonger();
                }

                ((TextView) mRecButton.findViewById(R.id.recordText)).setText(R.string.record_a_greeting);
                mRecButton.findViewById(R.id.recordIcon).setBackgroundResource(R.drawable.recorder_start_recording_icon_selector);

                mRecordingMessage.setText(null);

                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                    VVMLog.d(TAG, "onStop releasing wakelock");
                }
            }

            @Override
            public void onRecord() {
                VVMLog.d(TAG, "onRecord");
                mRecordSeekBar.setEnabled(true);
                mGreetingRecorded = false;
                if (mButton != null)
                    toggleDoneButton(false);
                mRecordingMessage.setText(R.string.account_setup_recording_message);
                ((TextView) mRecButton.findViewById(R.id.recordText)).setText(R.string.account_setup_stop_greetings_message);
                mRecButton.findViewById(R.id.recordIcon).setBackgroundResource(R.drawable.recorder_stop_recording_icon_selector);
                // The isHeld check avoids acquiring twice, because one release in onStop must
                // fully free the lock.
                if (mWakeLock != null && !mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                    VVMLog.d(TAG, "onRecord getting wakelock");
                }
            }
        });

        // recordOrStop toggles, so the same button starts and stops recording; the onRecord and
        // onStop callbacks above update the UI.
        mRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(audioRecorder != null)
                    audioRecorder.recordOrStop();
            }
        });

        ppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceMailsPlayer.playOrPause();
            }
        });

        // Any change of the toggle flips speakerphone, so the player's speaker state stays in step
        // only while both start from the same state.
        speakerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                voiceMailsPlayer.toggleSpeakerPhone();
            }
        });
        // Speaker stays disabled until a usable greeting exists; setCustomPanelVisibility
        // re-enables it from mGreetingRecorded.
        speakerButton.setEnabled(false);
    }

    /**
     * When shown, the play controls and the next button follow mGreetingRecorded. When hidden, the
     * custom item row returns in the panel's place.
     */
    private void setCustomPanelVisibility(boolean visible) {
        if (visible) {
            if (mCustomItem != null && mCustomGreetingRecorder != null) {
                mCustomItem.setVisibility(View.GONE);
                mCustomGreetingRecorder.setVisibility(View.VISIBLE);

                ImageButton ppButton = (ImageButton) mCustomGreetingRecorder.findViewById(R.id.playPauseButton);
                ToggleButton speakerButton = (ToggleButton) mCustomGreetingRecorder.findViewById(R.id.speakerButton);
                ppButton.setEnabled(mGreetingRecorded);
                speakerButton.setEnabled(mGreetingRecorded);
                mRecordSeekBar.setEnabled(mGreetingRecorded);

                toggleDoneButton(mGreetingRecorded);
            }
        } else {
            if (mCustomItem != null && mCustomGreetingRecorder != null) {
                mCustomItem.setVisibility(View.VISIBLE);
                mCustomGreetingRecorder.setVisibility(View.GONE);

                toggleDoneButton(mGreetingRecorded);
            }
        }
    }

    /**
     * The argument counts only when custom is selected. For example, with default unchecked and b
     * false the button is disabled, while with default checked it is enabled for any b.
     */
    private void toggleDoneButton(boolean b) {
        if (mDefaultItem.isChecked()) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(b);
        }
    }

    /**
     * Checks one item and unchecks the other, which fires both checked listeners: default's
     * updates its look, and custom's shows or hides the panel.
     */
    private void toggleCustomEdit(boolean b) {
        VVMLog.d(TAG, "Set default item to " + !b);
        mDefaultItem.setChecked(!b);
        VVMLog.d(TAG, "Set custom item to " + b);
        mCustomItem.setChecked(b);
    }

    /**
     * Marks the greeting usable and lets validateFields decide, from the label, whether next
     * becomes enabled.
     */
    private void doGreetingsReady() {
        mGreetingRecorded = true;

        validateFields();
    }

    /**
     * Asks before leaving with a recorded greeting: cancel only closes the dialog, and OK closes
     * it and finishes the activity. The dialog cannot be cancelled by back or an outside touch.
     */
    private void showConfirmBackDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_view, null);
        mDialogConfirmBack = new AlertDialogFragment.Builder(this)
                .setView(dialogView)
                .create();
        ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.confirm_lost_greeting_title);
        ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.confirm_lost_greeting);
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogConfirmBack.dismiss();
                mDialogConfirmBack = null;
            }
        });
        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogConfirmBack.dismiss();
                mDialogConfirmBack = null;
                finish();
            }
        });
        mDialogConfirmBack.setCancelable(false);
        mDialogConfirmBack.setCanceledOnTouchOutside(false);
        mDialogConfirmBack.show();
    }

    /**
     * The stop listener is cleared before stopRecorder, so the onStop handler above is no longer
     * registered to react to this final stop; the player and wake lock are released afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioRecorder != null) {
            audioRecorder.setAudioStopListener(null);
            audioRecorder.stopRecorder();
            audioRecorder = null;
        }
        releasePlayer();

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Back is consumed here so that leaving goes through onExitRecording and its confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onExitRecording();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void onExitRecording() {
        if (mGreetingRecorded)
            showConfirmBackDialog();
        else
            finish();
    }

    /**
     * Revalidates in case the label or the greeting changed while paused, restores the player kept
     * by preservedRelease in onPause, and registers with the audio controller using the stored
     * Bluetooth headset state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        validateFields();
        setupActionBar();

        if (voiceMailsPlayer != null) {
            voiceMailsPlayer.restore();
        }

        AudioController audioController = AudioController.getInstance(this);
        audioController.registerActivity(this);
        //Check if bluetooth is connected
        audioController.setBluetoothHeadsetConnected(Preferences.getPreferences(this).getBTHeadsetConnected());
    }

    /**
     * Pairs with onResume: the player is kept for restore, and the wake lock is released so the
     * screen is not kept on while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (voiceMailsPlayer != null) {
            voiceMailsPlayer.preservedRelease();
        }

        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();

        AudioController.getInstance(this).unregisterActivity(this);
    }

    private void setupActionBar() {
        final ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.clearActionButtons();
        actionBarHelper.setupDefaultActionBar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateFields();
    }

    /**
     * Next is enabled for custom only with a valid, non-blank label and a recorded greeting. For
     * example, a label "  Work " trims to "Work" and passes, while a label of only spaces fails.
     */
    private void validateFields() {
        if (mEnableInput) {
            toggleDoneButton(Utility.requiredFieldValid(mLabel) && !TextUtils.isEmpty( mLabel.getText().toString().trim()) && mGreetingRecorded );
        }
    }

    /**
     * Returns false for a blank label only when custom is selected; with default checked an empty
     * label is still submitted. Input is locked before the label and flag go to the controller.
     */
    @Override
    public boolean submit() {
        String label = mLabel.getText().toString().trim();

        if (TextUtils.isEmpty(label) && !mDefaultItem.isChecked())
            return false;
        enableInput(false);
        AccountSetupController controller = AccountSetupController.getInstance();
        controller.setGreetingLabel(label, mDefaultItem.isChecked());
        return true;
    }

    /**
     * Also disables the record button, so no new take can start after submit.
     */
    private void enableInput(boolean b) {
        mEnableInput = b;
        mLabel.setEnabled(b);
        mLabel.setFocusableInTouchMode(b);
        mRecButton.setEnabled(b);
        if (b)
            mLabel.requestFocusFromTouch();
    }

    /**
     * The proximity listener is registered for the visible lifetime and removed in onStop; an
     * analytics session is also opened.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mProximitySensor != null)
         mProximitySensor.registerListener();
        VVMLog.d("VVM_Analytics", "RecordGreetingActivity.java:onStart start session");
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
    }

    /**
     * A recording still running when the screen is hidden is stopped through recordOrStop, which
     * runs the normal stop callback and its length check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mProximitySensor != null)
         mProximitySensor.unregisterListener();
        VVMLog.d("VVM_Analytics", "RecordGreetingActivity.java:onStop end session");
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.recordOrStop();
        }
        ExternalLogger.onEndSession(this);
    }

    /**
     * The fixed value 1 is formatted into the toast text. The application context is used, so the
     * toast does not depend on this activity's window.
     */
    private void makeGreetingLonger() {
        final long RECORDING_MAX_DURATION = 1;
        final Context context = getApplicationContext();
        if (context != null) {
            String toastFormat = context.getResources().getString(R.string.make_greeting_longer);
            Toast.makeText(context, String.format(toastFormat, RECORDING_MAX_DURATION), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nulls the field after release so later null checks skip the old player; initCustomRecorder
     * and onDestroy both rely on this.
     */
    private void releasePlayer() {
        if (voiceMailsPlayer != null) {
            voiceMailsPlayer.release();
            voiceMailsPlayer = null;
        }
    }
}
