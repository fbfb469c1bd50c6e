/*
 * Forwards LiveData values to one of four fragments' handlers: a start-challenge status, a sync
 * state, or a Boolean flag for ImportFragment or PersonalGreetingsFragment. The selector from the
 * constructor decides both casts, so it must match the fragment and the LiveData value type.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.data.model.SyncState;
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus;

public final class SyncStatePermissionObserver implements Observer {
    public final int selector;
    public final Fragment fragment;

    public SyncStatePermissionObserver(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        // Values 0 to 2 are matched explicitly; 3 or any other value falls to
        // PersonalGreetingsFragment.
        switch (this.selector) {
            case 0:
                EnhancedCallerInfoFragment.onStartChallengeStatusChanged((EnhancedCallerInfoFragment) this.fragment, (EciStartChallengeStatus) obj);
                return;
            case 1:
                GreetingsFragment.onSyncStateChanged((GreetingsFragment) this.fragment, (SyncState) obj);
                return;
            case 2:
                ImportFragment.onImportingChanged((ImportFragment) this.fragment, (Boolean) obj);
                return;
            default:
                PersonalGreetingsFragment.onLoadingChanged((PersonalGreetingsFragment) this.fragment, (Boolean) obj);
                return;
        }
    }
}
