/*
 * Forwards LiveData to RecordNewGreetingFragment: selector 0 passes the saved Greetings object,
 * and any other selector passes a Boolean playing flag.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.data.model.Greetings;

public final class RecordGreetingObserverB implements Observer {
    public final int selector;
    public final RecordNewGreetingFragment fragment;

    public RecordGreetingObserverB(RecordNewGreetingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        // The selector is final, so which of the two handlers runs never changes for an instance.
        switch (this.selector) {
            case 0:
                RecordNewGreetingFragment.onSavedGreetingChanged(this.fragment, (Greetings) obj);
                return;
            default:
                RecordNewGreetingFragment.onPlayingChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}
