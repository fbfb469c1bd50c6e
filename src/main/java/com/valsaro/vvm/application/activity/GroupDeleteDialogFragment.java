/*
 * Shows a confirmation dialog for deleting all messages from one sender, with the delete button
 * labelled with how many of that sender's messages can actually be deleted. newInstance packs the
 * sender name and message count into the fragment arguments, and onCreate reads them back.
 * onCreateDialog then subtracts the locked messages found by checkLockCount before building the
 * view. Tapping delete dismisses the dialog and passes the sender name to the hosting
 * MainActivity's doPositiveClick.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;

public class GroupDeleteDialogFragment extends DialogFragment {

    private int mCount;
    private String mName;
    /**
     * Inbox table of the app's content provider, which checkLockCount queries for the sender's
     * locked rows.
     */
    private Uri MESSAGE_URI  = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");



    /**
     * Arguments survive fragment recreation, so onCreate reads the name and count from them rather
     * than from constructor fields.
     */
    static GroupDeleteDialogFragment newInstance(String name, int count) {
        GroupDeleteDialogFragment deleteDialogFragment = new GroupDeleteDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("count", count);
        deleteDialogFragment.setArguments(args);
        return deleteDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCount = getArguments().getInt("count");
        mName = getArguments().getString("name");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int lockCount = checkLockCount();

        // Locked messages are not counted as deletable: with 5 messages of which 2 are locked, the
        // button shows the delete label followed by 3.
        mCount -= lockCount;

        String deleteAlert = getString(R.string.group_delete_alert, mName);
        String deleteButtonTitle = getString(R.string.delete_label) + " " + mCount;

        // The lock notice is appended only when at least one locked message exists.
        if (lockCount > 0) {
            deleteAlert = deleteAlert + getString(R.string.group_delete_lock_alert);
        }

        LayoutInflater mLayoutInflator = LayoutInflater.from(getActivity());
        View layout = mLayoutInflator.inflate(R.layout.dialog_view, null);

        final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).setView(layout).create();

        final TextView mTitle = ((TextView) layout.findViewById(R.id.title));
        mTitle.setText(R.string.group_delete_alert_title);

        final TextView mMessage = ((TextView) layout.findViewById(R.id.message));
        mMessage.setText(deleteAlert);


        View cancelButton  =  layout.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        Button deleteButton = (Button)layout.findViewById(R.id.ok_button);
        deleteButton.setText(deleteButtonTitle);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a MainActivity, because the cast below fails with any
                // other host.
                mDialog.dismiss();
                ((MainActivity) getActivity()).doPositiveClick(mName);
            }
        });
        // Neither the back key nor a tap outside closes the dialog, so only the two buttons end
        // it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    private int checkLockCount() {

        int count = 0;
        ContentResolver cr = getActivity().getContentResolver();

        // Counts rows whose SENDER equals the group name and whose LOCKED column is "1"; a null
        // cursor leaves the count at 0.
        Cursor c = cr.query(MESSAGE_URI, null, "SENDER = ?  AND LOCKED = ?", new String[] {mName,"1"}, null);

        if (c != null)
        {
            count = c.getCount();
            c.close();
        }

        return count;
    }
}
