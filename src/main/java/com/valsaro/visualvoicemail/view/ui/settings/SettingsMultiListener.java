/*
 * Implements three listener interfaces on one object, and each method casts the held fragment to a
 * different type, so an instance can serve only the role that matches the fragment it was given.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SettingsMultiListener implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener, ActivityResultCallback {
    public final Fragment fragment;

    public SettingsMultiListener(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onActivityResult(Object obj) {
        // The activity result must be a Boolean and the fragment a RecordNewGreetingFragment.
        RecordNewGreetingFragment.m1734setUpPermissionListeners$lambda3((RecordNewGreetingFragment) this.fragment, (Boolean) obj);
    }

    @Override
    public final void onRefresh() {
        GreetingsFragment.m1691onCreateView$lambda7((GreetingsFragment) this.fragment);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Returns the handler's answer, which tells the toolbar whether the click was consumed.
        return PersonalGreetingsFragment.m1786setUpViews$lambda6((PersonalGreetingsFragment) this.fragment, menuItem);
    }
}
