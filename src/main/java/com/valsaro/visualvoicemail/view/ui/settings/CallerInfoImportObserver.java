/*
 * Forwards each LiveData value to a static handler on one of three fragments, picked by an integer
 * fixed at construction; both the value and the fragment are cast to the types that handler takes.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus;

public final class CallerInfoImportObserver implements Observer {
    public final int selector;
    public final Fragment fragment;

    public CallerInfoImportObserver(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        // Any selector other than 0 or 1 reaches the default, so the fragment must then be a
        // PersonalGreetingsFragment or the cast throws.
        switch (this.selector) {
            case 0:
                EnhancedCallerInfoFragment.handleStartChallengeStatus((EnhancedCallerInfoFragment) this.fragment, (EciStartChallengeStatus) obj);
                return;
            case 1:
                ImportFragment.onImportCountChanged((ImportFragment) this.fragment, (Integer) obj);
                return;
            default:
                PersonalGreetingsFragment.onGreetingActiveChanged((PersonalGreetingsFragment) this.fragment, (Boolean) obj);
                return;
        }
    }
}
