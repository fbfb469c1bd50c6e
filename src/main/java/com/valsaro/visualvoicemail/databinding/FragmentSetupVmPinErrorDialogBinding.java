/*
 * Wraps the PIN error dialog layout: a ConstraintLayout root holding a button and two text views,
 * exposed as final fields. inflate creates the view and passes it to bind. bind looks each child
 * up by id in a fixed order and throws, naming the first id it could not find.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSetupVmPinErrorDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button setupVmPinErrorButton;

    /**
     * This is the same object as rootView, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout setupVmPinErrorLayout;

    @NonNull
    public final TextView setupVmPinErrorText;

    @NonNull
    public final TextView setupVmPinErrorTitle;

    /**
     * The constructor is private, so instances only come from bind, and only after every lookup
     * has succeeded.
     */
    private FragmentSetupVmPinErrorDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button setupVmPinErrorButton, @NonNull ConstraintLayout setupVmPinErrorLayout, @NonNull TextView setupVmPinErrorText, @NonNull TextView setupVmPinErrorTitle) {
        this.rootView = rootView;
        this.setupVmPinErrorButton = setupVmPinErrorButton;
        this.setupVmPinErrorLayout = setupVmPinErrorLayout;
        this.setupVmPinErrorText = setupVmPinErrorText;
        this.setupVmPinErrorTitle = setupVmPinErrorTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand. That way bind always gets the
        // inflated view itself. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setup_vm_pin_error_dialog, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the view is already attached
            // to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding bind(@NonNull View view) {
        // id is updated before each lookup. If a lookup returns null, the exception names the id
        // that was missing, not one that was found.
        int id = R.id.setupVmPinErrorButton;
        Button setupVmPinErrorButton = ViewBindings.findChildViewById(view, R.id.setupVmPinErrorButton);
        if (setupVmPinErrorButton != null) {
            // The cast comes after the button lookup. A missing button therefore raises
            // NullPointerException before a root of the wrong type would raise ClassCastException.
            ConstraintLayout setupVmPinErrorLayout = (ConstraintLayout) view;
            id = R.id.setupVmPinErrorText;
            TextView setupVmPinErrorText = ViewBindings.findChildViewById(view, R.id.setupVmPinErrorText);
            if (setupVmPinErrorText != null) {
                id = R.id.setupVmPinErrorTitle;
                TextView setupVmPinErrorTitle = ViewBindings.findChildViewById(view, R.id.setupVmPinErrorTitle);
                if (setupVmPinErrorTitle != null) {
                    // The root is passed twice, once as rootView and once as
                    // setupVmPinErrorLayout.
                    return new FragmentSetupVmPinErrorDialogBinding(setupVmPinErrorLayout, setupVmPinErrorButton, setupVmPinErrorLayout, setupVmPinErrorText, setupVmPinErrorTitle);
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the tracked id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
