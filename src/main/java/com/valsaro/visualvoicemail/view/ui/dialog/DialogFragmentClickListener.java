/*
 * Forwards a dialog button click to a handler on the owning DialogFragment, choosing between the
 * storage dialog and the offline dialog by the action code fixed at construction.
 */
package com.valsaro.visualvoicemail.view.ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.valsaro.visualvoicemail.view.ui.setup.OfflineDialogFragment;

public final class DialogFragmentClickListener implements DialogInterface.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final DialogFragment fragment;

    public DialogFragmentClickListener(DialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            // Case 0 ignores the dialog and the button index and just calls the storage fragment's
            // handler.
            case 0: {
                ((InsufficientStorageDialogFragment) fragment).onViewStorageClicked();
                return;
            }
            default: {
                OfflineDialogFragment.runTryAgainAction((OfflineDialogFragment) fragment, dialogInterface, which);
                return;
            }
        }
    }
}
