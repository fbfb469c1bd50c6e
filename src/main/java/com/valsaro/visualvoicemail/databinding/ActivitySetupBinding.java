/*
 * Holds typed references into the activity_setup layout: its ConstraintLayout root and the
 * nav_host_setup_fragment container. inflate builds the tree detached, attaches it only on
 * request, and delegates to bind. bind throws at once if the container child is missing.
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

public final class ActivitySetupBinding {

    @NonNull
    public final FragmentContainerView navHostSetupFragment;
    private final ConstraintLayout rootView;

    private ActivitySetupBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView navHostSetupFragment) {
        this.rootView = rootView;
        this.navHostSetupFragment = navHostSetupFragment;
    }

    @NonNull
    public static ActivitySetupBinding bind(@NonNull View view) {
        // The child is looked up before the root is cast, so a missing container yields the
        // NullPointerException naming nav_host_setup_fragment.
        FragmentContainerView navHostSetupFragment = ViewBindings.findChildViewById(view, R.id.nav_host_setup_fragment);
        if (navHostSetupFragment != null) {
            return new ActivitySetupBinding((ConstraintLayout) view, navHostSetupFragment);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.nav_host_setup_fragment)));
    }

    @NonNull
    public static ActivitySetupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySetupBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_setup, viewGroup, false);
        // When this is true, viewGroup must be non-null, since addView is called on it.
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
