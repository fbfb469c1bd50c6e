/*
 * Holds typed references to the views of the custom-contact-permission layout, whose root
 * ConstraintLayout is also exposed as customContactPermissionLayout. Both inflate overloads pass
 * their freshly inflated root to bind. bind checks each child ID in order and returns an instance
 * only when all of them are found. At the first one that is missing it throws NullPointerException
 * with that ID's resource name, and it does not look up the views that would have come after it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.valsaro.visualvoicemail.R;

public final class FragmentVbcCustomContactPermissionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton allowButton;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView avatar;

    /**
     * Typed as a plain View, so the lookup succeeds whatever widget class the layout uses for this
     * ID, but callers get only View methods.
     */
    @NonNull
    public final View bottomBarrier;

    /**
     * This is the same object as rootView: bind passes the cast root for both, so changes made
     * through either field affect the one view.
     */
    @NonNull
    public final ConstraintLayout customContactPermissionLayout;

    @NonNull
    public final MaterialButton maybeLaterButton;

    @NonNull
    public final View topBarrier;

    @NonNull
    public final TextView vbcDescriptionTextView;

    @NonNull
    public final TextView vbcHeadingTextView;

    private FragmentVbcCustomContactPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton allowButton, @NonNull ImageView arrow, @NonNull ImageView avatar,
            @NonNull View bottomBarrier, @NonNull ConstraintLayout customContactPermissionLayout,
            @NonNull MaterialButton maybeLaterButton, @NonNull View topBarrier,
            @NonNull TextView vbcDescriptionTextView, @NonNull TextView vbcHeadingTextView) {
        this.rootView = rootView;
        this.allowButton = allowButton;
        this.arrow = arrow;
        this.avatar = avatar;
        this.bottomBarrier = bottomBarrier;
        this.customContactPermissionLayout = customContactPermissionLayout;
        this.maybeLaterButton = maybeLaterButton;
        this.topBarrier = topBarrier;
        this.vbcDescriptionTextView = vbcDescriptionTextView;
        this.vbcHeadingTextView = vbcHeadingTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVbcCustomContactPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVbcCustomContactPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so that inflate returns the layout root itself. Attaching
        // is done by hand afterwards, and that step requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_vbc_custom_contact_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVbcCustomContactPermissionBinding bind(@NonNull View rootView) {
        // id tracks the ID most recently looked up, so the code after the labeled block can report
        // exactly which view was absent.
        int id;
        missingId: {
            id = R.id.allowButton;
            MaterialButton allowButton = ViewBindings.findChildViewById(rootView, id);
            if (allowButton == null) {
                break missingId;
            }

            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.bottomBarrier;
            View bottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            // Not a child lookup: the root view itself is this layout, so no null check is needed.
            // The cast throws ClassCastException if the root is not a ConstraintLayout. Because no
            // lookup happens here, id still holds bottomBarrier's ID at this step.
            ConstraintLayout customContactPermissionLayout = (ConstraintLayout) rootView;

            id = R.id.maybeLaterButton;
            MaterialButton maybeLaterButton = ViewBindings.findChildViewById(rootView, id);
            if (maybeLaterButton == null) {
                break missingId;
            }

            id = R.id.topBarrier;
            View topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = R.id.vbcDescriptionTextView;
            TextView vbcDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (vbcDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.vbcHeadingTextView;
            TextView vbcHeadingTextView = ViewBindings.findChildViewById(rootView, id);
            if (vbcHeadingTextView == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so both fields receive the same
            // ConstraintLayout instance.
            return new FragmentVbcCustomContactPermissionBinding((ConstraintLayout) rootView, allowButton, arrow,
                    avatar, bottomBarrier, customContactPermissionLayout, maybeLaterButton, topBarrier,
                    vbcDescriptionTextView, vbcHeadingTextView);
        }
        // Only reached through a break, at which point id names the first required view that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
