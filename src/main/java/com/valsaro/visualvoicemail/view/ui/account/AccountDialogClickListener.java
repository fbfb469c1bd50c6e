/*
 * Maps a click to one of sixteen fragment handlers, chosen by the type code given at construction.
 * Each instance stores one Fragment and one code. onClick narrows the Fragment to the class its
 * handler expects and passes it on with the clicked view. Codes 0 through 14 each name a handler,
 * and any other code takes the StorageFullFragment path, so callers must pair each code with the
 * matching fragment class.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.visualvoicemail.view.ui.account.banner.BannerBasicUpgradeFragment;
import com.valsaro.visualvoicemail.view.ui.activity.NotificationPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.activity.SetupMandatoryPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.greetings.GreetingDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxContactsFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.MultipleMessageDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.AcceptedTrialDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.BuyPremiumConfirmDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PremiumSuccessfulDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.AuthFailedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupActivationErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SitRefreshErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.storage.StorageFullFragment;

// Shared click listener; clickType selects which fragment handler receives the click.
public final class AccountDialogClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime. Example: code 6 with a GreetingDeleteDialogFragment
     * routes to that class's initViews$lambda$5.
     */
    public final int clickType;
    /**
     * Typed as Fragment, the common base of all sixteen targets. A fragment that does not match
     * the code's class throws ClassCastException on the first click, not at construction.
     */
    public final Fragment fragment;

    public AccountDialogClickListener(Fragment fragment, int type) {
        this.clickType = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                // AccountMainFragment also appears in AccountFragmentClickListener under the same
                // code with a different handler, so the listener class matters as well as the
                // code.
                AccountMainFragment.onActivityCreated$lambda$8((AccountMainFragment) this.fragment, view);
                break;
            case 1:
                AccountVerifyDialogFragment.initViews$lambda$7((AccountVerifyDialogFragment) this.fragment, view);
                break;
            case 2:
                StartTrialFragment.onViewCreated$lambda$5$lambda$4((StartTrialFragment) this.fragment, view);
                break;
            case 3:
                BannerBasicUpgradeFragment.onViewCreated$lambda$3((BannerBasicUpgradeFragment) this.fragment, view);
                break;
            case 4:
                NotificationPermissionsFragment.initViews$lambda$3((NotificationPermissionsFragment) this.fragment, view);
                break;
            case 5:
                SetupMandatoryPermissionsFragment.initViews$lambda$2((SetupMandatoryPermissionsFragment) this.fragment, view);
                break;
            case 6:
                GreetingDeleteDialogFragment.initViews$lambda$5((GreetingDeleteDialogFragment) this.fragment, view);
                break;
            case 7:
                // InboxContactsFragment has reportContactLoadFailure handlers spread across
                // listener classes: this one uses $lambda$2, AccountFragmentClickListener uses
                // $lambda$3 and DialogClickListener uses $lambda$4.
                InboxContactsFragment.reportContactLoadFailure$lambda$2((InboxContactsFragment) this.fragment, view);
                break;
            case 8:
                MultipleMessageDeleteDialogFragment.onViewCreated$lambda$3((MultipleMessageDeleteDialogFragment) this.fragment, view);
                break;
            case 9:
                AcceptedTrialDialogFragment.initViews$lambda$1((AcceptedTrialDialogFragment) this.fragment, view);
                break;
            case 10:
                BuyPremiumConfirmDialogFragment.onViewCreated$lambda$2((BuyPremiumConfirmDialogFragment) this.fragment, view);
                break;
            case 11:
                PremiumSuccessfulDialogFragment.initViews$lambda$1((PremiumSuccessfulDialogFragment) this.fragment, view);
                break;
            case 12:
                AuthFailedDialogFragment.onViewCreated$lambda$4$lambda$2((AuthFailedDialogFragment) this.fragment, view);
                break;
            case 13:
                SetupActivationErrorDialogFragment.onViewCreated$lambda$5((SetupActivationErrorDialogFragment) this.fragment, view);
                break;
            case 14:
                SitRefreshErrorDialogFragment.onViewCreated$lambda$3((SitRefreshErrorDialogFragment) this.fragment, view);
                break;
            default:
                // Codes 15 and above, and negatives, all land here.
                StorageFullFragment.onStart$lambda$4((StorageFullFragment) this.fragment, view);
                break;
        }
    }
}
