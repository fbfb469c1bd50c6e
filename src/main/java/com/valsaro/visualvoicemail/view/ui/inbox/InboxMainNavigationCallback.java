/*
 * Serves as both a navigation menu listener and an activity result callback for the inbox main
 * fragment, forwarding main menu selections and the export permission result to its static
 * handlers.
 */
package com.valsaro.visualvoicemail.view.ui.inbox;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class InboxMainNavigationCallback implements NavigationView.OnNavigationItemSelectedListener, androidx.activity.result.ActivityResultCallback {
    public final InboxMainFragment fragment;

    public InboxMainNavigationCallback(InboxMainFragment inboxMainFragment) {
        this.fragment = inboxMainFragment;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The handler's boolean is returned as-is, telling the navigation view whether the item
        // counts as handled.
        return InboxMainFragment.onMainMenuItemSelected(this.fragment, menuItem);
    }

    @Override
    public final void onActivityResult(Object obj) {
        InboxMainFragment.onExportPermissionResult(this.fragment, (Boolean) obj);
    }
}
