/*
 * Routes LiveData changes to one of two static handlers on the inbox detail fragment, choosing by
 * the action code; since the fragment field is already typed, only the value is cast.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.account.model.UserStatus;
import com.valsaro.visualvoicemail.data.model.Message;

public final class InboxDetailObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final InboxDetailFragment fragment;

    public InboxDetailObserver(InboxDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (action) {
            case 0: {
                InboxDetailFragment.updateMessageDetails(this.fragment, (Message) value);
                return;
            }
            // Any nonzero action expects an account type value here.
            default: {
                InboxDetailFragment.onAccountTypeChanged(this.fragment, (UserStatus.AccountType) value);
                return;
            }
        }
    }
}
