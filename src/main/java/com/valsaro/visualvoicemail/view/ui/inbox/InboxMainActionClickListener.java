/*
 * Forwards a view click to one of three static handlers on the inbox main fragment, chosen by the
 * action code fixed at construction, passing the clicked view through unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.View;

public final class InboxMainActionClickListener implements View.OnClickListener {
    // Selects which callback this listener forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainActionClickListener(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InboxMainFragment.onSelectAllToggled(this.fragment, view);
                return;
            }
            case 1: {
                InboxMainFragment.onStorageBannerDismissed(this.fragment, view);
                return;
            }
            // Action values other than 0 and 1 all fall through to the export handler.
            default: {
                InboxMainFragment.onExportClicked(this.fragment, view);
                return;
            }
        }
    }
}
