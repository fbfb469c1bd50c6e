/*
 * Forwards a click to one of five static inbox main fragment handlers selected by the final action
 * code: banner action, cancel selection, open search, storage settings and share.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainToolbarClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainToolbarClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged to whichever handler runs.
        switch (action) {
            case 0: {
                InboxMainFragment.onBannerActionClicked(this.fragment, view);
                return;
            }
            case 1: {
                InboxMainFragment.onCancelSelectionClicked(this.fragment, view);
                return;
            }
            case 2: {
                InboxMainFragment.onSearchOpened(this.fragment, view);
                return;
            }
            // Action 3 is the last explicit case; 4 and any other value reach the share handler
            // below.
            case 3: {
                InboxMainFragment.onStorageSettingsClicked(this.fragment, view);
                return;
            }
            default: {
                InboxMainFragment.onShareClicked(this.fragment, view);
                return;
            }
        }
    }
}
