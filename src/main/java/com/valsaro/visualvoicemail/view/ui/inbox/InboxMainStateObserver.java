/*
 * Passes LiveData values to one of three static inbox main fragment handlers chosen by the final
 * action code, casting to Boolean for case 0 and the default branch and to a Kotlin Pair for case
 * 1.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class InboxMainStateObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainStateObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxMainFragment.onLoadingChanged(this.fragment, (Boolean) obj);
                return;
            }
            case 1: {
                // The Pair stays raw here, so its element types are left for the handler to deal
                // with.
                InboxMainFragment.onPairStateChanged(this.fragment, (Pair) obj);
                return;
            }
            default: {
                InboxMainFragment.onSelectionModeToggled(this.fragment, (Boolean) obj);
                return;
            }
        }
    }
}
