/*
 * Shows the caller's voicemail greetings: a fixed default greeting item above a list of greetings
 * loaded from the VVM content provider, which GreetingsAdapter sorts by label. Tapping an item
 * opens the greeting view screen, the list's context menu renames a greeting, and the action bar's
 * add button opens a recorder dialog, or a disabled dialog if VVM is off. saveGreeting starts an
 * upload through MailService, and NetworkOperationHandler then shows a progress dialog and arms a
 * 90 second timeout. The upload result arrives through NetworkOperationListener, is posted to that
 * handler, and ends in a toast or an error dialog. Two broadcast receivers report sync failures
 * and HTTP 404 upload failures.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.MessagingController;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.nms.NMSController;
import com.valsaro.vvm.application.preferences.HexErrorCodeGenerator;
import com.valsaro.vvm.application.service.MailService;

import java.util.HashMap;
import java.util.Map;

/*
 * The list of the greetings, as nice UI. 
 */
public class GreetingsActivity extends BaseVVMServiceProfileRetryActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    protected static final String TAG = GreetingsActivity.class.getSimpleName();

    private GreetingsAdapter mAdapter;

    /**
     * Greetings table of the VVM provider; the loader queries all of its rows with no projection,
     * selection or sort order.
     */
    private static final Uri GREETING_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Greetings");
    /**
     * Sync status row for greetings, read once in onCreate to decide whether a first greeting sync
     * must be started.
     */
    private static final Uri SYNC_STATUS_URI = Uri.withAppendedPath(VVMConstants.SYNC_STATUS_PROVIDER_URI, "Greetings");

    /**
     * Tracks at most one pending upload and owns its progress dialog and timeout; it is created
     * with the activity, so its messages run on that thread's looper.
     */
    private final NetworkOperationHandler mHandler = new NetworkOperationHandler();
    private final NetworkOperationListener mMsgListener = new NetworkOperationListener();
    private BroadcastReceiver mSyncReceiver;
    /**
     * Registered in onResume and unregistered in onPause, so the 404 dialog only appears while
     * this screen is in front.
     */
    private BroadcastReceiver greetingUploadFailed404Receiver;

    /**
     * Default greeting row from the layout, outside the ListView; markDefaultGreetingActive
     * toggles its tick image.
     */
    private ViewGroup mDefaultItem;
    /**
     * True when any loaded row has a non-zero ACTIVE column; recomputed on every loader delivery.
     */
    private boolean mCustomActive;
    /**
     * List row whose context menu was opened last; onContextItemSelected reads its tag to know
     * which greeting to rename.
     */
    private View mSelected;

    private static final int MENU_ITEM_RENAME_GREETING = 1;
    private static final String ELLIPSIS = "\u2026";  // used to generate a cleaner progress message.

    /**
     * Kept in a field so onDestroy can dismiss whichever VVM-disabled dialog was shown last.
     */
    private Dialog disabledRecordGreetingDialog;

    /**
     * Tag of the default item; its isActive is rewritten on each load, so a click passes the
     * current state to the view screen.
     */
    private GreetingInfo defaultGreetingInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessagingController controller = NMSController.getInstance(this);

        // The returned controller is only asked to handle greetings with an empty subject when it
        // is an NMSController; any other controller skips that step.
        if (controller instanceof NMSController) {
            NMSController nmsController = (NMSController) controller;
            nmsController.handleGreetingsWithEmptySubject();
        }
        
        setContentView(R.layout.greeting_activity);
        VoicemailsHandler vh = new VoicemailsHandler(this);
        final ListView listView = (ListView) findViewById(android.R.id.list);
        
        // The adapter starts with no cursor and stays empty until onLoadFinished swaps one in.
        mAdapter = new GreetingsAdapter(this, null, 0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(true);
        
        /* Loads the client's greetings */ 
        getSupportLoaderManager().initLoader(0, null, this);

        setTitle(R.string.greetings_title);

        ViewGroup defaultItem = (ViewGroup) findViewById(R.id.default_greeting_item);

        TextView defaultGreetingTitle = (TextView) defaultItem.findViewById(R.id.greeting_item_title);
        // The same config call fills the default item's title here and the info's label below, so
        // the two always match.
        defaultGreetingTitle.setText(ConfigProviderManager.getDeviceConfig().greetingsLabel(getString(R.string.greetings_label)));

        defaultGreetingInfo = new GreetingInfo();
        defaultItem.setTag(defaultGreetingInfo);
        mDefaultItem = defaultItem;

        /* Creates default greeting object with information*/
        defaultGreetingInfo.contentUri = null;
        // Greeting id "0" marks the default greeting; the adapter checks for it and skips setting
        // the title for such rows.
        defaultGreetingInfo.greetingId = "0";
        defaultGreetingInfo.id_ = 0;
        defaultGreetingInfo.label = ConfigProviderManager.getDeviceConfig().greetingsLabel(getString(R.string.greetings_label));
        defaultGreetingInfo.isActive = false;

        /* Creates a Listener for the OnClick event of the default greeting*/
        defaultItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchGreetingViewActivity(defaultGreetingInfo);
            }
        });
        // Register context menu.
        registerForContextMenu(listView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valsaro.vvm.intent.action.SYNC_GREETING_STATUS");

        mSyncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing SUCCESSFUL extra defaults to false, so any broadcast without it also
                // shows the failure toast.
                if(!intent.getBooleanExtra("com.valsaro.vvm.intent.extra.SUCCESSFUL", false)) {
                    Toast.makeText(GreetingsActivity.this, R.string.greeting_sync_failed_toast, Toast.LENGTH_LONG).show();
                }
            }
        };
        //Create a receiver to display an error dialog when uploading a greeting failed due to 404 error code
        greetingUploadFailed404Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Besides the dialog, the 404 error name is stored in preferences together with
                // the server type from HexErrorCodeGenerator.
                showGreetingUploadFailedDialog();
                Preferences pref = Preferences.getPreferences(context);
                pref.setLatestActivationErrorName(VVM.ErrorMessages.REST_GREETING_UPLOAD_ERROR_404
                                , HexErrorCodeGenerator.getServerTypeForErrorGroup(context.getApplicationContext()));
            }
        };
        // Registered here and unregistered in onDestroy, so sync results are reported for the
        // whole life of the activity, not just while it is resumed.
        registerReceiver(mSyncReceiver, filter);
        Cursor cursor = null;
        try {
            // A null cursor or an empty result starts no sync; only a first row with
            // LAST_SYNC_TIME equal to 0 calls MailService.actionSyncGreetings.
            cursor = getContentResolver().query(SYNC_STATUS_URI, null, null, null, null);
            if( cursor != null && !cursor.isClosed() && cursor.moveToFirst() ) {
                if (cursor.getLong(cursor.getColumnIndex("LAST_SYNC_TIME")) == 0) {
                    MailService.actionSyncGreetings(this);
                }
            }
        } finally {
            // The finally block closes the cursor even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Paired with removeListener in onDestroy; without it the controller would keep this
        // activity's listener after the activity is gone.
        MessagingControllerListeners.addListener(mMsgListener);
    }
    /* Shows an error dialog for a failed greeting upload */
    private void showGreetingUploadFailedDialog() {
        // Not cancelable, so back or an outside tap does not close it; only the OK button
        // dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, new  Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage(R.string.greeting_upload_error_404).create();

        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the GreetingInfo set by GreetingsAdapter.bindView, taken from the sorted list
        // rather than read from the raw cursor.
        GreetingInfo info = (GreetingInfo) view.getTag();
        VVMLog.d(TAG, "Show greeting " + info.label + "; id " + info.greetingId);
        launchGreetingViewActivity(info);
    }

    private void launchGreetingViewActivity(GreetingInfo greetingInfo) {
        GreetingViewActivity.actionViewGreeting(this, greetingInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessagingControllerListeners.removeListener(mMsgListener);
        if (mSyncReceiver != null) {
            unregisterReceiver(mSyncReceiver);
        }
        mHandler.clean();
        // Dismissed here so a disabled dialog shown last does not outlive the activity window.
        if (disabledRecordGreetingDialog != null) {
            disabledRecordGreetingDialog.dismiss();
            disabledRecordGreetingDialog = null;
        }
    }

    private void newGreeting() {
        VVMLog.v(TAG, "new greeting pressed");

        Preferences pref = Preferences.getPreferences(this);

        // With VVM disabled, recording is blocked and the user sees the factory's dialog instead
        // of the recorder.
        if(!pref.isVVMEnabled()) {
        		disabledRecordGreetingDialog = new VVMDisabledDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_record_new_greeting));

                if (disabledRecordGreetingDialog != null) {
                    disabledRecordGreetingDialog.show();
                }
                else {
                	VVMLog.d( "GreetingsActivity newGreeting()", "Error - VVMDisabledDialogFactory.getDialog returned null" );
                }
        } else {
        	/* Creates a Recorder dialog*/
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any earlier "recorder" fragment is removed in the same transaction, so at most one
            // recorder dialog is shown.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("recorder");
            if (prev != null) {
                ft.remove(prev);
            }
            // Adding to the back stack lets back pop the recorder transaction.
            ft.addToBackStack(null);

            final RecorderDialogFragment rDialog =  RecorderDialogFragment.getInstance();
            rDialog.setCancelable(false);
            rDialog.show(ft, "recorder");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only list rows carry AdapterContextMenuInfo; for any other view no item is added and
        // mSelected keeps its old value.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            mSelected = info.targetView;
            menu.add(Menu.NONE, MENU_ITEM_RENAME_GREETING, Menu.NONE, R.string.renameGreeting_title);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no remembered row, the selection falls through to the superclass.
        if (mSelected != null) {
            switch (item.getItemId()) {
                case MENU_ITEM_RENAME_GREETING: {

                	Preferences pref = Preferences.getPreferences(this);
                	if(!pref.isVVMEnabled()) {
                 		disabledRecordGreetingDialog = new VVMDisabledDialogFactory().getDialog(this, getResources().getString(R.string.vvm_disabled_rename_greeting));

                         if (disabledRecordGreetingDialog != null) {
                             disabledRecordGreetingDialog.show();
                         }
                         else {
                         	VVMLog.d( "GreetingViewActivity markGreetingActive()", "Error - VVMDisabledDialogFactory.getDialog returned null" );
                         }
                     } else {
                     	GreetingInfo greetingInfo = (GreetingInfo) mSelected.getTag();
                        renameGreeting(greetingInfo);
                     }
                    // Returns true whether the rename screen or the disabled dialog was shown,
                    // since the menu item has been handled either way.
                    return true;
                }
            }
            return super.onContextItemSelected(item);
        } else {
            return super.onContextItemSelected(item);
        }
    }


    /*
     * Sets up the greetings action bar and its "add new" button.
     * Called once the greetings loader has finished.
     */
    public void setUpGreetingActionbar() {
        VVMLog.d(TAG, "setUpGreetingActionbar");
        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setUpGreetingsActionbar();
        View actionBar = actionBarHelper.getActionBar();
        // With no action bar view, the add button is not wired and no new greeting can be started
        // from this screen.
        if (actionBar == null) return;
        View addButton = actionBar.findViewById(R.id.addNewButton);
        addButton.setContentDescription(getString(R.string.add_a_greeting_title));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGreeting();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume, so audio and the 404 receiver are only tied
        // to this activity while it is in front.
        AudioController.getInstance(this).unregisterActivity(this);
        unregisterReceiver(greetingUploadFailed404Receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioController controller = AudioController.getInstance(this);
        controller.registerActivity(this);
        // Passes the stored headset state to the audio controller each time the screen resumes.
        controller.setBluetoothHeadsetConnected( Preferences.getPreferences(this).getBTHeadsetConnected() );
        registerReceiver(greetingUploadFailed404Receiver, new IntentFilter("GreetingUploadFailed404Broadcast"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        VVMLog.d("VVM_Analytics", "GreetingsActivity.java:onStop end session");
        // Ends the analytics session opened in onStart.
        ExternalLogger.onEndSession(this);
    }

    public void startUpload(final GreetingInfo greetingInfo) {
        saveGreeting(greetingInfo);
    }

    public void saveGreeting(GreetingInfo greetingInfo) {
        // A null info is ignored. The handler is started before the service call, so the progress
        // dialog and timeout already exist when a result arrives.
        if (greetingInfo != null) {
            mHandler.uploadGreetingOperationStarted();
            // Uploads AudioRecorder's temporary audio file under the greeting's label; the last
            // argument is passed as false.
            MailService.actionUploadGreeting(getApplicationContext(),
                AudioRecorder.getTempAudioFileName(this), greetingInfo.label, false);
        }
    }

    public void renameGreeting(GreetingInfo greetingInfo) {
        VVMLog.d(TAG, "renameGreeting " +greetingInfo.label);
        // Only the id and label go to the rename screen; other fields of the info are not passed.
        RenameGreetingActivity.actionRenameGreeting(this, greetingInfo.greetingId,
                greetingInfo.label);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	/* Loads the client's greetings */
        return new CursorLoader(this,
                GREETING_URI,
                null,
                null,
                null,
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Reset first, so a cursor with no active row leaves the default greeting marked active.
        mCustomActive = false;
        if (cursor != null && !cursor.isClosed() ) {
            if (cursor.moveToFirst()) {
                for (;;) {
                    // Any non-zero ACTIVE value counts here, while GreetingInfo.fromCursor only
                    // treats 1 as active. For rows with ACTIVE 0, 1, 0 the loop stops at the
                    // second row and the default tick is hidden; with no rows the default is
                    // ticked.
                    if (cursor.getShort(cursor.getColumnIndex("ACTIVE")) != 0) {
                        mCustomActive = true;
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }

            markDefaultGreetingActive(!mCustomActive);
            // Rewinds after the scan; the adapter's sorted wrapper also reads every row from
            // position -1 when it is built.
            cursor.moveToFirst();
            mAdapter.swapCursor(cursor);
        }

        // The action bar is set up once the loader has delivered its data.
        setUpGreetingActionbar();

    }

    private void markDefaultGreetingActive(boolean active) {
        if (mDefaultItem != null) {
            // The tick is shown with the selector when active and set to GONE otherwise, so it
            // takes no space in the row.
            final ImageView tick = (ImageView) mDefaultItem.findViewById(R.id.greeting_tickimage);
            if (tick != null) {
                if (active) {
                    tick.setVisibility(View.VISIBLE);
                    tick.setImageResource(R.drawable.list_item_tick_on_selector);
                } else {
                    tick.setVisibility(View.GONE);
                }
            }
            defaultGreetingInfo.isActive = active;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the loader's cursor from the adapter before the loader releases it.
        mAdapter.swapCursor(null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        VVMLog.d("VVM_Analytics", "GreetingsActivity.java:onStart start session");
        // Opens the analytics session that onStop ends.
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);

    }

    /**
     * Plain holder for one greeting row; fromCursor never sets id_, so it stays 0 for list rows.
     */
    public static class GreetingInfo {
        public int id_;
        public String contentUri;
        public String greetingId;
        public String label;
        public boolean isActive;

        /**
         * Reads the cursor's current row and does not move it; isActive is true only when ACTIVE
         * equals exactly 1.
         */
        public static GreetingInfo fromCursor(Cursor cursor) {
            GreetingInfo info = new GreetingInfo();
            int labelColIdx = cursor.getColumnIndex("LABEL");
            int contentUriIdx = cursor.getColumnIndex("CONTENT_URI");
            int activeColIdx = cursor.getColumnIndex("ACTIVE");
            int greetingIdIdx = cursor.getColumnIndex("MSG_ID");

            info.contentUri = cursor.getString(contentUriIdx);
            info.greetingId = cursor.getString(greetingIdIdx);
            info.label = cursor.getString(labelColIdx);
            info.isActive = cursor.getShort(activeColIdx) == 1;

            return info;
    }

    }
    /*
     * Receives notifications from the MessagingController
     */
    private class NetworkOperationListener extends MessagingListener {

        @Override
        public void setActiveGreetingCompleted(Account account) {
            // Results are posted to the handler rather than handled here, so the dialog and toast
            // work runs on the handler's looper.
            mHandler.uploadGreetingOperationCompleted(true);
        }

        @Override
        public void setActiveGreetingFailed(Account account) {
            mHandler.uploadGreetingOperationCompleted(false);
        }

    }

    /**
     * Runs one upload at a time: it starts a progress dialog and a timeout, then settles on
     * whichever comes first, the result or the timeout.
     */
    private class NetworkOperationHandler extends Handler {

        private final String TAG = NetworkOperationHandler.class.getSimpleName();

        private static final int MSG_UPLOAD_GREETING_COMPLETED = 1;
        private static final int MSG_DATA_CONNECT_TIMEOUT = -1;

        private static final int NETWORK_OP_TYPE_UNKNOWN = 0;
        private static final int NETWORK_OP_TYPE_UPLOAD_GREETING = 1;

        /**
         * NETWORK_OP_TYPE_UNKNOWN means nothing is pending; completion and timeout both check this
         * before touching the dialog.
         */
        private int mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

        private ProgressDialog mProgressDialog;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_CONNECT_TIMEOUT:
                    onNetworkOperationTimeout(msg.arg1);
                    break;
                case MSG_UPLOAD_GREETING_COMPLETED:
                    // arg1 carries the success flag as 1 or 0, as set in
                    // uploadGreetingOperationCompleted.
                    onUploadGreetingOperationCompleted(msg.arg1 != 0);
                    break;
                default:
                    VVMLog.w(TAG, "Unknown message received: " + msg.what);
            }
        }

        public void uploadGreetingOperationStarted() {
            VVMLog.d(TAG, "uploadGreetingOperationStarted");
            // Any earlier timeout is removed first, so a new upload keeps only one pending
            // timeout.
            removeMessages(MSG_DATA_CONNECT_TIMEOUT);
            Message synM = this.obtainMessage(MSG_DATA_CONNECT_TIMEOUT);
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UPLOAD_GREETING;
            synM.arg1 = mCurrentNetworkOpType;
            // The timeout carries the operation type in arg1 and fires after 90000 ms, which is 90
            // seconds, reporting the upload as failed if no result came.
            sendMessageDelayed(synM, 90000L);
            showDialog(getString(R.string.rerecording));
        }

        public void uploadGreetingOperationCompleted(boolean success) {
            Message msg = obtainMessage(MSG_UPLOAD_GREETING_COMPLETED);
            msg.arg1 = success ? 1 : 0;
            sendMessage(msg);
        }

        private void onUploadGreetingOperationCompleted(boolean success) {
            VVMLog.d(TAG, "onUploadGreetingOperationCompleted: " + success);
            // A result with no pending upload, for example after a timeout or clean, skips the
            // count, toast and dialog but still logs the analytics event below.
            if (mCurrentNetworkOpType == NETWORK_OP_TYPE_UPLOAD_GREETING) {
                removeMessages(MSG_DATA_CONNECT_TIMEOUT);
                mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

                if( success ) {
                	Context ctx = getApplicationContext();
                	// The greetings count in preferences only grows on a successful upload that
                	// was still pending.
                	Preferences.getPreferences( ctx ).increaseGreetingsCount();

                	onNetworkOperationSuccess(R.string.rerecording);
                }
                else {
                	onNetworkOperationFail();
                }

            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "Upload");
            params.put("result", success ? "Success": "Fail");
            ExternalLogger.logEvent("Update greeting", params);
            VVMLog.d("VVM_Analytics", "GreetingsActivity.java: setActiveGreetingCompleted Update greeting " + params);
        }

        private void onNetworkOperationTimeout(int networkOpType) {
            VVMLog.d(TAG, "onNetworkOperationTimeout");
            // Ignored when the pending type no longer matches the message's arg1.
            if (mCurrentNetworkOpType != networkOpType) {
                VVMLog.d(TAG, "Ignoring. Network operation type received: " + networkOpType + " current: " + mCurrentNetworkOpType);
                return;
            }
            switch (networkOpType) {
                case NETWORK_OP_TYPE_UPLOAD_GREETING:
                    // A timeout is handled exactly like a failed result: the progress dialog
                    // closes and the failure dialog opens.
                    onUploadGreetingOperationCompleted(false);
                    break;

                default: {
                    VVMLog.d(TAG, "DATA_CONNECT_TIMEOUT_MSG received with unknown type=" + networkOpType);
                    break;
                }
            }
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
        }

        private void onNetworkOperationSuccess(int filterTypeResId) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // The toast text is the operation string, a space, and the "complete" string; it
                // only shows while a progress dialog is open.
                final String successMsg = new StringBuilder(getString(filterTypeResId))
                        .append(" ").append(getString(R.string.complete))
                        .toString();
                Toast.makeText(getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();
                mProgressDialog = null;
            }
        }

        private void onNetworkOperationFail() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                //display an alert dialog
                showGreetingUploadFailedDialog();
                mProgressDialog = null;
            }
        }

        private void showDialog(CharSequence message) {
            StringBuilder sb = new StringBuilder(message).append(ELLIPSIS);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Indeterminate, not cancelable, and with no cancel listener, so only success,
            // failure, timeout or clean can close it; any earlier dialog is dismissed first.
            mProgressDialog = ProgressDialog.show(GreetingsActivity.this, "", sb.toString(),
                    true,
                    false,
                    null
            );
        }

        /**
         * Called from onDestroy. It closes the dialog and drops the timeout, so a result arriving
         * later only logs analytics.
         */
        private void clean() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
            removeMessages(MSG_DATA_CONNECT_TIMEOUT);
        }

    }

}
