/*
 * Routes observed LiveData values to one of three static handlers on the inbox main fragment by
 * the final action code, casting each value to the type its handler takes: Integer, account type
 * or Boolean.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.account.model.UserStatus;

public final class InboxMainCountObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxMainFragment fragment;

    public InboxMainCountObserver(InboxMainFragment inboxMainFragment, int action) {
        this.action = action;
        this.fragment = inboxMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                // Casting null to Integer succeeds, so a null emission reaches the handler as null
                // rather than failing here.
                InboxMainFragment.onClientErrorCode(this.fragment, (Integer) obj);
                return;
            }
            case 1: {
                InboxMainFragment.onAccountTypeChanged(this.fragment, (UserStatus.AccountType) obj);
                return;
            }
            default: {
                InboxMainFragment.onSelectionModeEditChanged(this.fragment, (Boolean) obj);
                return;
            }
        }
    }
}
