/*
 * Maps a click to one of fifteen fragment handlers, chosen by the type code given at construction.
 * Each instance keeps a single Fragment and code. onClick narrows the Fragment to the class named
 * by the case and hands it to the handler with the clicked view. Codes 0 through 13 each name a
 * handler, and any other value reaches the StorageFullFragment handler, so the code and the
 * fragment's real class must agree or the click throws ClassCastException.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.visualvoicemail.view.ui.account.banner.BannerTrialExpiredFragment;
import com.valsaro.visualvoicemail.view.ui.activity.SetupMandatoryPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxContactsFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.MultipleMessageDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.AccountCancelPremiumDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.MicrophonePermissionDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.AuthFailedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupActivationErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SuspendAccountDialogFragment;
import com.valsaro.visualvoicemail.view.ui.storage.StorageFullFragment;

// Shared click listener; clickType selects which fragment handler receives the click.
public final class AccountFragmentClickListener implements View.OnClickListener {
    /**
     * Set once. Example: code 12 with a SetupVmPinErrorDialogFragment reaches
     * onTryAgainClick$lambda$3 of that class.
     */
    public final int clickType;
    /**
     * Stored as the shared Fragment base and narrowed only inside the matching case.
     */
    public final Fragment fragment;

    public AccountFragmentClickListener(Fragment fragment, int type) {
        this.clickType = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                // The same code 0 in AccountDialogClickListener reaches
                // onActivityCreated$lambda$8, so the listener class and the code together choose
                // the handler.
                AccountMainFragment.onActivityCreated$lambda$6((AccountMainFragment) this.fragment, view);
                break;
            case 1:
                AccountVerifyDialogFragment.initViews$lambda$5((AccountVerifyDialogFragment) this.fragment, view);
                break;
            case 2:
                StartTrialFragment.onViewCreated$lambda$2$lambda$1((StartTrialFragment) this.fragment, view);
                break;
            case 3:
                BannerTrialExpiredFragment.initViews$lambda$5((BannerTrialExpiredFragment) this.fragment, view);
                break;
            case 4:
                // Code 4 calls onBindViewHolder$lambda$3$lambda$2 on the fragment itself, not on
                // an adapter.
                SetupMandatoryPermissionsFragment.onBindViewHolder$lambda$3$lambda$2((SetupMandatoryPermissionsFragment) this.fragment, view);
                break;
            case 5:
                InboxContactsFragment.reportContactLoadFailure$lambda$3((InboxContactsFragment) this.fragment, view);
                break;
            case 6:
                InboxDetailPagerFragment.onCardRightSwipe$lambda$3((InboxDetailPagerFragment) this.fragment, view);
                break;
            case 7:
                MultipleMessageDeleteDialogFragment.onViewCreated$lambda$2((MultipleMessageDeleteDialogFragment) this.fragment, view);
                break;
            case 8:
                // AccountCancelPremiumDialogFragment is reached here with $lambda$1, and with
                // $lambda$0 through DialogClickListener code 8.
                AccountCancelPremiumDialogFragment.onViewCreated$lambda$1((AccountCancelPremiumDialogFragment) this.fragment, view);
                break;
            case 9:
                MicrophonePermissionDialogFragment.onViewCreated$lambda$2((MicrophonePermissionDialogFragment) this.fragment, view);
                break;
            case 10:
                AuthFailedDialogFragment.onViewCreated$lambda$4$lambda$3((AuthFailedDialogFragment) this.fragment, view);
                break;
            case 11:
                SetupActivationErrorDialogFragment.onViewCreated$lambda$3((SetupActivationErrorDialogFragment) this.fragment, view);
                break;
            case 12:
                SetupVmPinErrorDialogFragment.onTryAgainClick$lambda$3((SetupVmPinErrorDialogFragment) this.fragment, view);
                break;
            case 13:
                // Both of SuspendAccountDialogFragment's handlers are split across listener
                // classes: onExitClick here, and onDialClick through DialogClickListener code 11.
                SuspendAccountDialogFragment.onExitClick$lambda$3$lambda$2((SuspendAccountDialogFragment) this.fragment, view);
                break;
            default:
                // Codes 14 and above, and negatives, take this path.
                StorageFullFragment.onStart$lambda$6((StorageFullFragment) this.fragment, view);
                break;
        }
    }
}
