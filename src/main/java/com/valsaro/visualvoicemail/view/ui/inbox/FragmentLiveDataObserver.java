/*
 * Passes each LiveData value to one of four static fragment handlers, selected by the final action
 * code. The stored Fragment and the value are cast per branch, so the action fixes both the
 * fragment subclass and the value type, String or Boolean, that the caller must supply.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicUserDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinCustomerCareFragment;

public final class FragmentLiveDataObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final Fragment fragment;

    public FragmentLiveDataObserver(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                InboxDetailFragment.updateTranslatedLabel((InboxDetailFragment) fragment, (String) obj);
                return;
            }
            case 1: {
                InboxDetailPagerFragment.onContactPermissionChanged((InboxDetailPagerFragment) fragment, (Boolean) obj);
                return;
            }
            case 2: {
                TrialBasicUserDialogFragment.handleAccountStatus((TrialBasicUserDialogFragment) fragment, (Boolean) obj);
                return;
            }
            // Reached for any action outside 0 to 2; the fragment must then be the customer care
            // PIN setup fragment and the value a String, or the cast throws.
            default: {
                SetupVmPinCustomerCareFragment.onCustomerCareNumberChanged((SetupVmPinCustomerCareFragment) fragment, (String) obj);
                return;
            }
        }
    }
}
