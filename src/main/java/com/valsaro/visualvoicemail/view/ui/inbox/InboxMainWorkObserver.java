/*
 * Routes LiveData values to one of five static inbox main fragment handlers by the final action
 * code, casting each to what its handler takes: Boolean flags, a message list, a sort enum or
 * WorkManager WorkInfo.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.valsaro.visualvoicemail.data.model.MessageSortEnum;

import java.util.List;

public final class InboxMainWorkObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainWorkObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxMainFragment.onPlaybackSenderChanged(this.fragment, (Boolean) obj);
                return;
            }
            case 1: {
                InboxMainFragment.onAdapterRefreshRequested(this.fragment, (Boolean) obj);
                return;
            }
            case 2: {
                // The List is raw, so its element type is not checked by this cast.
                InboxMainFragment.onMessageListChanged(this.fragment, (List) obj);
                return;
            }
            case 3: {
                InboxMainFragment.onSortTypeChanged(this.fragment, (MessageSortEnum) obj);
                return;
            }
            // Actions 4 and up, and negatives, treat the value as a WorkInfo, which matches a
            // LiveData carrying a single work request's info.
            default: {
                InboxMainFragment.onRefreshWorkInfo(this.fragment, (WorkInfo) obj);
                return;
            }
        }
    }
}
