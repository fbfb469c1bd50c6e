/*
 * Turns one Observer callback into a call on a static handler of a screen class, so a single class
 * stands in for thirteen different observers. A caller builds an instance with the receiving
 * screen object and an integer id. On each change, onChanged casts both the stored target and the
 * new value to the types that id's handler takes, then passes them on. The two fields are fixed at
 * construction and nothing is shared between instances, so the id-to-handler mapping cannot change
 * once the observer is registered.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.data.model.Greetings;
import com.valsaro.visualvoicemail.model.inbox.ContactDetailsUpdate;
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity;
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxContactsFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.TranslateLanguageFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ChangeVmPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.EnhancedCallerInfoFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ImportFragment;
import com.valsaro.visualvoicemail.view.ui.settings.PersonalGreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.RecordNewGreetingFragment;
import com.valsaro.visualvoicemail.view.ui.setup.OfflineDialogScenario;
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel;

import java.util.List;

// Forwards an observed value to the handler selected by handlerId.
public final class AccountContactObserver implements Observer {
    /**
     * Selects the handler: 0 through 11 have their own cases, and every other value, such as 12,
     * 40 or -1, lands on the default branch for RecordNewGreetingFragment.onPersonalGreetingSaved.
     */
    public final int handlerId;
    /**
     * Held as Object and only cast inside onChanged, so a target whose class does not match the id
     * compiles but throws ClassCastException on the first value delivered.
     */
    public final Object target;

    /**
     * Takes the target first and the id second; neither argument is checked here.
     */
    public AccountContactObserver(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Each case returns at once, so exactly one handler runs per change. Example: an instance
        // built with id 5 and an InboxDetailFragment casts the value to ContactDetailsUpdate and
        // calls onContactDetailsChanged. A null value passes the cast and reaches the handler as
        // null.
        switch (this.handlerId) {
            case 0:
                AccountVerifyDialogFragment.onVerifyProgressChanged((AccountVerifyDialogFragment) this.target, (Boolean) obj);
                return;
            case 1:
                StartTrialFragment.onTrialResultChanged((StartTrialFragment) this.target, (Boolean) obj);
                return;
            case 2:
                // The List cast does not check element types, so a mismatched element only fails
                // inside the handler when it is read.
                MainActivity.onMessageAudioSyncWorkChanged((MainActivity) this.target, (List) obj);
                return;
            case 3:
                SetupActivity.onOfflineDialogScenarioChanged((SetupActivity) this.target, (OfflineDialogScenario) obj);
                return;
            case 4:
                InboxContactsFragment.onBlockStatusChanged((InboxContactsFragment) this.target, (Boolean) obj);
                return;
            case 5:
                InboxDetailFragment.onContactDetailsChanged((InboxDetailFragment) this.target, (ContactDetailsUpdate) obj);
                return;
            case 6:
                InboxDetailPagerFragment.onTimestampAnnounced((InboxDetailPagerFragment) this.target, (String) obj);
                return;
            case 7:
                TranslateLanguageFragment.onLanguagesChanged((TranslateLanguageFragment) this.target, (List) obj);
                return;
            case 8:
                ChangeVmPinFragment.onPinStateChanged((ChangeVmPinFragment) this.target, (ChangeVmPinViewModel.PinState) obj);
                return;
            case 9:
                EnhancedCallerInfoFragment.onCallerDataChanged((EnhancedCallerInfoFragment) this.target, (Boolean) obj);
                return;
            case 10:
                ImportFragment.onImportFoldersChanged((ImportFragment) this.target, (List) obj);
                return;
            case 11:
                PersonalGreetingsFragment.onGreetingsLoadingChanged((PersonalGreetingsFragment) this.target, (Boolean) obj);
                return;
            default:
                RecordNewGreetingFragment.onPersonalGreetingSaved((RecordNewGreetingFragment) this.target, (Greetings) obj);
                return;
        }
    }
}
