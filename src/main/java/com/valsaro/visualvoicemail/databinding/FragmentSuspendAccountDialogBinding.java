/*
 * Binds the fragment_suspend_account_dialog layout: a ConstraintLayout root holding customer-care
 * and exit Buttons plus a title TextView and a body TextView. Both inflate overloads end in bind,
 * which looks up the four children in field-name order and returns a binding only when each one is
 * found. When a child is missing, bind records that child's ID and the root, then throws once the
 * branches rejoin. The root is exposed through getRoot, getRootLayout and suspendAccountLayout.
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

public final class FragmentSuspendAccountDialogBinding {
    private final ConstraintLayout rootView;
    public final Button suspendAccountCustomerCareButton;
    public final Button suspendAccountExitButton;
    public final ConstraintLayout suspendAccountLayout;
    public final TextView suspendAccountText;
    public final TextView suspendAccountTitle;

    private FragmentSuspendAccountDialogBinding(ConstraintLayout rootView, Button suspendAccountCustomerCareButton, Button suspendAccountExitButton, ConstraintLayout suspendAccountLayout, TextView suspendAccountText, TextView suspendAccountTitle) {
        this.rootView = rootView;
        this.suspendAccountCustomerCareButton = suspendAccountCustomerCareButton;
        this.suspendAccountExitButton = suspendAccountExitButton;
        this.suspendAccountLayout = suspendAccountLayout;
        this.suspendAccountText = suspendAccountText;
        this.suspendAccountTitle = suspendAccountTitle;
    }

    public static FragmentSuspendAccountDialogBinding bind(View view) {
        // Every failing branch assigns this before the shared throw, which reads the Resources
        // from it.
        ConstraintLayout root;
        // Tracks the button currently being looked up; both button checks write to id directly.
        int id = R.id.suspendAccountCustomerCareButton;
        Button suspendAccountCustomerCareButton = ViewBindings.findChildViewById(view, R.id.suspendAccountCustomerCareButton);
        if (suspendAccountCustomerCareButton != null) {
            id = R.id.suspendAccountExitButton;
            Button suspendAccountExitButton = ViewBindings.findChildViewById(view, R.id.suspendAccountExitButton);
            if (suspendAccountExitButton != null) {
                ConstraintLayout suspendAccountLayout = (ConstraintLayout) view;
                // The two TextView lookups track their ID in nextId and copy it into id only on
                // failure, so the throw still names the first missing view. If the text is missing
                // the message names suspendAccountText; if the text is present and the title is
                // missing it names suspendAccountTitle.
                int nextId = R.id.suspendAccountText;
                TextView suspendAccountText = ViewBindings.findChildViewById(view, R.id.suspendAccountText);
                if (suspendAccountText != null) {
                    nextId = R.id.suspendAccountTitle;
                    TextView suspendAccountTitle = ViewBindings.findChildViewById(view, R.id.suspendAccountTitle);
                    if (suspendAccountTitle != null) {
                        // The root fills both the private rootView and the public
                        // suspendAccountLayout field.
                        return new FragmentSuspendAccountDialogBinding(suspendAccountLayout, suspendAccountCustomerCareButton, suspendAccountExitButton, suspendAccountLayout, suspendAccountText, suspendAccountTitle);
                    }
                    root = suspendAccountLayout;
                    id = nextId;
                } else {
                    root = suspendAccountLayout;
                    id = nextId;
                }
            } else {
                // When either button is missing, root is cast here. A root that is not a
                // ConstraintLayout then fails with ClassCastException before the message is built.
                root = (ConstraintLayout) view;
            }
        } else {
            root = (ConstraintLayout) view;
        }
        // root is the same view that was passed in, cast to ConstraintLayout, so the resource name
        // resolves against the same Resources on every path.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public static FragmentSuspendAccountDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static FragmentSuspendAccountDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached; the addView below attaches the root only when attachToParent is true,
        // and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_suspend_account_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
