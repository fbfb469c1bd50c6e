/*
 * Dispatches a click to one of three handlers by type code, passing two stored objects whose roles
 * differ from case to case. Each cast happens only at click time.
 */
package com.valsaro.visualvoicemail.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.valsaro.visualvoicemail.view.ui.account.AccountVerifyDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.RecordNewGreetingFragment;

// Shared click listener; clickType selects which handler receives the click.
public final class SnackbarGreetingClickListener implements View.OnClickListener {
    public final int clickType;
    public final Object target;
    /**
     * The second object handed to the handler: a Snackbar for code 0, a String for code 1, and the
     * fragment itself for every other code.
     */
    public final Object extra;

    public SnackbarGreetingClickListener(Object target, Object extra1, int type) {
        this.clickType = type;
        this.target = target;
        this.extra = extra1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                DialogsUtil.showSnackbarWithAction((kotlin.jvm.functions.Function0) this.target, (Snackbar) this.extra, view);
                break;
            case 1:
                AccountVerifyDialogFragment.onViewCreated$lambda$4$lambda$3((AccountVerifyDialogFragment) this.target, (String) this.extra, view);
                break;
            default:
                // Here the roles flip: target is a Boolean and extra is the
                // RecordNewGreetingFragment. For any code other than 0 or 1, the constructor
                // arguments must be given in that order.
                RecordNewGreetingFragment.showFeedbackSnackbar$lambda$1((Boolean) this.target, (RecordNewGreetingFragment) this.extra, view);
                break;
        }
    }
}
