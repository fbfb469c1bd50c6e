/*
 * Serves as a single View.OnClickListener for eighteen different click sites across account,
 * banner, setup, settings, SIM and trial screens. Each instance binds one Fragment to one integer
 * id. onClick casts the stored fragment to the concrete class that id expects and hands it, with
 * the clicked View, to that class's static handler. The view is passed through unchanged and no
 * state is kept between clicks, so a listener can be attached once and reused for every tap.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.visualvoicemail.view.ui.account.banner.BannerBasicUpgradeFragment;
import com.valsaro.visualvoicemail.view.ui.activity.NotificationPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.greetings.GreetingDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.MessageDeleteDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.EnhancedCallerPermissionsDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ImportFragment;
import com.valsaro.visualvoicemail.view.ui.settings.OnOffVvmVerifyDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.RecordNewGreetingFragment;
import com.valsaro.visualvoicemail.view.ui.settings.SettingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.BuyPremiumConfirmDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicExpiredBuyPremDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupMainFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SitRefreshErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.simcard.SimNotDetectedFragment;
import com.valsaro.visualvoicemail.view.ui.trial.TrialDialogFragment;

// Forwards a click to the fragment handler selected by handlerId.
public final class FragmentClickRouter implements View.OnClickListener {
    /**
     * Cases cover 0 through 16; 17 and any other value, negatives included, go to
     * TrialDialogFragment.onCancelClick.
     */
    public final int handlerId;
    /**
     * Typed Fragment, so the constructor only accepts fragments. The concrete subclass is still
     * checked only by the cast in onClick.
     */
    public final Fragment target;

    /**
     * No validation happens here; a wrong pairing of fragment and id shows up as
     * ClassCastException on the first click, not when the listener is set up.
     */
    public FragmentClickRouter(Fragment fragment, int i) {
        this.handlerId = i;
        this.target = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Example: a listener built with id 8 and an ImportFragment calls
        // ImportFragment.onImportFolderChooserClick with that fragment and the tapped view, then
        // returns without reaching any other case.
        switch (this.handlerId) {
            case 0:
                AccountMainFragment.onAccountMainClick((AccountMainFragment) this.target, view);
                return;
            case 1:
                NPAHBasicLearnMoreFragment.onLearnMoreClick((NPAHBasicLearnMoreFragment) this.target, view);
                return;
            case 2:
                BannerBasicUpgradeFragment.onGoPremiumButtonClick((BannerBasicUpgradeFragment) this.target, view);
                return;
            case 3:
                NotificationPermissionsFragment.onSetupListenersClick((NotificationPermissionsFragment) this.target, view);
                return;
            case 4:
                // GreetingDeleteDialogFragment here and EnhancedCallerPermissionsDialogFragment at
                // id 6 both have a method named onLoadErrorClick; the id, not the method name,
                // decides which one runs.
                GreetingDeleteDialogFragment.onLoadErrorClick((GreetingDeleteDialogFragment) this.target, view);
                return;
            case 5:
                MessageDeleteDialogFragment.onDeleteDialogClick((MessageDeleteDialogFragment) this.target, view);
                return;
            case 6:
                EnhancedCallerPermissionsDialogFragment.onLoadErrorClick((EnhancedCallerPermissionsDialogFragment) this.target, view);
                return;
            case 7:
                GreetingsFragment.onSetupListenersClick((GreetingsFragment) this.target, view);
                return;
            case 8:
                ImportFragment.onImportFolderChooserClick((ImportFragment) this.target, view);
                return;
            case 9:
                OnOffVvmVerifyDialogFragment.onNavigateToSuccessFromOffClick((OnOffVvmVerifyDialogFragment) this.target, view);
                return;
            case 10:
                RecordNewGreetingFragment.onConfirmationDialogClick((RecordNewGreetingFragment) this.target, view);
                return;
            case 11:
                SettingsFragment.onGreetingItemClick((SettingsFragment) this.target, view);
                return;
            case 12:
                BuyPremiumConfirmDialogFragment.onCancelClick((BuyPremiumConfirmDialogFragment) this.target, view);
                return;
            case 13:
                TrialBasicExpiredBuyPremDialogFragment.onCancelClick((TrialBasicExpiredBuyPremDialogFragment) this.target, view);
                return;
            case 14:
                SetupMainFragment.onCreateViewButtonClick((SetupMainFragment) this.target, view);
                return;
            case 15:
                SitRefreshErrorDialogFragment.onCreateDialogClick((SitRefreshErrorDialogFragment) this.target, view);
                return;
            case 16:
                SimNotDetectedFragment.onCreateMainViewClick((SimNotDetectedFragment) this.target, view);
                return;
            default:
                TrialDialogFragment.onCancelClick((TrialDialogFragment) this.target, view);
                return;
        }
    }
}
