/*
 * Routes a view click to one of five fragment handlers, chosen by the integer set at construction.
 * The stored fragment is cast to the class that owns the chosen handler, and the clicked view is
 * passed through.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SettingsPrimaryClickListener implements View.OnClickListener {
    public final int selector;
    public final Fragment fragment;

    public SettingsPrimaryClickListener(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        // Values 0 to 3 map to AboutFragment$setUpListeners$2, GreetingsFragment,
        // RecordNewGreetingFragment and SettingsFragment; any other value reaches
        // VmTranscriptionsFragment.
        switch (this.selector) {
            case 0:
                AboutFragment$setUpListeners$2.m353setUpListeners$lambda1((AboutFragment) this.fragment, view);
                return;
            case 1:
                GreetingsFragment.m1689onCreateView$lambda5((GreetingsFragment) this.fragment, view);
                return;
            case 2:
                RecordNewGreetingFragment.m1723onCreate$lambda0((RecordNewGreetingFragment) this.fragment, view);
                return;
            case 3:
                SettingsFragment.m1965onViewCreated$lambda14((SettingsFragment) this.fragment, view);
                return;
            default:
                VmTranscriptionsFragment.m2193initUi$lambda20$lambda12$lambda11((VmTranscriptionsFragment) this.fragment, view);
                return;
        }
    }
}
