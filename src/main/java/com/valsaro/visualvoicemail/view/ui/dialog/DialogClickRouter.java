/*
 * Dispatches a dialog button click to one of two handlers picked by the final action code, casting
 * the held target to the type that handler expects.
 */
package com.valsaro.visualvoicemail.view.ui.dialog;

import android.content.DialogInterface;

import com.valsaro.visualvoicemail.view.ui.setup.CellularDataOffDialogFragment;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final Object target;

    public DialogClickRouter(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0: {
                ((GreetingConfrimAlertDialogFragment) target).onDiscardClicked();
                return;
            }
            // Every action except 0 comes here, and target must then be a Kotlin no-argument
            // function, passed along with the dialog and button index.
            default: {
                CellularDataOffDialogFragment.runSettingsAction((kotlin.jvm.functions.Function0) target, dialogInterface, which);
                return;
            }
        }
    }
}
