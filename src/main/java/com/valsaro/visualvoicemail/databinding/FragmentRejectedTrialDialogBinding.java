/*
 * Holds typed references to the views of the rejected-trial dialog layout. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id and builds the holder only
 * when all of them are found. The root view itself serves as the dialog's ConstraintLayout, so
 * rootView and rejectTrialLayout end up referring to the same object.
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

public final class FragmentRejectedTrialDialogBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout rejectTrialLayout;

    public final Button rejectedTrialConfirmButton;

    public final TextView rejectedTrialGoBackButton;

    public final TextView rejectedTrialText;

    public final TextView rejectedTrialTitle;

    private FragmentRejectedTrialDialogBinding(ConstraintLayout rootView, ConstraintLayout rejectTrialLayout, Button rejectedTrialConfirmButton, TextView rejectedTrialGoBackButton, TextView rejectedTrialText, TextView rejectedTrialTitle) {
        this.rootView = rootView;
        this.rejectTrialLayout = rejectTrialLayout;
        this.rejectedTrialConfirmButton = rejectedTrialConfirmButton;
        this.rejectedTrialGoBackButton = rejectedTrialGoBackButton;
        this.rejectedTrialText = rejectedTrialText;
        this.rejectedTrialTitle = rejectedTrialTitle;
    }

    /**
     * Returns the root with its ConstraintLayout type; getRoot below returns the same object typed
     * as a plain View.
     */
    public ConstraintLayout getRoot_2() {
        return rootView;
    }

    public static FragmentRejectedTrialDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public static FragmentRejectedTrialDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, so a null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_rejected_trial_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRejectedTrialDialogBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name
        int id;
        // The root is cast without a lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any child is searched.
        ConstraintLayout rejectTrialLayout = (ConstraintLayout) rootView;
        id = R.id.rejectedTrialConfirmButton;
        // Lookups are nested so each one runs only after the previous view was found; the first
        // missing view stops the chain with id still naming it.
        Button rejectedTrialConfirmButton = ViewBindings.findChildViewById(rootView, R.id.rejectedTrialConfirmButton);
        if (rejectedTrialConfirmButton != null) {
            id = R.id.rejectedTrialGoBackButton;
            TextView rejectedTrialGoBackButton = ViewBindings.findChildViewById(rootView, R.id.rejectedTrialGoBackButton);
            if (rejectedTrialGoBackButton != null) {
                id = R.id.rejectedTrialText;
                TextView rejectedTrialText = ViewBindings.findChildViewById(rootView, R.id.rejectedTrialText);
                if (rejectedTrialText != null) {
                    id = R.id.rejectedTrialTitle;
                    TextView rejectedTrialTitle = ViewBindings.findChildViewById(rootView, R.id.rejectedTrialTitle);
                    if (rejectedTrialTitle != null) {
                        return new FragmentRejectedTrialDialogBinding((ConstraintLayout) rootView, rejectTrialLayout,
                                rejectedTrialConfirmButton, rejectedTrialGoBackButton, rejectedTrialText,
                                rejectedTrialTitle);
                    }
                }
            }
        }
        // Turns the id of the first missing view into its resource name so the exception message
        // shows which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
