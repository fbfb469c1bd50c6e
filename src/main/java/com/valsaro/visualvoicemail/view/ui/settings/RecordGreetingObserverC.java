/*
 * Sends RecordNewGreetingFragment either its saving flag as a Boolean, for selector 0, or the
 * elapsed time as a Long, for any other selector.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

public final class RecordGreetingObserverC implements Observer {
    public final int selector;
    public final RecordNewGreetingFragment fragment;

    public RecordGreetingObserverC(RecordNewGreetingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                RecordNewGreetingFragment.onSavingChanged(this.fragment, (Boolean) obj);
                return;
            default:
                // The cast throws if the LiveData carries another boxed type, such as Integer.
                RecordNewGreetingFragment.onElapsedTimeChanged(this.fragment, (Long) obj);
                return;
        }
    }
}
