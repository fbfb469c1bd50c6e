/*
 * Routes each LiveData value to one of five static handlers spread over an activity and several
 * fragments, chosen by the integer given at construction. Because action is final, an instance is
 * bound to one handler for its lifetime. The target and the value are cast to the types that
 * handler needs, so pairing an action with the wrong target or value type throws
 * ClassCastException on the first change.
 */
package com.valsaro.visualvoicemail.view.ui.activity;

import androidx.lifecycle.Observer;

import com.valsaro.visualvoicemail.oobe.OobeState;
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailFragment;
import com.valsaro.visualvoicemail.view.ui.settings.dialogs.TrialBasicUserDialogFragment;
import com.valsaro.visualvoicemail.view.ui.setup.SetupMainFragment;

import kotlin.Pair;
import kotlin.Unit;

public final class ActivityStateObserver implements Observer {
    // Selects which callback this observer forwards to.
    public final int action;
    public final Object target;

    public ActivityStateObserver(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0: {
                BaseVvmActivity.handleSimSwapRetry((BaseVvmActivity) target, (Boolean) obj);
                return;
            }
            case 1: {
                MainActivity.moveToBackground((MainActivity) target, (Unit) obj);
                return;
            }
            case 2: {
                InboxDetailFragment.updateTranscribeVisibility((InboxDetailFragment) target, (Pair) obj);
                return;
            }
            case 3: {
                TrialBasicUserDialogFragment.handleStartTrialStatus((TrialBasicUserDialogFragment) target, (Boolean) obj);
                return;
            }
            // Any action other than 0 to 3, negatives included, lands here and treats target as
            // the setup fragment and the value as an OobeState.
            default: {
                SetupMainFragment.onSetupStateChanged((SetupMainFragment) target, (OobeState) obj);
                return;
            }
        }
    }
}
