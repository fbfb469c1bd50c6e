/*
 * Dispatches four kinds of LiveData value to static handlers on four fragments: a loading state,
 * an Event, an account type and a permission status. The integer selector set at construction
 * chooses both the fragment cast and the value cast, so the pair passed in must match the LiveData
 * the observer is attached to.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.account.model.UserStatus;
import com.valsaro.visualvoicemail.model.permissions.PermStatus;
import com.valsaro.visualvoicemail.observer.Event;
import com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel;

public final class LoadingEventObserver implements Observer {
    public final int selector;
    public final Fragment fragment;

    public LoadingEventObserver(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        // Selectors 0 to 2 are matched explicitly; 3 or any other value reaches the
        // permission-status branch.
        switch (this.selector) {
            case 0:
                EnhancedCallerInfoFragment.onLoadingStateChanged((EnhancedCallerInfoFragment) this.fragment,
                        (EnhancedCallerInfoViewModel.LoadingState) obj);
                return;
            case 1:
                GreetingsFragment.onEvent((GreetingsFragment) this.fragment, (Event) obj);
                return;
            case 2:
                LanguageSettingsFragment.onAccountTypeChanged((LanguageSettingsFragment) this.fragment, (UserStatus.AccountType) obj);
                return;
            default:
                PersonalGreetingsFragment.onPermissionStatusChanged((PersonalGreetingsFragment) this.fragment, (PermStatus) obj);
                return;
        }
    }
}
