package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * rootView and suspendAccountLayout refer to the same root. All five views are required.
 */
public final class FragmentSuspendAccountDialogBinding {
    private final ConstraintLayout rootView;
    public final Button suspendAccountCustomerCareButton;
    public final Button suspendAccountExitButton;
    public final ConstraintLayout suspendAccountLayout;
    public final TextView suspendAccountText;
    public final TextView suspendAccountTitle;

    private FragmentSuspendAccountDialogBinding(ConstraintLayout constraintLayout, Button button, Button button2, ConstraintLayout constraintLayout2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.suspendAccountCustomerCareButton = button;
        this.suspendAccountExitButton = button2;
        this.suspendAccountLayout = constraintLayout2;
        this.suspendAccountText = textView;
        this.suspendAccountTitle = textView2;
    }

    /**
     * Every failure path casts the root to ConstraintLayout before building the message, including
     * the first two. So a root of another type throws ClassCastException instead of the
     * missing-view NullPointerException.
     */
    public static FragmentSuspendAccountDialogBinding bind(View view) {
        ConstraintLayout constraintLayout;
        int id = R.id.suspendAccountCustomerCareButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.suspendAccountCustomerCareButton);
        if (button != null) {
            id = R.id.suspendAccountExitButton;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.suspendAccountExitButton);
            if (button2 != null) {
                ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                // nextId holds the text or title lookup and is copied into id only when that
                // lookup fails. Both copy branches below leave the same values.
                int nextId = R.id.suspendAccountText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.suspendAccountText);
                if (textView != null) {
                    nextId = R.id.suspendAccountTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.suspendAccountTitle);
                    if (textView2 != null) {
                        return new FragmentSuspendAccountDialogBinding(constraintLayout2, button, button2, constraintLayout2, textView, textView2);
                    }
                    constraintLayout = constraintLayout2;
                    id = nextId;
                } else {
                    constraintLayout = constraintLayout2;
                    id = nextId;
                }
            } else {
                constraintLayout = (ConstraintLayout) view;
            }
        } else {
            constraintLayout = (ConstraintLayout) view;
        }
        // id names the first missing view, checked in this order: customer-care button, exit
        // button, text, title.
        throw new NullPointerException("Missing required view with ID: ".concat(constraintLayout.getResources().getResourceName(id)));
    }

    public static FragmentSuspendAccountDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * The view is added to parent only when attachToParent is true, and parent must then be
     * non-null.
     */
    public static FragmentSuspendAccountDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflate = inflater.inflate(R.layout.fragment_suspend_account_dialog, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
