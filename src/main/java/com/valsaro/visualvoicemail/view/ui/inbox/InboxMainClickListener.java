/*
 * Forwards a click to one of two static inbox main fragment handlers, choosing by the final action
 * code and passing along the clicked view.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InboxMainFragment.onLeftMenuOpenClicked(this.fragment, view);
                return;
            }
            // Every nonzero action, not just 1, reaches the banner update handler.
            default: {
                InboxMainFragment.onBannerUpdateClicked(this.fragment, view);
                return;
            }
        }
    }
}
