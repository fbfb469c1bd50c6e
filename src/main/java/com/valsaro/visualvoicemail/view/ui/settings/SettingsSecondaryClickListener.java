/*
 * Routes a view click, along with the view, to one of five fragment handlers picked by the integer
 * given at construction, casting the stored fragment to the type that handler's class works on.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SettingsSecondaryClickListener implements View.OnClickListener {
    public final int selector;
    public final Fragment fragment;

    public SettingsSecondaryClickListener(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        // A selector outside 0 to 3 goes to VmTranscriptionsFragment, and a fragment of the wrong
        // type makes the cast throw ClassCastException before any handler runs.
        switch (this.selector) {
            case 0:
                AboutFragment$setUpListeners$2.m351setUpListeners$lambda3((AboutFragment) this.fragment, view);
                return;
            case 1:
                ChangeVmPinFragment.m1445onViewCreated$lambda3((ChangeVmPinFragment) this.fragment, view);
                return;
            case 2:
                LanguageSettingsFragment.m1566onCreateView$lambda5((LanguageSettingsFragment) this.fragment, view);
                return;
            case 3:
                SettingsFragment.m1964onViewCreated$lambda13((SettingsFragment) this.fragment, view);
                return;
            default:
                VmTranscriptionsFragment.m2192initUi$lambda20$lambda12$lambda10((VmTranscriptionsFragment) this.fragment, view);
                return;
        }
    }
}
