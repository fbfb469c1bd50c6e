/*
 * Routes values from an Observer to one of twelve static screen handlers, chosen by an integer id
 * fixed at construction. Each instance pairs one target object with one id. On every change it
 * casts the target and the value to the types that handler takes and makes the call directly,
 * keeping no state between calls. The same id picks a different handler here than in
 * AccountContactObserver. For example, id 2 reaches MainActivity.onPlaybackStatusChanged here but
 * onMessageAudioSyncWorkChanged there.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.audio.MediaPlayerManager;
import com.valsaro.visualvoicemail.model.permissions.PermStatus;
import com.valsaro.visualvoicemail.view.ui.activity.BaseVvmActivity;
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.settings.ChangeVmPinFragment;
import com.valsaro.visualvoicemail.view.ui.settings.EmailSettingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.GreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.LanguageSettingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.PersonalGreetingsFragment;
import com.valsaro.visualvoicemail.view.ui.settings.VmTranscriptionsFragment;
import com.valsaro.visualvoicemail.view.ui.setup.AuthFailedDialogFragment;
import com.valsaro.visualvoicemail.viewmodel.InboxDetailViewModel;

import java.util.List;

import kotlin.Unit;

// Forwards an observed value to the handler selected by handlerId.
public final class AccountDetailObserver implements Observer {
    /**
     * Ids 0 to 10 have explicit cases; any other value, including 11 and negatives, falls to the
     * default AuthFailedDialogFragment.onAuthMessageChanged handler.
     */
    public final int handlerId;
    /**
     * Cast per case at delivery time, so a target of the wrong class for its id fails with
     * ClassCastException only when a value arrives.
     */
    public final Object target;

    public AccountDetailObserver(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Example: id 1 with a BaseVvmActivity target casts the value to Integer and hands it,
        // possibly null, to onStatusCodeChanged without unboxing it.
        switch (this.handlerId) {
            case 0:
                AccountVerifyDialogFragment.onVerifyMessageChanged((AccountVerifyDialogFragment) this.target, (String) obj);
                return;
            case 1:
                BaseVvmActivity.onStatusCodeChanged((BaseVvmActivity) this.target, (Integer) obj);
                return;
            case 2:
                // The value is cast to kotlin.Unit, which carries no data, so the handler is only
                // told that the source emitted.
                MainActivity.onPlaybackStatusChanged((MainActivity) this.target, (Unit) obj);
                return;
            case 3:
                InboxDetailFragment.onTranscriptStateChanged((InboxDetailFragment) this.target, (InboxDetailViewModel.TranscriptViewState) obj);
                return;
            case 4:
                InboxDetailPagerFragment.onPlayerStateChanged((InboxDetailPagerFragment) this.target, (MediaPlayerManager.Companion.MediaPlayerState) obj);
                return;
            case 5:
                ChangeVmPinFragment.onPinErrorChanged((ChangeVmPinFragment) this.target, (Integer) obj);
                return;
            case 6:
                EmailSettingsFragment.onEmailSettingChanged((EmailSettingsFragment) this.target, (Boolean) obj);
                return;
            case 7:
                GreetingsFragment.onRecordPermissionStatusChanged((GreetingsFragment) this.target, (PermStatus) obj);
                return;
            case 8:
                LanguageSettingsFragment.onLanguageChanged((LanguageSettingsFragment) this.target, (String) obj);
                return;
            case 9:
                PersonalGreetingsFragment.onRecordingsChanged((PersonalGreetingsFragment) this.target, (List) obj);
                return;
            case 10:
                VmTranscriptionsFragment.onTranscriptionStatusChanged((VmTranscriptionsFragment) this.target, (Integer) obj);
                return;
            default:
                AuthFailedDialogFragment.onAuthMessageChanged((AuthFailedDialogFragment) this.target, (String) obj);
                return;
        }
    }
}
