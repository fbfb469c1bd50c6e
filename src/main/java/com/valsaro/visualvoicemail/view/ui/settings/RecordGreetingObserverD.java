/*
 * Sends RecordNewGreetingFragment an Integer from LiveData: selector 0 routes it to the progress
 * handler, and any other selector routes it to the remaining-time handler.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.lifecycle.Observer;

public final class RecordGreetingObserverD implements Observer {
    public final int selector;
    public final RecordNewGreetingFragment fragment;

    public RecordGreetingObserverD(RecordNewGreetingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                // Both branches cast to Integer, so one LiveData type fits either selector; only
                // the handler differs.
                RecordNewGreetingFragment.onProgressChanged(this.fragment, (Integer) obj);
                return;
            default:
                RecordNewGreetingFragment.onRemainingTimeChanged(this.fragment, (Integer) obj);
                return;
        }
    }
}
