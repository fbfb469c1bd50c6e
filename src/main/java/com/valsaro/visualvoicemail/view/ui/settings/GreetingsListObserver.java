/*
 * Feeds one GreetingsFragment from LiveData: selector 0 passes a List of greetings to its change
 * handler, and any other selector passes a Boolean to its update-result handler.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

import java.util.List;

public final class GreetingsListObserver implements Observer {
    /**
     * Fixed at construction, so one instance serves exactly one of the two streams.
     */
    public final int selector;
    public final GreetingsFragment fragment;

    public GreetingsListObserver(GreetingsFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                GreetingsFragment.onGreetingsChanged(this.fragment, (List) obj);
                return;
            default:
                GreetingsFragment.onUpdateResult(this.fragment, (Boolean) obj);
                return;
        }
    }
}
