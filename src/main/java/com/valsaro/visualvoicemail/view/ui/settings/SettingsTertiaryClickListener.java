/*
 * Routes a view click to one of six handlers across six fragment classes, selected by the integer
 * stored at construction. The fragment is cast to the handler's owning type, and the clicked view
 * is forwarded unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SettingsTertiaryClickListener implements View.OnClickListener {
    public final int selector;
    public final Fragment fragment;

    public SettingsTertiaryClickListener(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        // Selectors 0 to 4 are matched explicitly; 5 and every other value run the
        // SettingsFragment branch, so the fragment passed for those must be a SettingsFragment.
        switch (this.selector) {
            case 0:
                AboutFragment$setUpListeners$2.m352setUpListeners$lambda2((AboutFragment) this.fragment, view);
                return;
            case 1:
                EnhancedCallerPermissionsDialogFragment.m1839initView$lambda0((EnhancedCallerPermissionsDialogFragment) this.fragment, view);
                return;
            case 2:
                GreetingsFragment.m1690onCreateView$lambda6((GreetingsFragment) this.fragment, view);
                return;
            case 3:
                ImportFragment.m2106onViewCreated$lambda2((ImportFragment) this.fragment, view);
                return;
            case 4:
                OnOffVvmVerifyDialogFragment.m2087initView$lambda5$lambda1$lambda0((OnOffVvmVerifyDialogFragment) this.fragment, view);
                return;
            default:
                SettingsFragment.m1963onViewCreated$lambda11((SettingsFragment) this.fragment, view);
                return;
        }
    }
}
