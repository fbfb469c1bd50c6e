/*
 * Maps a click to one of three static inbox main fragment handlers according to the final action
 * code, so each instance stays bound to one handler for its lifetime and hands over the clicked
 * view.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainButtonClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainButtonClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InboxMainFragment.onSpeakerToggleClicked(this.fragment, view);
                return;
            }
            case 1: {
                InboxMainFragment.onBannerDismissClicked(this.fragment, view);
                return;
            }
            // Any action other than 0 or 1 reaches the edit kebab handler.
            default: {
                InboxMainFragment.onEditKebabClicked(this.fragment, view);
                return;
            }
        }
    }
}
