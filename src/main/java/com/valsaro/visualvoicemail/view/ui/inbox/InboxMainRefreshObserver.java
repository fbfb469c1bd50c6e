/*
 * Routes LiveData emissions to one of three static inbox main fragment handlers by the final
 * action code: a Unit refresh signal, a speaker state flag or a select-all flag.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

public final class InboxMainRefreshObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainRefreshObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxMainFragment.onRefreshRequested(this.fragment, (kotlin.Unit) obj);
                return;
            }
            case 1: {
                InboxMainFragment.onSpeakerStateChanged(this.fragment, (Boolean) obj);
                return;
            }
            // Every action other than 0 and 1 treats the value as the select-all flag.
            default: {
                InboxMainFragment.onSelectAllChecked(this.fragment, (Boolean) obj);
                return;
            }
        }
    }
}
