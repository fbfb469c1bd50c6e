/*
 * Wraps the activity_main layout so callers get typed views instead of looking them up by ID.
 * Either inflate overload builds the tree detached, adds it to a parent only on request, then
 * hands the root to bind. bind checks the one required child and builds the holder, and it can
 * also be called on a view that already exists.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ActivityMainBinding {

    /**
     * Same object as the root that getRoot returns, because bind passes the cast view for both
     * slots.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final FragmentContainerView navHostMainFragment;
    private final ConstraintLayout rootView;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainLayout, @NonNull FragmentContainerView navHostMainFragment) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.navHostMainFragment = navHostMainFragment;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        ConstraintLayout mainLayout = (ConstraintLayout) view;
        FragmentContainerView navHostMainFragment = ViewBindings.findChildViewById(view, R.id.nav_host_main_fragment);
        if (navHostMainFragment != null) {
            return new ActivityMainBinding(mainLayout, mainLayout, navHostMainFragment);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.nav_host_main_fragment)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false means viewGroup only supplies layout params. Attaching
        // happens separately below, so viewGroup must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
