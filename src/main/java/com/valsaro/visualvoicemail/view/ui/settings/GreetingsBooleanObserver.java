/*
 * Observes a Boolean LiveData for one GreetingsFragment and forwards each value to either its
 * loading handler or its refreshing handler, as the constructor's selector decides.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

public final class GreetingsBooleanObserver implements Observer {
    public final int selector;
    public final GreetingsFragment fragment;

    public GreetingsBooleanObserver(GreetingsFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        // Selector 0 means loading; any other value means refreshing.
        switch (this.selector) {
            case 0:
                GreetingsFragment.onLoadingChanged(this.fragment, (Boolean) obj);
                return;
            default:
                GreetingsFragment.onRefreshingChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}
