/*
 * Sends LiveData updates to one of three static handlers on the inbox detail pager fragment,
 * picked by the final action code, with the observed value cast to a List, Unit or Boolean per
 * branch.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import java.util.List;

public final class InboxDetailPagerObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxDetailPagerFragment fragment;

    public InboxDetailPagerObserver(InboxDetailPagerFragment inboxDetailPagerFragment, int action) {
        this.action = action;
        this.fragment = inboxDetailPagerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxDetailPagerFragment.onMessagesChanged(this.fragment, (List) obj);
                return;
            }
            // Case 1 receives Unit, so the emission itself is the event and carries no data.
            case 1: {
                InboxDetailPagerFragment.onBackPressDetail(this.fragment, (kotlin.Unit) obj);
                return;
            }
            default: {
                InboxDetailPagerFragment.onCanScrollChanged(this.fragment, (Boolean) obj);
                return;
            }
        }
    }
}
