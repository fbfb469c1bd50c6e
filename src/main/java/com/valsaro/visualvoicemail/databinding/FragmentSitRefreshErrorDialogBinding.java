/*
 * Binds the fragment_sit_refresh_error_dialog layout: a ConstraintLayout root holding a title
 * TextView, a body TextView and two Buttons, one of which has Exit in its ID. Both inflate
 * overloads lead into bind. bind finds each child by ID in a fixed order and returns a binding
 * only when all four are present; otherwise it throws for the first one that is missing. The root
 * is returned by getRoot and getRootLayout and is also exposed as setupVmActivationErrorLayout.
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

public final class FragmentSitRefreshErrorDialogBinding {
    private final ConstraintLayout rootView;
    /**
     * Holds the root itself, because bind supplies the same ConstraintLayout for both this field
     * and rootView.
     */
    public final ConstraintLayout setupVmActivationErrorLayout;
    public final Button sitRefreshErrorButton;
    public final Button sitRefreshErrorExitButton;
    public final TextView sitRefreshErrorText;
    public final TextView sitRefreshErrorTitle;

    private FragmentSitRefreshErrorDialogBinding(ConstraintLayout rootView, ConstraintLayout setupVmActivationErrorLayout, Button sitRefreshErrorButton, Button sitRefreshErrorExitButton, TextView sitRefreshErrorText, TextView sitRefreshErrorTitle) {
        this.rootView = rootView;
        this.setupVmActivationErrorLayout = setupVmActivationErrorLayout;
        this.sitRefreshErrorButton = sitRefreshErrorButton;
        this.sitRefreshErrorExitButton = sitRefreshErrorExitButton;
        this.sitRefreshErrorText = sitRefreshErrorText;
        this.sitRefreshErrorTitle = sitRefreshErrorTitle;
    }

    public static FragmentSitRefreshErrorDialogBinding bind(View view) {
        // The root is cast before any lookup, so a root of another type raises ClassCastException
        // instead of the missing-view message.
        ConstraintLayout setupVmActivationErrorLayout = (ConstraintLayout) view;
        // Updated before each lookup, so at the throw it names the first view that was not found.
        // With both buttons present and sitRefreshErrorText absent, the message reports
        // sitRefreshErrorText and the title is never looked up.
        int id = R.id.sitRefreshErrorButton;
        Button sitRefreshErrorButton = ViewBindings.findChildViewById(view, R.id.sitRefreshErrorButton);
        if (sitRefreshErrorButton != null) {
            id = R.id.sitRefreshErrorExitButton;
            Button sitRefreshErrorExitButton = ViewBindings.findChildViewById(view, R.id.sitRefreshErrorExitButton);
            if (sitRefreshErrorExitButton != null) {
                id = R.id.sitRefreshErrorText;
                TextView sitRefreshErrorText = ViewBindings.findChildViewById(view, R.id.sitRefreshErrorText);
                if (sitRefreshErrorText != null) {
                    id = R.id.sitRefreshErrorTitle;
                    TextView sitRefreshErrorTitle = ViewBindings.findChildViewById(view, R.id.sitRefreshErrorTitle);
                    if (sitRefreshErrorTitle != null) {
                        return new FragmentSitRefreshErrorDialogBinding(setupVmActivationErrorLayout, setupVmActivationErrorLayout, sitRefreshErrorButton, sitRefreshErrorExitButton, sitRefreshErrorText, sitRefreshErrorTitle);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric id into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSitRefreshErrorDialogBinding inflate(LayoutInflater inflater) {
        // Uses no parent and no attach, so the root gets no parent layout parameters and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static FragmentSitRefreshErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and then added by hand only when asked. attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_sit_refresh_error_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
