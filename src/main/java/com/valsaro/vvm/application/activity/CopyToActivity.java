/*
 * Copies a voicemail attachment, named by the vm_uri extra, into a file the user names in a chosen
 * directory. onCreate wires the buttons and two text fields, whose watcher enables Save only while
 * both pass Utility.requiredFieldValid. Save first makes sure write access to external storage is
 * granted, asking through a dialog and PermissionManager if it is not. doSave then checks that the
 * directory exists, storage is mounted and there is room, and streams the content into a new .amr
 * file. An existing target file only shows a toast, so the user can pick another name.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.common.CompatibilityUtil;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.PermissionManager;
import com.valsaro.vvm.application.permissions.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class CopyToActivity extends BaseVVMServiceProfileRetryActivity implements TextWatcher {
    /**
     * Appended to names that lack it; the endsWith check is case sensitive.
     */
    private static final String AUDIO_SUFFIX = ".amr";

    /**
     * Content URI string of the attachment, read once from the starting intent and used for both
     * the size check and the copy.
     */
    private String vmUri;

    private Button saveButton;
    private Button cancelButton;
    private EditText fileNameText;
    private EditText saveDirectoryText;
    /**
     * Built once in onCreate and reused, so repeated tries show the same toast.
     */
    private Toast fileAlreadyExistsToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.copyto);

        Intent intent = getIntent();
        vmUri = intent.getStringExtra("vm_uri");

        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPermissionGranted()) {
                    // A non-cancelable dialog explains the need first; only its OK button starts
                    // the permission request.
                    new AlertDialog.Builder(CopyToActivity.this).setCancelable(false).setMessage
                            (R.string.save_permission_dialog)
                            .setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkPermissionAndSave();
                                }
                            }).create().show();
                } else {
                    doSave();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fileNameText = (EditText) findViewById(R.id.file_name_text);
        saveDirectoryText = (EditText) findViewById(R.id.save_directory_text);
        // Defaults to the external storage root, which the user may edit.
        saveDirectoryText.setText(Environment.getExternalStorageDirectory().getPath());

        // Both fields share this activity as watcher, so any edit re-runs validateFields.
        fileNameText.addTextChangedListener(this);
        saveDirectoryText.addTextChangedListener(this);

        fileAlreadyExistsToast = Toast.makeText(this, getString(R.string.copy_to_file_name_already_exists),
                Toast.LENGTH_SHORT);
    }

    private boolean isPermissionGranted() {
        return PermissionHandler.getInstance().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkPermissionAndSave() {
        PermissionManager.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, new ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean granted) {
                // A denial does nothing; the screen stays open and Save can be pressed again.
                if (granted) {
                    // doSave reads views and shows toasts, so it is posted to the UI thread
                    // whatever thread delivers the result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doSave();
                        }
                    });

                }
            }

            // Errors from the permission request are ignored and leave the screen as it is.
            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Shows a short result message and then closes the screen.
     */
    private void showToastAndFinish(int messageResId) {
        final Toast toast = Toast.makeText(this, getString(messageResId), Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    protected void doSave() {
        // Guards against running before onCreate has found the fields.
        if (fileNameText == null || saveDirectoryText == null) {
            return;
        }

        String saveDirectory = saveDirectoryText.getText().toString();
        // The directory check comes first because the StatFs call in hasEnoughSpace rejects a path
        // that does not exist.
        if (!isDirectoryExist(saveDirectory)) {
            showToastAndFinish(R.string.copy_to_directory_not_exist);
            return;
        }

        try {
            if (!isMediaMounted()) {
                showToastAndFinish(R.string.copy_to_sd_card_not_mount);
                return;
            }
            // hasEnoughSpace reads the whole attachment to size it, so it can throw IOException.
            // That case is handled below with a toast and finish.
            if (!hasEnoughSpace(saveDirectory, vmUri)) {
                showToastAndFinish(R.string.copy_to_not_enough_room);
                return;
            }
        } catch (IOException e) {
            VVMLog.e("VVM", "CopyToActivity hasEnoughSpace", e);
            handleException(e);
            finish();
            return;
        }

        String destFileName = fileNameText.getText().toString();
        // Example: greeting becomes greeting.amr, greeting.amr stays as is, and greeting.AMR
        // becomes greeting.AMR.amr.
        if (!destFileName.endsWith(AUDIO_SUFFIX)) {
            destFileName += AUDIO_SUFFIX;
        }
        File destFile = new File(saveDirectory, destFileName);
        // Never overwrites; it returns without finishing so the name can be changed and Save
        // pressed again.
        if (destFile.exists()) {
            if (fileAlreadyExistsToast != null) {
                fileAlreadyExistsToast.show();
            }
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        boolean copied = false;
        try {
            // The output file is created before the source is opened, so any later failure leaves
            // a file that the finally block removes.
            fos = new FileOutputStream(destFile);
            is = getContentResolver().openInputStream(Uri.parse(vmUri));
            // A null stream is turned into an IOException so it takes the same error path as a
            // failed read.
            if (is == null) {
                throw new IOException("No input stream for vmUri=" + vmUri);
            }
            IOUtils.copy(is, fos);
            copied = true;
            // Reached only after a full copy; finish does not skip the finally block, which still
            // closes both streams.
            showToastAndFinish(R.string.copy_to_successful);
        } catch (IOException e) {
            VVMLog.e("VVM", "CopyToActivity IOException vmUri=" + vmUri, e);
            handleException(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                VVMLog.e("VVM", "CopyToActivity Close IOException destFile=" + destFile.getAbsolutePath());
                handleException(e);
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                VVMLog.e("VVM", "CopyToActivity Close IOException vmUri=" + vmUri, e);
                handleException(e);
            }
            // Deletes the empty or partial target whenever the copy did not complete, including
            // when it threw.
            if (!copied) {
                destFile.delete();
            }
        }
    }

    /**
     * Sizes the attachment by reading the stream to its end in 1024-byte chunks; 2500 bytes arrive
     * as 1024, 1024 and 452. Returns 0 when no stream can be opened.
     */
    private long byteCount(String vmUri) throws IOException {
        int byteCount = 0;
        InputStream is = getContentResolver().openInputStream(Uri.parse(vmUri));
        if (is != null) {
            byte[] buffer = new byte[1024];
            try {
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    byteCount += bytesRead;
                }
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    VVMLog.e("VVM", "CopyToActivity", e);
                }
            }
        }
        return byteCount;
    }

    private boolean isMediaMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private boolean isDirectoryExist(String saveDirectory) {
        File file = new File(saveDirectory);
        return file.exists();
    }

    private boolean hasEnoughSpace(String saveDirectory, String vmUri) throws IOException {
        StatFs stat = new StatFs(saveDirectory);
        // Keeps four blocks in reserve: with 4096-byte blocks and 100 available, freeSpace is 4096
        // * 96 = 393216. With fewer than four blocks available, freeSpace goes negative and the
        // check fails.
        long freeSpace = CompatibilityUtil.getBlockSize(stat) * (CompatibilityUtil.getAvailableBlocks(stat) - 4L);
        long byteCount = byteCount(vmUri);
        VVMLog.d("VVM", "CopyToActivity hasEnoughSpace freeSpace=" + freeSpace + " byteCount=" + byteCount);
        // A file exactly as large as the free space still passes.
        return freeSpace >= byteCount;
    }

    private void handleException(Exception e) {
        VVMLog.e("VVM", "CopyToActivity", e);
        // Matches the exact class name, so only a FileNotFoundException itself, not a subclass,
        // gets the cannot-be-forwarded text; every other exception gets the generic failure text.
        Toast toast = Toast.makeText(this, e.getClass().getName().equalsIgnoreCase("java.io.FileNotFoundException") ?
                getString(R.string.copy_to_cannot_be_forwarded) : getString(R.string.copy_to_failed), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates so the Save button state matches the fields whenever the screen comes back.
        validateFields();
        setupActionBar();
    }

    private void setupActionBar() {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.clearActionButtons();
        actionBarHelper.setupDefaultActionBar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateFields();
    }

    private void validateFields() {
        boolean validFields = Utility.requiredFieldValid(fileNameText) && Utility.requiredFieldValid
                (saveDirectoryText);
        saveButton.setEnabled(validFields);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VVMLog.d("VVM_Analytics", "CopyToActivity.java:onStart start session");
        // Starts the analytics session that onStop ends, so the two calls stay paired for each
        // visible period.
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VVMLog.d("VVM_Analytics", "CopyToActivity.java:onStop end session");
        ExternalLogger.onEndSession(this);
    }
}
