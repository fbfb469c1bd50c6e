/*
 * Passes an activity result, cast to Boolean, to the permission handler of one of two greetings
 * fragments, picked by the integer given at construction.
 */
package com.valsaro.visualvoicemail.view.ui.settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

public final class GreetingsActivityResultCallback implements ActivityResultCallback {
    public final int selector;
    public final Fragment fragment;

    public GreetingsActivityResultCallback(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    @Override
    public final void onActivityResult(Object obj) {
        // Only 0 selects GreetingsFragment; every other value goes to PersonalGreetingsFragment,
        // whose cast fails if the stored fragment is of another type.
        switch (this.selector) {
            case 0:
                GreetingsFragment.onPermissionResult((GreetingsFragment) this.fragment, (Boolean) obj);
                return;
            default:
                PersonalGreetingsFragment.onPermissionResult((PersonalGreetingsFragment) this.fragment, (Boolean) obj);
                return;
        }
    }
}
