/*
 * Builds the long-press menu for a message list and carries out the chosen action.
 * onCreateContextMenu reads the MessageInfo stored as the tag of the pressed row and adds only the
 * items that fit that message. onContextItemSelected later reads the same tag back and runs
 * delete, forward, lock toggle, copy to clipboard or save. The item IDs are the link between the
 * two calls. The actions that touch storage, dialogs or analytics go through protected methods
 * that a subclass can replace.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.permissions.ResultListener;

import java.util.HashMap;

class ContextMenuHelper {

    private final static String TAG = "ContextMenuUtility";

    /**
     * Item IDs shared by both menu methods; they must stay distinct, since onContextItemSelected
     * switches on them to pick the action.
     */
    protected final int MENU_ITEM_DELETE = 1;
    protected final int MENU_ITEM_FORWARD = 2;
    protected final int MENU_ITEM_LOCK = 3;
    protected final int MENU_ITEM_SAVE = 4;
    protected final int MENU_ITEM_COPY = 5;
    /**
     * Deletes target rows under the provider's Inbox path and are filtered by the MSG_ID column.
     */
    private Uri MESSAGE_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");

    private Context mContext;

    public ContextMenuHelper(Context context) {
        mContext = context;
    }

    public boolean onContextItemSelected(MenuItem item) {

        // Both casts assume the menu was built by onCreateContextMenu for a list row whose tag is
        // a MessageInfo.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final MessageInfo message = (MessageInfo) info.targetView.getTag();
        // Shared analytics payload; only the forward and lock branches send it.
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("method", "long press");
        switch (item.getItemId()) {
            case MENU_ITEM_DELETE: {
                final String messageId = message.messageUid;
                final LayoutInflater li = LayoutInflater.from(mContext);
                // Inflated with no parent because the dialog takes the layout as its view; its
                // buttons are wired below before show is called.
                final View dialogView = li.inflate(R.layout.dialog_view, null);
                final AlertDialog dialog = createDialog(dialogView);
                ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.deleteConfirmation_title);
                ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.deleteVoicemailDialog_text);
                dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The row is deleted only after the user confirms; messageId is captured as final
                // so the listener can still use it after this method has returned.
                dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        mContext.getContentResolver().delete(MESSAGE_URI, "MSG_ID = ?", new String[]{messageId});
                    }
                });
                dialog.show();
                return true;
            }
            case MENU_ITEM_FORWARD: {
                // The name is the phone number, an underscore, the date and the .amr suffix; phone
                // 5550100 and date 42 give 5550100_42.amr.
                String fileName = message.phoneNumber + "_" + message.date + ".amr";
                // The transcript goes along only when one exists, otherwise null is passed.
                String audioText = message.transcribedTextAvailable ? message.text : null;
                // Success needs no action here; failures are logged and handed to
                // Utility.handleForwardToException for user feedback.
                saveFileToMediaStore(message, fileName, audioText, new ResultListener<Void>() {
                    @Override
                    public void onResult(Void aVoid) {
                    }

                    @Override
                    public void onException(Exception e) {
                        VVMLog.e(TAG, "Error forwarding message: ", e);
                        Utility.handleForwardToException(mContext, e);
                    }
                });
                // The event is logged as soon as saveFileToMediaStore returns, not when the
                // listener reports a result.
                VVMLog.d("VVM_Analytics", "ContextMenuHelper.java: reportEvent Forward voicemail " + event);
                ExternalLogger.logEvent("Forward voicemail", event);
                return true;
            }
            case MENU_ITEM_LOCK: {
                toggleMessageLock(message);
                VVMLog.d("VVM_Analytics", "ContextMenuHelper.java: reportEvent Lock message " + event);
                ExternalLogger.logEvent("Lock message", event);
                return true;
            }
            case MENU_ITEM_SAVE: {
                VVMLog.d("VVM_Analytics", "ContextMenuHelper.java: reportEvent Save message");
                // Save only logs here. The break leads to return false, and the framework then
                // starts the CopyToActivity intent that onCreateContextMenu attached to this item.
                invokeFlurrySaveAction();
                break;
            }
            case MENU_ITEM_COPY: {
                VVMLog.d("VVM_Analytics", "ContextMenuHelper.java:onContextItemSelected Copy text selected");
                ExternalLogger.logEvent("Copy text selected");
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copy is offered only when a transcript exists, so message.text holds the
                // transcription.
                cm.setText(message.text);
                break;
            }
            default:
                break;
        }
        // Save, copy and unknown IDs all end here; false leaves the item unhandled.
        return false;
    }

    protected void invokeFlurrySaveAction() {
        VVMLog.d("VVM_Analytics", "ContextMenuHelper.java: report event Save message");
        ExternalLogger.logEvent("Save message");
    }

    protected void toggleMessageLock(MessageInfo message) {
        VoicemailsUtility.toggleMessageLock(mContext, message);
    }

    /**
     * Hands over the attachment URI and phone number from the message, together with the chosen
     * file name and text.
     */
    protected void saveFileToMediaStore(MessageInfo msgInfo, String fileName, String audioText, ResultListener<Void> resultListener) {
        Utility.saveFileToMediaStore(mContext, fileName, msgInfo.attachmentUri, audioText, msgInfo.phoneNumber, resultListener);
    }

    protected AlertDialog createDialog(View dialogView) {
        return new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();
    }

    /**
     * Adds items in a fixed order that depends on the message state. The view must be a ListView
     * and menuInfo an AdapterContextMenuInfo; otherwise it logs and adds nothing.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        if (!(view instanceof ListView)) {
            logNotAListView(new ClassCastException("ClassCastException"));
            return;
        }

        AdapterView.AdapterContextMenuInfo info = null;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            logNotAValidMenuInfo(e);
            return;
        }

        MessageInfo message = (MessageInfo) info.targetView.getTag();
        // Locked messages get no delete item; the lock item below then shows the unlock label
        // instead.
        if (!message.locked) {
            menu.add(0, MENU_ITEM_DELETE, 0, R.string.menu_delete);
        }
        if (message.type == MessageInfo.Type.VOICE_MESSAGE) {
            menu.add(0, MENU_ITEM_FORWARD, 0, R.string.menu_forward_voicemail);
        }
        menu.add(0, MENU_ITEM_LOCK, 0, message.locked ? R.string.menu_unlock : R.string.menu_lock);

        if (message.transcribedTextAvailable) {
            menu.add(0, MENU_ITEM_COPY, 0, R.string.menu_copy_text);
        }
        // The save item carries an explicit intent to CopyToActivity with the attachment URI as
        // vm_uri. NEW_TASK lets the start succeed even when mContext is not an activity.
        if (message.type == MessageInfo.Type.VOICE_MESSAGE) {
            Intent copyTo = new Intent(mContext, CopyToActivity.class);
            copyTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            copyTo.putExtra("vm_uri", message.attachmentUri);
            menu.add(0, MENU_ITEM_SAVE, 0, R.string.menu_copy_to).setIntent(copyTo);
        }
    }

    protected void logNotAValidMenuInfo(ClassCastException e) {
        VVMLog.e(TAG, "bad menuInfo", e);
    }

    protected void logNotAListView(ClassCastException e) {
        VVMLog.e(TAG, "View must be listView", e);
    }

}
