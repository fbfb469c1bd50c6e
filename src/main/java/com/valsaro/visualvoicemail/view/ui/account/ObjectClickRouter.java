/*
 * Acts as one shared View.OnClickListener for twenty-two click sites, choosing a static handler
 * from an integer id fixed when the listener is created. Unlike FragmentClickRouter, the target is
 * held as a plain Object, because one case passes a Dialog rather than a fragment. On each click
 * the target is cast to the type its id expects and passed, with the clicked View, to that
 * handler. Nothing is stored or changed between clicks.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import android.app.Dialog;
import android.view.View;

import com.valsaro.visualvoicemail.view.ui.account.banner.BannerTrialExpiringFragment;
import com.valsaro.visualvoicemail.view.ui.activity.MainMandatoryPermissionsFragment;
import com.valsaro.visualvoicemail.view.ui.dialog.SitRefreshFailureDialogFragment;
import com.valsaro.visualvoicemail.view.ui.greetings.SavePersonalGreetingDialogFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ChangeVmPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.OnOffVvmSuccessDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.PinChangeFailDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.RecordNewGreetingFragment;
import com.valsaro.visualvoicemail.view.ui.settings.SitActivationErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.VmTranscriptionsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.AccountSubscriptionUpdatedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PremiumErrorDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PrepaidUpgradeDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicUserDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupMainFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinResetFragment;
import com.valsaro.visualvoicemail.view.ui.simcard.NewSimDetectedDialogFragment;
import com.valsaro.visualvoicemail.view.ui.trial.RejectedTrialDialogFragment;

// Forwards a click to the handler selected by handlerId; the target may be a fragment or a dialog.
public final class ObjectClickRouter implements View.OnClickListener {
    /**
     * Explicit cases run from 0 to 20; 21 and every id outside that range fall to
     * RejectedTrialDialogFragment.onCancelClick.
     */
    public final int handlerId;
    /**
     * Object rather than Fragment so that id 5 can carry a Dialog; for every other id it must be
     * an instance of the named fragment class.
     */
    public final Object target;

    /**
     * Nothing checks the pairing of target and id here; a mismatch shows up only as
     * ClassCastException when the view is clicked.
     */
    public ObjectClickRouter(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Exactly one handler runs per click, and each case returns at once, so there is no
        // fall-through. Example: id 12 with a VmTranscriptionsFragment target calls onSwitchClick
        // with that fragment and the tapped view.
        switch (this.handlerId) {
            case 0:
                AccountMainFragment.onAccountMainDialogClick((AccountMainFragment) this.target, view);
                return;
            case 1:
                BannerTrialExpiringFragment.onGoPremiumButtonClick((BannerTrialExpiringFragment) this.target, view);
                return;
            case 2:
                MainMandatoryPermissionsFragment.onCreateClick((MainMandatoryPermissionsFragment) this.target, view);
                return;
            case 3:
                SitRefreshFailureDialogFragment.onResumeClick((SitRefreshFailureDialogFragment) this.target, view);
                return;
            case 4:
                SavePersonalGreetingDialogFragment.onCreateClick((SavePersonalGreetingDialogFragment) this.target, view);
                return;
            case 5:
                // The only case whose target is cast to android.app.Dialog. InboxMainFragment's
                // handler receives the dialog instance, not a fragment, so this listener must be
                // built with the Dialog itself.
                InboxMainFragment.onExceptionDialogClick((Dialog) this.target, view);
                return;
            case 6:
                ChangeVmPinFragment.onViewCreatedClick((ChangeVmPinFragment) this.target, view);
                return;
            case 7:
                GreetingsPinFragment.onSetupListenersClick((GreetingsPinFragment) this.target, view);
                return;
            case 8:
                OnOffVvmSuccessDialogFragment.onNavigateBackClick((OnOffVvmSuccessDialogFragment) this.target, view);
                return;
            case 9:
                PinChangeFailDialogFragment.onSetupListenersClick((PinChangeFailDialogFragment) this.target, view);
                return;
            case 10:
                RecordNewGreetingFragment.onSetupListenersClick((RecordNewGreetingFragment) this.target, view);
                return;
            case 11:
                SitActivationErrorDialogFragment.onCreateClick((SitActivationErrorDialogFragment) this.target, view);
                return;
            case 12:
                VmTranscriptionsFragment.onSwitchClick((VmTranscriptionsFragment) this.target, view);
                return;
            case 13:
                AccountSubscriptionUpdatedDialogFragment.onCancelClick((AccountSubscriptionUpdatedDialogFragment) this.target, view);
                return;
            case 14:
                PremiumErrorDialogFragment.onContactCareClick((PremiumErrorDialogFragment) this.target, view);
                return;
            case 15:
                PrepaidUpgradeDialogFragment.onCancelClick((PrepaidUpgradeDialogFragment) this.target, view);
                return;
            case 16:
                TrialBasicUserDialogFragment.onCancelClick((TrialBasicUserDialogFragment) this.target, view);
                return;
            case 17:
                // SetupMainFragment also appears in FragmentClickRouter at id 14 with
                // onCreateViewButtonClick; this id reaches its separate onCreateViewLinkClick
                // handler.
                SetupMainFragment.onCreateViewLinkClick((SetupMainFragment) this.target, view);
                return;
            case 18:
                SetupVmPinDialogFragment.onCancelClick((SetupVmPinDialogFragment) this.target, view);
                return;
            case 19:
                SetupVmPinResetFragment.onCreateViewClick((SetupVmPinResetFragment) this.target, view);
                return;
            case 20:
                NewSimDetectedDialogFragment.onCancelClick((NewSimDetectedDialogFragment) this.target, view);
                return;
            default:
                RejectedTrialDialogFragment.onCancelClick((RejectedTrialDialogFragment) this.target, view);
                return;
        }
    }
}
