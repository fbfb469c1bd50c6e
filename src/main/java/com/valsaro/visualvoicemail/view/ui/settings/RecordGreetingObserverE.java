/*
 * Sends RecordNewGreetingFragment either the maximum duration as an Integer, for selector 0, or an
 * error flag as a Boolean, for any other selector.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

public final class RecordGreetingObserverE implements Observer {
    public final int selector;
    public final RecordNewGreetingFragment fragment;

    public RecordGreetingObserverE(RecordNewGreetingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                // Selector 0 needs a LiveData of Integer; otherwise the cast fails.
                RecordNewGreetingFragment.onMaxDurationChanged(this.fragment, (Integer) obj);
                return;
            default:
                RecordNewGreetingFragment.onErrorChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}
