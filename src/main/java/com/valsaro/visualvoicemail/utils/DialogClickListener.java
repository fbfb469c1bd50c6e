/*
 * Routes a view click to one of thirteen static handlers, chosen by an integer fixed at
 * construction, so one listener class can serve many screens. The constructor stores a receiver
 * object and a type code. onClick switches on the code, casts the stored object to the type that
 * handler expects, and passes it along with the clicked view. Instances share no state, and the
 * only ordering need is that the listener is built before it is attached to a view.
 */
package com.valsaro.visualvoicemail.utils;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.valsaro.visualvoicemail.view.ui.account.AccountSuccessDialogFragment;
import com.valsaro.visualvoicemail.view.ui.account.AccountVerifyDialogFragment;
import com.valsaro.visualvoicemail.view.ui.account.banner.BannerTrialExpiredFragment;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxContactsFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.AccountCancelPremiumDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.MicrophonePermissionDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinFailedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SuspendAccountDialogFragment;
import com.valsaro.visualvoicemail.view.ui.trial.RejectedTrialDialogFragment;

// Shared click listener; clickType selects which handler receives the click.
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Set once at construction. Codes 0 to 11 each pick a named handler, and any other value,
     * negatives included, falls to the default case.
     */
    public final int clickType;
    /**
     * Held as Object because the cases need different types. If the real class of target does not
     * match clickType, nothing fails at construction; a ClassCastException is thrown only when the
     * view is clicked.
     */
    public final Object target;

    public DialogClickListener(Object target, int type) {
        this.clickType = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target to its own type: Snackbar for 0, kotlin.jvm.functions.Function0 for 4,
        // Dialog for 7, and the named fragment for the others.
        switch (this.clickType) {
            case 0:
                // Example: new DialogClickListener(snackbar, 0) sends each click here together
                // with that Snackbar.
                DialogsUtil.showMicrophoneAccessSnackbar$lambda$8((Snackbar) this.target, view);
                break;
            case 1:
                AccountSuccessDialogFragment.onViewCreated$lambda$2((AccountSuccessDialogFragment) this.target, view);
                break;
            case 2:
                AccountVerifyDialogFragment.onViewCreated$lambda$2$lambda$1((AccountVerifyDialogFragment) this.target, view);
                break;
            case 3:
                BannerTrialExpiredFragment.initViews$lambda$7((BannerTrialExpiredFragment) this.target, view);
                break;
            case 4:
                // Case 4 passes a Kotlin no-argument function rather than a fragment, so target
                // must be a Function0 for this code.
                AppBarToolbar._set_onUpClickListener_$lambda$0((kotlin.jvm.functions.Function0) this.target, view);
                break;
            case 5:
                InboxContactsFragment.reportContactLoadFailure$lambda$4((InboxContactsFragment) this.target, view);
                break;
            case 6:
                InboxDetailPagerFragment.onCardRightSwipe$lambda$0((InboxDetailPagerFragment) this.target, view);
                break;
            case 7:
                // Case 7 expects the Dialog itself, not the fragment that created it.
                InboxMainFragment.presentNmpPermissionDialog$lambda$0((Dialog) this.target, view);
                break;
            case 8:
                AccountCancelPremiumDialogFragment.onViewCreated$lambda$0((AccountCancelPremiumDialogFragment) this.target, view);
                break;
            case 9:
                MicrophonePermissionDialogFragment.onViewCreated$lambda$1((MicrophonePermissionDialogFragment) this.target, view);
                break;
            case 10:
                SetupVmPinFailedDialogFragment.onTryAgainClick$lambda$3$lambda$0((SetupVmPinFailedDialogFragment) this.target, view);
                break;
            case 11:
                SuspendAccountDialogFragment.onDialClick$lambda$3$lambda$2((SuspendAccountDialogFragment) this.target, view);
                break;
            default:
                // Any code outside 0 to 11 lands here, so target must then be a
                // RejectedTrialDialogFragment or the cast throws.
                RejectedTrialDialogFragment.initViews$lambda$3((RejectedTrialDialogFragment) this.target, view);
                break;
        }
    }
}
