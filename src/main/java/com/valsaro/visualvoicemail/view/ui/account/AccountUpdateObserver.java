/*
 * Dispatches an observed value to one of eight static handlers, picked by the integer id given
 * with the target at construction. The if-else chain behaves like the switch in the sibling
 * observers: each branch casts the target and the value to its handler's types and makes a single
 * call.
 */
package com.valsaro.visualvoicemail.view.ui.account;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.account.model.UserStatus;
import com.valsaro.visualvoicemail.oobe.OobeState;
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity;
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailFragment;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PrepaidUpgradeDialogFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicUserDialogFragment;

import java.util.List;

// Forwards an observed value to the handler selected by handlerId.
public final class AccountUpdateObserver implements Observer {
    /**
     * Ids 0 to 6 are tested in order; anything else, 7 or otherwise, reaches
     * TrialBasicUserDialogFragment.onProgressChanged.
     */
    public final int handlerId;
    /**
     * Cast only inside the matching branch, so a mismatched target fails there with
     * ClassCastException.
     */
    public final Object target;

    public AccountUpdateObserver(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Example: id 5 casts the value to UserStatus.AccountType and calls
        // handleAccountTypeChange with an InboxDetailPagerFragment target.
        int i = this.handlerId;
        if (i == 0) {
            AccountMainFragment.onSetupObserversChanged((AccountMainFragment) this.target, (Boolean) obj);
        } else if (i == 1) {
            StartTrialFragment.onTrialStateChanged((StartTrialFragment) this.target, (Boolean) obj);
        } else if (i == 2) {
            MainActivity.onSitRefreshWorkChanged((MainActivity) this.target, (List) obj);
        } else if (i == 3) {
            SetupActivity.onOobeStateChanged((SetupActivity) this.target, (OobeState) obj);
        } else if (i == 4) {
            InboxDetailFragment.onToneRequested((InboxDetailFragment) this.target, (String) obj);
        } else if (i == 5) {
            InboxDetailPagerFragment.handleAccountTypeChange((InboxDetailPagerFragment) this.target, (UserStatus.AccountType) obj);
        } else if (i == 6) {
            PrepaidUpgradeDialogFragment.onUpgradeTextChanged((PrepaidUpgradeDialogFragment) this.target, (String) obj);
        } else {
            TrialBasicUserDialogFragment.onProgressChanged((TrialBasicUserDialogFragment) this.target, (Boolean) obj);
        }
    }
}
