/*
 * Binds the fragment_sit_activation_failed_dialog layout, whose root must be a ConstraintLayout,
 * into one object with a final field for each child: a title TextView, a body TextView and a
 * Button. Callers either inflate the layout through an inflate overload, both of which end in
 * bind, or pass an already inflated root straight to bind. bind looks up each required child by ID
 * in a fixed order and throws for the first one that is absent. The root is returned by getRoot
 * and getRootLayout and is also published as the setupVmActivationErrorLayout field.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSitActivationFailedDialogBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView: bind passes the root layout for both constructor arguments.
     */
    public final ConstraintLayout setupVmActivationErrorLayout;
    public final TextView setupVmActivationErrorText;
    public final TextView setupVmActivationErrorTitle;
    public final Button sitActivationErrorButton;

    private FragmentSitActivationFailedDialogBinding(ConstraintLayout rootView, ConstraintLayout setupVmActivationErrorLayout, TextView setupVmActivationErrorText, TextView setupVmActivationErrorTitle, Button sitActivationErrorButton) {
        this.rootView = rootView;
        this.setupVmActivationErrorLayout = setupVmActivationErrorLayout;
        this.setupVmActivationErrorText = setupVmActivationErrorText;
        this.setupVmActivationErrorTitle = setupVmActivationErrorTitle;
        this.sitActivationErrorButton = sitActivationErrorButton;
    }

    public static FragmentSitActivationFailedDialogBinding bind(View rootView) {
        // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than with the missing-view error.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // id always holds the ID of the lookup in progress, so the throw below reports the view
        // that failed. For example, if the text is found but the title is not, id is
        // R.id.setupVmActivationErrorTitle when the exception is built.
        int id = R.id.setupVmActivationErrorText;
        TextView setupVmActivationErrorText = ViewBindings.findChildViewById(rootView, R.id.setupVmActivationErrorText);
        if (setupVmActivationErrorText != null) {
            id = R.id.setupVmActivationErrorTitle;
            TextView setupVmActivationErrorTitle = ViewBindings.findChildViewById(rootView, R.id.setupVmActivationErrorTitle);
            if (setupVmActivationErrorTitle != null) {
                id = R.id.sitActivationErrorButton;
                Button sitActivationErrorButton = ViewBindings.findChildViewById(rootView, R.id.sitActivationErrorButton);
                if (sitActivationErrorButton != null) {
                    return new FragmentSitActivationFailedDialogBinding(layout, layout, setupVmActivationErrorText, setupVmActivationErrorTitle, sitActivationErrorButton);
                }
            }
        }
        // Reached only when one of the lookups returned null; the message turns id into its
        // resource name through the root's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FragmentSitActivationFailedDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static FragmentSitActivationFailedDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so parent only supplies layout parameters and
        // attaching happens separately below. When attachToParent is true, parent must not be
        // null.
        View root = inflater.inflate(R.layout.fragment_sit_activation_failed_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
