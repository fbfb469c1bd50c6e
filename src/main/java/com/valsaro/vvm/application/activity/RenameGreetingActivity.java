/*
 * Lets the user rename an existing greeting: the current label arrives as an intent extra, the
 * edited name is checked locally and against the greetings content provider, and a valid name
 * starts a background rename through MailService. Before the service is called, the greeting audio
 * is copied from its content URI into a private files folder. The service then gets that file
 * path, the new name and the active flag. Progress comes back on MessagingListener callbacks,
 * which delete the old provider row after upload and post the final outcome to a Handler that
 * closes the progress dialog, sets the activity result and finishes. The handler also arms a 90
 * second timeout that ends the operation as failed if no completion arrives first.
 */
package com.valsaro.vvm.application.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.config.ConfigProviderManager;
import com.valsaro.vvm.application.service.MailService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class RenameGreetingActivity
	extends BaseVVMServiceProfileRetryActivity implements TextWatcher, View.OnClickListener
{
	/**
	 * Appended to the progress dialog text in showDialog.
	 */
	private final String ELLIPSIS = "\u2026"; //$NON-NLS-1$

	private static final String EXTRA_INTENT_GREETING_ID = "com.valsaro.vvm.intent.extra.GREETING_ID";
	private static final String EXTRA_INTENT_GREETING_LABEL = "com.valsaro.vvm.intent.extra.GREETING_LABEL";

	private static final String TAG = RenameGreetingActivity.class.getName();

	private Button mButton;
	private EditText mLabel;
	/**
	 * Label passed in at start; stays null when the extra is missing or empty, which turns off the
	 * must-differ check in validateFields and forces the duplicate lookup in saveNewGreeting.
	 */
	String oldGreetingName;
	/**
	 * Replaced in onResume by the provider row matching oldGreetingName; its contentUri,
	 * greetingId and isActive drive the copy, the upload and the later delete.
	 */
	GreetingsActivity.GreetingInfo greetingInfo = new GreetingsActivity.GreetingInfo();
	Toast incorrectNameMessage;
	/**
	 * Staging folder under getFilesDir(); copySoundToExternalStorage creates it or empties it
	 * before each copy, and the audio is written into it under TEMP_GREETING_NAME.
	 */
	private final String GREETING_FOLDER_NAME = "/greetings/";
	private final String TEMP_GREETING_NAME = "greeting.amr";
	private Uri GREETING_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
			"Greetings");
	/**
	 * Created with the activity, so it handles messages on the main thread; listener callbacks
	 * reach the UI through its messages.
	 */
	NetworkOperationHandler mHandler = new NetworkOperationHandler();
	/**
	 * Registered in onCreate and removed in onDestroy.
	 */
	private final RenameGreetingActivity.NetworkOperationListener mMsgListener = new RenameGreetingActivity.NetworkOperationListener();

	/**
	 * The context must be an Activity because it is cast to start for a result with request code
	 * 0; on success the result carries the new label.
	 */
	public static void actionRenameGreeting(Context context, String greetingId, String greetingLabel) {
		Intent startIntent = new Intent(context, RenameGreetingActivity.class);
		startIntent.putExtra(EXTRA_INTENT_GREETING_ID, greetingId);
		startIntent.putExtra(EXTRA_INTENT_GREETING_LABEL, greetingLabel);
		((Activity) context).startActivityForResult(startIntent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setup_name_greetings);

		MessagingControllerListeners.addListener(mMsgListener);

		mButton = (Button) findViewById(R.id.next);
		mButton.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(this);
		mButton.setText(R.string.save);
		mLabel = (EditText) findViewById(R.id.greetingName);
		mLabel.addTextChangedListener(this);

		TextView mDescription = (TextView) findViewById(R.id.name_greeting_message);
		mDescription.setText(R.string.renameGreeting_text);

		Button cancelButton = (Button) findViewById(R.id.prev);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);

		(findViewById(R.id.selection)).setVisibility(View.GONE);

		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			String label = startingIntent
					.getStringExtra(EXTRA_INTENT_GREETING_LABEL);
			// An empty label leaves the field blank and oldGreetingName null.
			if (!TextUtils.isEmpty(label)) {
				mLabel.setText(label);
				oldGreetingName = label;
			}
		}

		setTitle(R.string.renameGreeting_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so the staged copy and the later delete use the provider's
		// current row for this label.
		if (oldGreetingName != null) {
			greetingInfo = getGreetingInfo(oldGreetingName);
		}

		// Run once before any typing so Save starts disabled while the field still holds the old
		// name.
		validateFields();
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBarHelper actionBarHelper = getActionBarHelper();
		actionBarHelper.clearActionButtons();
		actionBarHelper.setupDefaultActionBar();
	}

	@Override
	public void afterTextChanged(Editable s) {
		validateFields();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
								  int count) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private void validateFields() {
		// Save is enabled only when Utility.requiredFieldValid passes and, if an old name is
		// known, the trimmed text differs from it; old "Work" with typed " Work " trims to equal
		// and keeps Save disabled.
		boolean nameValid = Utility.requiredFieldValid(mLabel);
		boolean valid = nameValid;
		if (oldGreetingName != null && nameValid) {
			valid = !getNewGreetingName().equals(oldGreetingName);
		}
		mButton.setEnabled(valid);
	}

	private void saveNewGreeting() {
		String greetingName = getNewGreetingName();

		// Checks run in this order and the first failure shows a toast and stops: more than 24
		// characters (25 is rejected), a default-style name with an unparsable number, empty, the
		// configured greetings label, then a name already in the provider.
		if (greetingName.length() > 24) {
			indicateIncorrectGreetingName(getString(R.string.incorrect_greeting_size), mLabel);
			return;
		}
		else if(!checkIfNumberIsvalid(greetingName)) {
			indicateIncorrectGreetingName(getString(R.string.greeting_sync_invalid_greeting_name), mLabel);
			return;
		}
		else if (TextUtils.isEmpty(greetingName)) {
			indicateIncorrectGreetingName(
					getString(R.string.empty_greeting_name_error_message),
					mLabel);
			return;
		} else if (greetingName.equals(ConfigProviderManager.getDeviceConfig().greetingsLabel(getString(R.string.greetings_label)))) {
			indicateIncorrectGreetingName(
					getString(R.string.incorrect_greeting_name,
							greetingName),
					mLabel);
			return;
		} else if (oldGreetingName == null || !greetingName.equals(oldGreetingName)) {
			if (!isGreetingNameAvailable(greetingName)) {
				indicateIncorrectGreetingName(
						getString(R.string.incorrect_greeting_name,
								greetingName),
						mLabel);
				return;
			}
		}
		if (getIntent() != null) {
			renameGreeting(greetingInfo, greetingName);
		}
	}

	private void indicateIncorrectGreetingName(String message,
											   EditText editText) {
		// Cancels the previous toast so repeated taps show only the latest message.
		if (incorrectNameMessage != null) {
			incorrectNameMessage.cancel();
		}
		incorrectNameMessage = Toast.makeText(getApplicationContext(),
				message,
				Toast.LENGTH_LONG);
		incorrectNameMessage.setGravity(Gravity.CENTER, 0, 0);
		// Centers the text only when the toast view exposes android.R.id.message.
		TextView textFiled = (TextView) incorrectNameMessage.getView()
				.findViewById(android.R.id.message);
		if (textFiled != null) {
			textFiled.setGravity(Gravity.CENTER);
		}
		incorrectNameMessage.show();
		// Puts the cursor at the end and asks for the keyboard so the user can correct the name
		// straight away.
		editText.setSelection(editText.getText().length());
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	@NonNull
	private boolean checkIfNumberIsvalid(String greetingName) {

		// Only names shaped as the default greetings label, a space, then digits are checked
		// further; all others pass. The digits are parsed as an int, so a suffix of 2147483648
		// throws and the name is rejected, while 2147483647 is accepted.
		if (greetingName.matches(getString(R.string.greetings_default_label) + " " + "\\d+")) {
			try {
				int number = Integer.parseInt(greetingName.substring(greetingName.lastIndexOf(" ") + 1));

				return true;
			} catch (NumberFormatException e) {

				return false;
			}
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes without setting a result; Save runs the validation and rename.
		switch (v.getId()) {
			case R.id.prev:
				finish();
				break;
			case R.id.next:
				saveNewGreeting();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		VVMLog.d("VVM_Analytics", "RenameGreetingActivity.java:onStart start session");
		// Analytics session, paired with the end call in onStop.
		ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		VVMLog.d("VVM_Analytics", "RenameGreetingActivity.java:onStop end session");
		ExternalLogger.onEndSession(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// After clean resets the operation type, a completion message still in the queue is
		// ignored by onRenameGreetingOperationCompleted, and the pending timeout is removed.
		MessagingControllerListeners.removeListener(mMsgListener);
		mHandler.clean();
	}

	private boolean isGreetingNameAvailable(String greetingName) {
		boolean isAvailable = true;

		// Exact match on LABEL; any matching row makes the name unavailable, and a null cursor
		// counts as available.
		Cursor cursor = getContentResolver().query(GREETING_URI, new String[]{"LABEL"},
				"LABEL=?",
				new String[] { greetingName }, null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				isAvailable = false;
			}
			cursor.close();
		}

		return isAvailable;
	}

	private GreetingsActivity.GreetingInfo getGreetingInfo(String greetingLabel) {
		Cursor cursor = null;
		if (greetingLabel != null)
		{
			cursor = getContentResolver().query(GREETING_URI,  null,
					"LABEL=?", new String[] { greetingLabel }, null);
		}
		else{
			VVMLog.e(TAG, "getGreetingInfo failed (label is null)!" );
		}

		GreetingsActivity.GreetingInfo greetingInfo = new GreetingsActivity.GreetingInfo();

		// Only the first matching row is read; with no row the fresh GreetingInfo is returned.
		if (cursor != null && cursor.moveToNext()) {
			int attachmentIndex = cursor.getColumnIndex("CONTENT_URI");
			int activeIndex = cursor.getColumnIndex("ACTIVE");
			int messageIdIndex = cursor.getColumnIndex("MSG_ID");
			greetingInfo.contentUri = cursor.getString(attachmentIndex);
			greetingInfo.greetingId = cursor.getString(messageIdIndex);
			greetingInfo.label = greetingLabel;
			// ACTIVE is stored as a number where 1 means active.
			greetingInfo.isActive = cursor.getShort(activeIndex) == 1;
		}
		if (cursor != null) {
			cursor.close();
		}

		return greetingInfo;
	}

	private void renameGreeting(GreetingsActivity.GreetingInfo greetingInfo, String newName) {
		VVMLog.d(TAG, "uploading renamed greeting: " + newName);

		if (greetingInfo != null)
		{
			// The timeout and the dialog start before the file copy. If the copy throws, the
			// operation ends at once as a failure.
			mHandler.renameGreetingOperationStarted();

			// The folder constant ends with a slash, so appending TEMP_GREETING_NAME below gives
			// the staged file path.
			String tempFolderPath = getFilesDir().getAbsolutePath() + GREETING_FOLDER_NAME;
			try {
				copySoundToExternalStorage(tempFolderPath);
				// The outcome arrives later through NetworkOperationListener, not from this call.
				MailService.actionRenameGreeting(getApplicationContext(), tempFolderPath + TEMP_GREETING_NAME, newName, greetingInfo.isActive);
			} catch (IOException e) {
				VVMLog.e(TAG, "error renaming greeting", e);
				mHandler.renameGreetingOperationCompleted(false);
			}
		}
	}

	private void deleteGreeting() {
		VVMLog.d(TAG, "delete old greeting");
		// Deletes by the MSG_ID loaded in onResume.
		getContentResolver().delete(GREETING_URI, "MSG_ID = ?", new String[]{greetingInfo.greetingId});
	}

	private String getNewGreetingName()
	{
		return mLabel.getText().toString().trim();
	}

	/**
	 * Creates the folder or empties it, then copies the greeting from greetingInfo.contentUri into
	 * the staged file. A failed mkdirs or a null contentUri throws IOException; the output stream
	 * is nulled after a successful close so the finally block does not close it twice.
	 */
	private void copySoundToExternalStorage(String path) throws IOException {
		VVMLog.d(TAG, "copySoundToExternalStorage");

		FileOutputStream cacheFile = null;
		InputStream inputStream = null;
		try {
			File tempFolder = new File(path);
			if (!tempFolder.exists()) {
				boolean folderCreated = tempFolder.mkdirs();
				if (!folderCreated) {
					throw new IOException("Fails to create temp directory");
				}
			} else {
				FileUtils.cleanDirectory(tempFolder);
			}

			File outputFile = new File(tempFolder, TEMP_GREETING_NAME);
			cacheFile = new FileOutputStream(outputFile);
			if (greetingInfo.contentUri != null) {
				inputStream = getContentResolver().openInputStream(Uri.parse(greetingInfo.contentUri));
				IOUtils.copy(inputStream, cacheFile);
				cacheFile.close();
				cacheFile = null;
			} else {
				throw new IOException("attachmentUri null");
			}
		} catch (FileNotFoundException fne) {
			// Logged, then rethrown so renameGreeting still ends the operation as failed.
			VVMLog.e(TAG, fne.toString(), fne);
			throw fne;
		} finally {
			if (cacheFile != null) {
				cacheFile.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Failure at step 0 ends the operation as failed; failure at step 2 is only logged and does
	 * not end it here.
	 */
	private class NetworkOperationListener extends MessagingListener {
		private String TAG = RenameGreetingActivity.NetworkOperationHandler.class.getSimpleName();

		@Override
		public void renameGreetingCompleted(Account acct, int step) {
			VVMLog.d(TAG, "renameGreetingCompleted: step = " + step);
			// step 1: new greeting uploaded, step 3: old greeting deleted
			if (step == 1) {
				deleteGreeting();
			} else if (step == 3) {
				// Posted through the handler so the dialog, result and finish run on the main
				// thread.
				mHandler.renameGreetingOperationCompleted(true);
			}
		}

		@Override
		public void renameGreetingFailed(Account acct, int step) {
			VVMLog.d(TAG, "renameGreetingFailed: step = " + step);
			if (step == 0) {
				mHandler.renameGreetingOperationCompleted(false);
			} else if (step == 2) {
				VVMLog.e(TAG, "can not delete old greeting");
			}
		}
	}

	/**
	 * Tracks one operation in mCurrentNetworkOpType. The timeout and the completion message each
	 * end it only while the type is still rename, so whichever arrives first wins and the later
	 * one is ignored.
	 */
	private class NetworkOperationHandler extends Handler {
		private final String TAG = RenameGreetingActivity.NetworkOperationHandler.class.getSimpleName();
		private ProgressDialog mProgressDialog;
		/**
		 * Sent delayed with arg1 set to the operation type it belongs to.
		 */
		private static final int MSG_DATA_CONNECT_TIMEOUT = -1;
		private static final int MSG_RENAME_GREETING_COMPLETED = 1;

		private static final int NETWORK_OP_TYPE_UNKNOWN = 0;
		private static final int NETWORK_OP_TYPE_RENAME_GREETING = 1;

		private int mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_CONNECT_TIMEOUT:
					onNetworkOperationTimeout(msg.arg1);
					break;
				case MSG_RENAME_GREETING_COMPLETED:
					// arg1 is 1 for success and 0 for failure.
					onRenameGreetingOperationCompleted(msg.arg1 != 0);
					break;
				default:
					VVMLog.w(TAG, "Unknown message received: " + msg.what);
					break;
			}
		}

		private void onNetworkOperationTimeout(int operationType) {
			VVMLog.d(TAG, "onNetworkOperationTimeout");
			// A timeout left from an earlier or already finished operation is ignored.
			if (mCurrentNetworkOpType != operationType) {
				VVMLog.d(TAG, "Ignoring. Network operation type received: "
						+ operationType + " current: " + mCurrentNetworkOpType);
				return;
			}
			switch (operationType) {
				case NETWORK_OP_TYPE_RENAME_GREETING:
					onRenameGreetingOperationCompleted(false);
					break;
				default:
					VVMLog.d(TAG,
							"DATA_CONNECT_TIMEOUT_MSG received with unknown type="
									+ operationType);
			}
			mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
		}

		private void onRenameGreetingOperationCompleted(boolean result) {
			VVMLog.d(TAG,
					"onRenameGreetingOperationCompleted: " + result);
			// Handles the operation only once; a second completion or a late timeout finds the
			// type already reset.
			if (mCurrentNetworkOpType == NETWORK_OP_TYPE_RENAME_GREETING) {
				removeMessages(MSG_DATA_CONNECT_TIMEOUT);
				mCurrentNetworkOpType = NETWORK_OP_TYPE_UNKNOWN;
				if (result) {
					onNetworkOperationSuccess(R.string.rename_greeting);
					Intent resultIntent = new Intent();
					// Returned under the same extra key used to start the activity.
					resultIntent.putExtra(EXTRA_INTENT_GREETING_LABEL, getNewGreetingName());
					setResult(Activity.RESULT_OK, resultIntent);
				} else {
					onNetworkOperationFail(R.string.rename_greeting_failed);
					Intent resultIntent = new Intent();
					setResult(Activity.RESULT_CANCELED, resultIntent);
				}
				finish();
			}
		}

		private void onNetworkOperationSuccess(int messageId) {
			VVMLog.d(TAG, "onNetworkOperationSuccess");
			// The toast appears only while a dialog is showing, so nothing is shown after clean
			// has run.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getString(messageId) + " "
								+ getString(R.string.complete),
						Toast.LENGTH_LONG).show();
				mProgressDialog = null;
			}
		}

		private void onNetworkOperationFail(int stringResId) {
			VVMLog.d(TAG, "onNetworkOperationFail");
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(),
						getString(stringResId),
						Toast.LENGTH_LONG).show();
				mProgressDialog = null;
			}
		}

		public void renameGreetingOperationStarted() {
			VVMLog.d(TAG, "renameGreetingOperationStarted");
			// Drops any earlier timeout, then arms a new one of 90 * 1000 = 90,000 ms tagged with
			// the rename type.
			removeMessages(MSG_DATA_CONNECT_TIMEOUT);
			int TIMEOUT_RENAME_GREETING_OPERATION = 90 * 1000;
			Message dataTimeoutMessage = obtainMessage(MSG_DATA_CONNECT_TIMEOUT);
			mCurrentNetworkOpType = NETWORK_OP_TYPE_RENAME_GREETING;
			dataTimeoutMessage.arg1 = mCurrentNetworkOpType;
			sendMessageDelayed(dataTimeoutMessage,
					TIMEOUT_RENAME_GREETING_OPERATION);
			showDialog(getString(R.string.rename_greeting));
		}

		public void renameGreetingOperationCompleted(boolean result) {
			VVMLog.d(TAG, "renameGreetingOperationCompleted");
			Message msg = obtainMessage(MSG_RENAME_GREETING_COMPLETED);
			// Message carries the boolean as an int.
			msg.arg1 = result ? 1 : 0;
			sendMessage(msg);
		}

		private void showDialog(CharSequence message) {
			StringBuilder builder = new StringBuilder(message).append(ELLIPSIS);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Empty title, indeterminate, and not cancelable, so the user cannot leave the dialog
			// while the rename runs.
			mProgressDialog = ProgressDialog.show(
					RenameGreetingActivity.this, "", builder.toString(), true,
					false, null);
		}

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
