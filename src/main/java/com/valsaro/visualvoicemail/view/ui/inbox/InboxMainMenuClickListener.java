/*
 * Forwards a click to one of four static inbox main fragment handlers, covering audio actions,
 * hiding audio, closing search and deleting, according to the action code fixed at construction.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainMenuClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainMenuClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InboxMainFragment.onAudioActionClicked(this.fragment, view);
                return;
            }
            case 1: {
                InboxMainFragment.onHideAudioClicked(this.fragment, view);
                return;
            }
            case 2: {
                InboxMainFragment.onSearchClosed(this.fragment, view);
                return;
            }
            // Actions 3 and up, and negative values, all route to the delete handler, so the code
            // chosen when building a listener must match the intended button.
            default: {
                InboxMainFragment.onDeleteClicked(this.fragment, view);
                return;
            }
        }
    }
}
