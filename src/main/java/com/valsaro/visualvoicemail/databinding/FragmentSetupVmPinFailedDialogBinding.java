/*
 * Wraps the PIN failure dialog layout: a ConstraintLayout root holding three text views, one of
 * them used as a retry control. inflate creates the view and passes it to bind. bind casts the
 * root, looks up the children in order, and either builds the binding or throws, naming the first
 * id not found.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSetupVmPinFailedDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout setupVmPinErrorLayout;

    @NonNull
    public final TextView setupVmPinFailedText;

    @NonNull
    public final TextView setupVmPinFailedTitle;

    /**
     * The retry control is looked up and stored as a TextView. A Button in the layout would still
     * fit, since Button extends TextView.
     */
    @NonNull
    public final TextView setupVmPinRetryButton;

    private FragmentSetupVmPinFailedDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout setupVmPinErrorLayout, @NonNull TextView setupVmPinFailedText, @NonNull TextView setupVmPinFailedTitle, @NonNull TextView setupVmPinRetryButton) {
        this.rootView = rootView;
        this.setupVmPinErrorLayout = setupVmPinErrorLayout;
        this.setupVmPinFailedText = setupVmPinFailedText;
        this.setupVmPinFailedTitle = setupVmPinFailedTitle;
        this.setupVmPinRetryButton = setupVmPinRetryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the root's layout attributes from the XML are not applied, because
        // there is no container to build layout params from.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so bind receives the inflated
        // view. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setup_vm_pin_failed_dialog, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so a failed bind leaves it attached to the
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any child is checked.
        ConstraintLayout setupVmPinErrorLayout = (ConstraintLayout) view;
        // id follows each lookup, so the thrown message names the first id that came back null.
        int id = R.id.setupVmPinFailedText;
        TextView setupVmPinFailedText = ViewBindings.findChildViewById(view, R.id.setupVmPinFailedText);
        if (setupVmPinFailedText != null) {
            id = R.id.setupVmPinFailedTitle;
            TextView setupVmPinFailedTitle = ViewBindings.findChildViewById(view, R.id.setupVmPinFailedTitle);
            if (setupVmPinFailedTitle != null) {
                id = R.id.setupVmPinRetryButton;
                TextView setupVmPinRetryButton = ViewBindings.findChildViewById(view, R.id.setupVmPinRetryButton);
                if (setupVmPinRetryButton != null) {
                    // The root is passed twice, once as rootView and once as
                    // setupVmPinErrorLayout.
                    return new FragmentSetupVmPinFailedDialogBinding(setupVmPinErrorLayout, setupVmPinErrorLayout, setupVmPinFailedText, setupVmPinFailedTitle, setupVmPinRetryButton);
                }
            }
        }
        // Reached when any of the three lookups returns null. The message carries the full
        // resource name of the tracked id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
