/*
 * Restores messages from an export file on a background thread: it reads the file as text, parses
 * it with Gson into ExportData, deletes the current INBOX and Greetings messages, then writes the
 * imported ones and their attachments. Each step records the failures it catches in the shared
 * exception field, and doInBackground stops at the first step that records one. That field, or
 * null, is the task result, which onPostExecute turns into onError or onComplete on the UI thread.
 * The protected getters let subclasses supply other controllers, accounts, stores or files.
 */
package com.valsaro.vvm.application.export;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.MessagingController;
import com.valsaro.vvm.application.mail.MessagingException;
import com.valsaro.vvm.application.mail.Store;
import com.valsaro.vvm.application.mail.store.LocalStore;
import com.valsaro.vvm.application.provider.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class MessagesAsyncImporter extends AsyncTask<String, String, Exception> {

  /**
   * First failure recorded by loadFile, parseJson, clearData or saveData; null while every step
   * has succeeded.
   */
  protected Exception exception;

  private AsyncTaskCallback callback;

  private Context context;

  public MessagesAsyncImporter(Context context, AsyncTaskCallback callback) {
    this.callback = callback;
    this.context = context;
  }

  @Override
  protected Exception doInBackground(String... params) {
    // Only the first parameter is used; a missing or empty path fails with "No path" before the
    // file system is touched.
    String selectedPath = params != null && params.length > 0 ? params[0] : null;

    if (selectedPath == null || selectedPath.isEmpty()) {
      return new Exception("No path");
    }

    String json = loadFile(selectedPath);

    if (json == null || json.isEmpty()) {
      return exception;
    }

    ExportData data = parseJson(json);
    if (data == null) {
      return exception;
    }

    // Existing messages are deleted before the import is written, and saving runs only if deleting
    // both folders recorded no error.
    clearData();

    if (exception != null) {
      return exception;
    }

    saveData(data);

    return exception;
  }

  protected void saveData(ExportData data) {
    Account account = getAccount(context);
    try {
      MessagingController controller = getMessagingController(context);
      // Greetings are synced before INBOX, then the attachments go to the local store; the first
      // exception skips the remaining steps.
      controller.syncMessage(account, nmsMessageListList2Array(data.getGreetings()), "Greetings");
      controller.syncMessage(account, nmsMessageListList2Array(data.getInbox()), "INBOX");
      LocalStore store = getLocalStore(account);
      store.saveExportAttachments(data.getAttachments());
    } catch (Exception e) {
      exception = e;
    }
  }

  protected MessagingController getMessagingController(Context context) {
    return MessagingController.getInstance(context);
  }

  protected Account getAccount(Context context) {
    return Util.getDefaultAccount(context);
  }

  protected LocalStore getLocalStore(Account account) throws MessagingException {
    return (LocalStore) Store.getInstance(account.getLocalStoreUri(), context, null);
  }

  private LocalStore.ExportMessage[] nmsMessageListList2Array(ArrayList<LocalStore.ExportMessage> list) {
    // The array is sized to the list, so toArray fills it in place.
    LocalStore.ExportMessage[] array = new LocalStore.ExportMessage[list.size()];
    list.toArray(array);
    return array;
  }

  protected void clearData() {
    Account account = getAccount(context);
    MessagingController controller = getMessagingController(context);

    try {
      controller.deleteAll(account, "INBOX");
      controller.deleteAll(account, "Greetings");
    } catch (MessagingException e) {
      exception = e; 
    } catch (NullPointerException npe) {
    	exception=npe;
    }
 
  }

  protected String loadFile(String path) {
    BufferedReader bufReader = null;
    FileReader fr = null;
    try {
    	StringBuilder json;
      File importFile = getFile(path);
      if (!importFile.isDirectory() && importFile.exists()) {
        json = new StringBuilder();
        fr = new FileReader(importFile);
        bufReader = new BufferedReader(fr);

        String line;
        // readLine strips line endings and a '\n' is appended after every line, so "\r\n" endings
        // become "\n" and a last line without a newline gains one.
        while ((line = bufReader.readLine()) != null) {
          json.append(line);
          json.append('\n');
        }
        return json.toString();
      } else {
        // A directory or a nonexistent path records "Wrong path." and the method returns null.
        exception = new Exception("Wrong path.");
      }
    } catch (IOException e) {
      exception = e;
    } catch (NullPointerException e) {
      exception = e;
    } finally {
      // Both readers are closed in finally, on success and on every caught error.
      IOUtils.closeQuietly(bufReader);
      IOUtils.closeQuietly(fr);
    }

    return null;
  }

  protected File getFile(String path) {
    return new File(path);
  }

  protected ExportData parseJson(String json) {
    ExportData data = null;
    Gson gson = new Gson();
    try {
      // A JSON syntax error is caught and recorded, and data then stays null.
      data = gson.fromJson(json, ExportData.class);
    } catch (Exception e) {
      exception = e;
    }
    return data;
  }

  @Override
  protected void onPostExecute(Exception result) {
    if (result != null) {
      callback.onError(result);
    } else {
      callback.onComplete();
    }
  }
}
