/*
 * Shows an import/export dialog and runs either MessagesAsyncExporter or MessagesAsyncImporter on
 * the path typed or chosen in it. On API 23 and later, showDialog first checks write-storage
 * permission; if it is missing, it requests it, and onRequestPermissionsResult opens the dialog
 * once granted. The isInDirMode flag, set by the two tab buttons, decides the action button text
 * and which task the button starts, with true meaning export. The path field is refilled with a
 * default on each tab switch, and export paths get a generated file name appended. As a
 * ContextWrapper around the activity, the controller passes itself wherever a Context is needed.
 */
package com.valsaro.vvm.application.export;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.directoryselector.DirectoryDialog;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImportExportController extends ContextWrapper implements DirectoryDialog.Listener {
  protected static final String DEFAULT_IE_FILE = "VisualVoicemailExport";

  private static final String DEFAULT_DATE_FORMAT = "_yyyyMMddHHmmss";
  private static final String IE_EXTENSION = "vvm";
  /**
   * Recognizes this controller's own permission request in onRequestPermissionsResult.
   */
  private static final int REQUEST_CODE = 12354;

  private Activity activity;

  private View tabExport;
  private View tabImport;
  private TextView btnAction;
  private EditText inputFilePath;

  /**
   * Formats as an underscore followed by 14 digits running from year to second; created once per
   * controller.
   */
  private DateFormat dateFormat;

  protected AlertDialog ieViewDialog;
  /**
   * True for export, false for import; drives onActionClick, the path defaults and the directory
   * dialog.
   */
  protected boolean isInDirMode;

  public ImportExportController(Activity mActivity) {
    super(mActivity);
    this.activity = mActivity;
    this.dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
  }

  public void showDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    } else {
      showDialogWithPermissions();
    }
  }

  private void showDialogWithPermissions() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = LayoutInflater.from(this).inflate(R.layout.import_export_dialog_view, null);
    setupViews(view);
    builder.setView(view);
    ieViewDialog = builder.create();
    ieViewDialog.show();
  }

  private void setupViews(View view) {
    tabImport = setupTab(view, R.id.ie_import_tab, false);
    tabExport = setupTab(view, R.id.ie_export_tab, true);
    btnAction = setupActionBtn(view);
    inputFilePath = setupFilePath(view);
    setupBrowseBtn(view);
    // setupTabView reads tabImport, tabExport, btnAction and inputFilePath, so it must run after
    // they are assigned; it opens the dialog in export mode and replaces the default path set by
    // setupFilePath.
    setupTabView(true);
  }

  private EditText setupFilePath(View view) {
    EditText input = (EditText) view.findViewById(R.id.ie_path_input);
    String defaultPath = generateDefaultPath();
    input.setText(defaultPath);
    return input;
  }

  private String generateDefaultPath() {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
  }

  private String generateFileName() {
    // Yields VisualVoicemailExport, then the underscore timestamp of the moment of the call, then
    // ".vvm".
    return DEFAULT_IE_FILE + dateFormat.format(new Date()) + "." + IE_EXTENSION;
  }

  private void setupBrowseBtn(View view) {
    view.findViewById(R.id.ie_browse_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        launchFileExplorer();
      }
    });
  }

  private TextView setupActionBtn(View view) {
    TextView actionBtn = (TextView) view.findViewById(R.id.ie_action_btn);
    actionBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onActionClick();
      }
    });
    return actionBtn;
  }

  private void onActionClick() {
    if (isInDirMode) {
      exportData();
    } else {
      importData();
    }
  }

  private void importData() {
    final ProgressDialog dialog = createProgressDialog(R.string.import_please_wait);
    // Both callbacks dismiss the progress dialog, but only success also closes the main dialog, so
    // after an error it stays open with its path for another attempt.
    new MessagesAsyncImporter(this, new AsyncTaskCallback() {
      @Override
      public void onComplete() {
        dialog.dismiss();
        showMessage(R.string.import_successful);
        ieViewDialog.dismiss();
      }

      @Override
      public void onError(Exception e) {
        VVMLog.e("VVM", e.toString());
        dialog.dismiss();
        // The error toast shows the resource string followed by ": " and the exception's toString.
        showMessage(R.string.import_error, ": " + e.toString());
      }
    }).execute(inputFilePath.getText().toString());
  }

  private void exportData() {
    final ProgressDialog dialog = createProgressDialog(R.string.export_please_wait);
    new MessagesAsyncExporter(this, new AsyncTaskCallback() {
      @Override
      public void onComplete() {
        dialog.dismiss();
        showMessage(R.string.export_successful);
        ieViewDialog.dismiss();
      }

      @Override
      public void onError(Exception e) {
        VVMLog.e("VVM", e.toString());
        dialog.dismiss();
        showMessage(R.string.export_error, ": " + e.toString());
      }
    }).execute(inputFilePath.getText().toString());
  }

  private void showMessage(int message) {
    showMessage(message, "");
  }

  private void showMessage(int message, String suffix) {
    Toast.makeText(this, getResources().getString(message) + suffix, Toast.LENGTH_SHORT).show();
  }

  private ProgressDialog createProgressDialog(int message) {
    return ProgressDialog.show(this, "", getResources().getString(message));
  }

  /**
   * Each tab captures its own mode: the import tab passes false, the export tab true.
   */
  private View setupTab(View view, int id, final boolean isInDirMode) {
    View tabButton = view.findViewById(id);
    tabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setupTabView(isInDirMode);
      }
    });
    return tabButton;
  }

  private void setupTabView(boolean isInDirMode) {
    this.isInDirMode = isInDirMode;
    tabImport.setSelected(!isInDirMode);
    tabExport.setSelected(isInDirMode);
    int actionStringRes = isInDirMode ? R.string.export_data : R.string.import_data;
    btnAction.setText(getResources().getString(actionStringRes));
    // Export gets "/" plus a fresh file name after the Downloads path, giving
    // Downloads/VisualVoicemailExport_ followed by 14 digits and .vvm; import gets the bare
    // Downloads path.
    String extend = isInDirMode ? "/" + generateFileName() : "";
    String defaultPath = generateDefaultPath();
    setInputText(defaultPath + extend);
  }

  private void launchFileExplorer() {
    // Opens the selector at the Downloads directory, limited to the vvm extension, with the
    // current mode as its last argument.
    DirectoryDialog dirDialog =
        DirectoryDialog.newInstance(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
            new String[]{IE_EXTENSION},
            isInDirMode);
    dirDialog.setListener(ImportExportController.this);
    dirDialog.show(activity.getFragmentManager(), "");
  }

  @Override
  public void onDirectorySelected(File file) {
    String path = file.getAbsolutePath();
    // A directory picked in export mode gets a generated file name appended; a file, or any pick
    // in import mode, is used as is.
    String extend = file.isDirectory() && isInDirMode ? "/" + generateFileName() : "";
    setInputText(path + extend);
  }

  protected void setInputText(String text) {
    inputFilePath.setText(text);
    // Puts the cursor one character before the end of the text.
    inputFilePath.setSelection(text.length() - 1);
  }

  public boolean onRequestPermissionsResult(int requestCode) {
    // Returns true for REQUEST_CODE whether or not the permission was granted; the dialog opens
    // only when it was.
    boolean isOurRequest = requestCode == REQUEST_CODE;
    if (isOurRequest
        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      showDialogWithPermissions();
    }
    return isOurRequest;
  }
}
