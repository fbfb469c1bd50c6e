/*
 * Dispatches LiveData changes to one of four static inbox main fragment handlers by the final
 * action code, covering audio timestamp text, collapse requests, media player state and the set of
 * selected items.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.audio.MediaPlayerManager;

import java.util.HashSet;

public final class InboxMainSyncObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainSyncObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxMainFragment.onAudioTimestampChanged(this.fragment, (String) obj);
                return;
            }
            case 1: {
                InboxMainFragment.onCollapseRequested(this.fragment, (Boolean) obj);
                return;
            }
            case 2: {
                // Case 2 expects the player state type declared inside the media player manager's
                // companion object.
                InboxMainFragment.onAudioPlayerStateChanged(this.fragment, (MediaPlayerManager.Companion.MediaPlayerState) obj);
                return;
            }
            default: {
                // The value must be a HashSet itself, not just any Set, or the cast throws.
                InboxMainFragment.onSelectedItemsChanged(this.fragment, (HashSet) obj);
                return;
            }
        }
    }
}
