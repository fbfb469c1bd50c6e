/*
 * Lets one Observer class serve eleven observation sites across account, inbox, settings and
 * dialog screens by picking a static handler from an integer id. The constructor stores the target
 * screen and the id. onChanged then casts the target and the emitted value to that handler's
 * parameter types and calls it once. Instances hold no mutable state, so one can be registered and
 * left in place for as long as its source emits.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.view.ui.activity.MainActivity;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ChangeVmPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.PersonalGreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.TranscriptionLanguageFragment;
import com.valsaro.visualvoicemail.view.ui.settings.VmTranscriptionsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.AccountSubscriptionUpdatingDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PremiumErrorDialogFragment;

import java.util.List;

// Forwards an observed value to the handler selected by handlerId.
public final class AccountSettingsObserver implements Observer {
    /**
     * 0 through 9 are explicit cases. Every other id goes to
     * PremiumErrorDialogFragment.onErrorMessageChanged, so an unmatched id silently reaches that
     * handler and then fails on the target cast.
     */
    public final int handlerId;
    /**
     * Typed Object because the targets range from MainActivity to dialog fragments; the matching
     * cast happens in onChanged.
     */
    public final Object target;

    public AccountSettingsObserver(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Example: id 5 with a GreetingsFragment casts the value to Integer and calls
        // onSelectedGreetingChanged. A value of another type there raises ClassCastException
        // before the handler runs.
        switch (this.handlerId) {
            case 0:
                AccountVerifyDialogFragment.onVerifyStateChanged((AccountVerifyDialogFragment) this.target, (Boolean) obj);
                return;
            case 1:
                StartTrialFragment.onTrialProgressChanged((StartTrialFragment) this.target, (Boolean) obj);
                return;
            case 2:
                MainActivity.onGreetingAudioSyncWorkChanged((MainActivity) this.target, (List) obj);
                return;
            case 3:
                InboxDetailPagerFragment.onSpeakerStateChanged((InboxDetailPagerFragment) this.target, (Boolean) obj);
                return;
            case 4:
                ChangeVmPinFragment.onPinProgressChanged((ChangeVmPinFragment) this.target, (Boolean) obj);
                return;
            case 5:
                GreetingsFragment.onSelectedGreetingChanged((GreetingsFragment) this.target, (Integer) obj);
                return;
            case 6:
                PersonalGreetingsFragment.onGreetingsListChanged((PersonalGreetingsFragment) this.target, (List) obj);
                return;
            case 7:
                TranscriptionLanguageFragment.onLanguageListChanged((TranscriptionLanguageFragment) this.target, (List) obj);
                return;
            case 8:
                VmTranscriptionsFragment.onTranscriptionEnabledChanged((VmTranscriptionsFragment) this.target, (Boolean) obj);
                return;
            case 9:
                AccountSubscriptionUpdatingDialogFragment.onDowngradeStatusChanged((AccountSubscriptionUpdatingDialogFragment) this.target, (Boolean) obj);
                return;
            default:
                PremiumErrorDialogFragment.onErrorMessageChanged((PremiumErrorDialogFragment) this.target, (String) obj);
                return;
        }
    }
}
