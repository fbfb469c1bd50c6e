/*
 * Forwards a click to one of two static inbox main fragment handlers, opening the right menu for
 * action 0 and handling banner visibility time otherwise, with the clicked view passed through.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainViewClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainViewClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InboxMainFragment.onRightMenuOpenClicked(this.fragment, view);
                return;
            }
            // Any nonzero action lands here.
            default: {
                InboxMainFragment.onBannerVisibilityTimeClicked(this.fragment, view);
                return;
            }
        }
    }
}
