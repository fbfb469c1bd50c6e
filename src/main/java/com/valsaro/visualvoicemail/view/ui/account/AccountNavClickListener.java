/*
 * Maps a click to one of eighteen fragment handlers, chosen by the type code given at
 * construction. Each instance keeps one Fragment and one code. onClick narrows the Fragment to the
 * class for that code and calls the handler with the clicked view. Codes 0 through 16 each name a
 * handler, and every other value falls to the TrialDialogFragment handler. Because the cast
 * happens only on click, a code paired with the wrong fragment class builds without error but
 * throws ClassCastException when tapped.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.visualvoicemail.view.ui.account.banner.BannerTrialExpiringFragment;
import com.valsaro.visualvoicemail.view.ui.activity.MainMandatoryPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.dialog.SitRefreshFailureDialogFragment;
import com.valsaro.visualvoicemail.view.ui.greetings.SavePersonalGreetingDialogFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.MessageDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.OnOffVvmVerifyDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.PinChangeFailDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicExpiredBuyPremDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicUserDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupMainFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinResetFragment;
import com.valsaro.visualvoicemail.view.ui.simcard.NewSimDetectedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.trial.TrialDialogFragment;

// Shared click listener; clickType selects which fragment handler receives the click.
public final class AccountNavClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Example: code 13 with a SetupMainFragment routes to
     * onViewCreated$lambda$11 of that class.
     */
    public final int clickType;
    /**
     * Any of the eighteen target classes fits this Fragment field. The case chosen decides which
     * one it must actually be.
     */
    public final Fragment fragment;

    public AccountNavClickListener(Fragment fragment, int type) {
        this.clickType = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                // AccountMainFragment is also reached as code 0 in AccountDialogClickListener and
                // AccountFragmentClickListener, each time with a different handler.
                AccountMainFragment.initViews$lambda$11((AccountMainFragment) this.fragment, view);
                break;
            case 1:
                // MVNOBasicLearnMoreFragment needs no import because it lives in this listener's
                // own package.
                MVNOBasicLearnMoreFragment.onViewCreated$lambda$1((MVNOBasicLearnMoreFragment) this.fragment, view);
                break;
            case 2:
                BannerTrialExpiringFragment.onViewCreated$lambda$9$lambda$8((BannerTrialExpiringFragment) this.fragment, view);
                break;
            case 3:
                // As in AccountFragmentClickListener code 4, an onBindViewHolder handler is called
                // on a fragment rather than on an adapter.
                MainMandatoryPermissionsFragment.onBindViewHolder$lambda$3$lambda$2((MainMandatoryPermissionsFragment) this.fragment, view);
                break;
            case 4:
                // Code 4 reaches the cancel-click handler of SitRefreshFailureDialogFragment.
                // SitRefreshErrorDialogFragment is a separate class, reached through
                // AccountDialogClickListener code 14.
                SitRefreshFailureDialogFragment.onCancelClick$lambda$3$lambda$2((SitRefreshFailureDialogFragment) this.fragment, view);
                break;
            case 5:
                SavePersonalGreetingDialogFragment.onViewCreated$lambda$3((SavePersonalGreetingDialogFragment) this.fragment, view);
                break;
            case 6:
                MessageDeleteDialogFragment.onViewCreated$lambda$5((MessageDeleteDialogFragment) this.fragment, view);
                break;
            case 7:
                GreetingsFragment.onViewCreated$lambda$3((GreetingsFragment) this.fragment, view);
                break;
            case 8:
                GreetingsPinFragment.onViewCreated$lambda$3((GreetingsPinFragment) this.fragment, view);
                break;
            case 9:
                OnOffVvmVerifyDialogFragment.handleError$lambda$2((OnOffVvmVerifyDialogFragment) this.fragment, view);
                break;
            case 10:
                // Code 10 takes the handler named after onResume, not one named after view
                // creation.
                PinChangeFailDialogFragment.onResume$lambda$3((PinChangeFailDialogFragment) this.fragment, view);
                break;
            case 11:
                TrialBasicExpiredBuyPremDialogFragment.onViewCreated$lambda$3((TrialBasicExpiredBuyPremDialogFragment) this.fragment, view);
                break;
            case 12:
                TrialBasicUserDialogFragment.initViews$lambda$5((TrialBasicUserDialogFragment) this.fragment, view);
                break;
            case 13:
                SetupMainFragment.onViewCreated$lambda$11((SetupMainFragment) this.fragment, view);
                break;
            case 14:
                SetupVmPinDialogFragment.onViewCreated$lambda$3$lambda$2((SetupVmPinDialogFragment) this.fragment, view);
                break;
            case 15:
                SetupVmPinResetFragment.onViewCreated$lambda$5((SetupVmPinResetFragment) this.fragment, view);
                break;
            case 16:
                // Code 16 is the last explicit case. Code 17 and any other value go to the default
                // below.
                NewSimDetectedDialogFragment.onViewCreated$lambda$6((NewSimDetectedDialogFragment) this.fragment, view);
                break;
            default:
                // Codes 17 and above, and negatives, all end here, so target must be a
                // TrialDialogFragment for them.
                TrialDialogFragment.onViewCreated$lambda$3((TrialDialogFragment) this.fragment, view);
                break;
        }
    }
}
