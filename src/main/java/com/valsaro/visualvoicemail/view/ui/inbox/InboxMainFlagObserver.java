/*
 * Dispatches LiveData changes to one of three static inbox main fragment handlers, chosen by the
 * final action code, with the value cast to a Message for case 0 and to Boolean otherwise.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.data.model.Message;

public final class InboxMainFlagObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainFlagObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxMainFragment.onSelectedMessageChanged(this.fragment, (Message) obj);
                return;
            }
            case 1: {
                InboxMainFragment.onEmptyStateChanged(this.fragment, (Boolean) obj);
                return;
            }
            // Any action beyond 1, or below 0, reaches the refresh indicator handler, so an
            // unexpected code lands here instead of failing.
            default: {
                InboxMainFragment.onRefreshIndicatorChanged(this.fragment, (Boolean) obj);
                return;
            }
        }
    }
}
