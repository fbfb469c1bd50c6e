/*
 * Acts as both a navigation item listener and an activity result callback, forwarding right menu
 * selections and the write storage permission result to static inbox main fragment handlers.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class InboxMainNavigationListener implements NavigationView.OnNavigationItemSelectedListener, androidx.activity.result.ActivityResultCallback {
    public final InboxMainFragment fragment;

    public InboxMainNavigationListener(InboxMainFragment inboxMainFragment) {
        this.fragment = inboxMainFragment;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return InboxMainFragment.onRightMenuItemSelected(this.fragment, menuItem);
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result is cast to Boolean, so this instance fits a launcher whose result is a single
        // granted flag.
        InboxMainFragment.onWriteStoragePermissionResult(this.fragment, (Boolean) obj);
    }
}
