/*
 * Binds the fragment_sit_refresh_failure_dialog layout: exit and restart Buttons plus a title
 * TextView and a body TextView under a ConstraintLayout root. Each inflate call inflates the
 * layout and hands the root to bind. bind checks each child in a fixed order and throws for the
 * first one that is missing. No public field holds the root; it is reachable only through getRoot
 * or getRootLayout.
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

public final class FragmentSitRefreshFailureDialogBinding {
    private final ConstraintLayout rootView;
    public final Button sitRefreshFailureExitButton;
    public final Button sitRefreshFailureRestartButton;
    public final TextView sitRefreshFailureText;
    public final TextView sitRefreshFailureTitle;

    private FragmentSitRefreshFailureDialogBinding(ConstraintLayout rootView, Button sitRefreshFailureExitButton, Button sitRefreshFailureRestartButton, TextView sitRefreshFailureText, TextView sitRefreshFailureTitle) {
        this.rootView = rootView;
        this.sitRefreshFailureExitButton = sitRefreshFailureExitButton;
        this.sitRefreshFailureRestartButton = sitRefreshFailureRestartButton;
        this.sitRefreshFailureText = sitRefreshFailureText;
        this.sitRefreshFailureTitle = sitRefreshFailureTitle;
    }

    public static FragmentSitRefreshFailureDialogBinding bind(View view) {
        // Tracks the lookup in progress. If both buttons are found and sitRefreshFailureText is
        // not, the exception names sitRefreshFailureText.
        int id = R.id.sitRefreshFailureExitButton;
        Button sitRefreshFailureExitButton = ViewBindings.findChildViewById(view, R.id.sitRefreshFailureExitButton);
        if (sitRefreshFailureExitButton != null) {
            id = R.id.sitRefreshFailureRestartButton;
            Button sitRefreshFailureRestartButton = ViewBindings.findChildViewById(view, R.id.sitRefreshFailureRestartButton);
            if (sitRefreshFailureRestartButton != null) {
                id = R.id.sitRefreshFailureText;
                TextView sitRefreshFailureText = ViewBindings.findChildViewById(view, R.id.sitRefreshFailureText);
                if (sitRefreshFailureText != null) {
                    id = R.id.sitRefreshFailureTitle;
                    TextView sitRefreshFailureTitle = ViewBindings.findChildViewById(view, R.id.sitRefreshFailureTitle);
                    if (sitRefreshFailureTitle != null) {
                        // The root is cast only here, after all four children are found, so a root
                        // of the wrong type shows up as ClassCastException only when every child
                        // exists.
                        return new FragmentSitRefreshFailureDialogBinding((ConstraintLayout) view, sitRefreshFailureExitButton, sitRefreshFailureRestartButton, sitRefreshFailureText, sitRefreshFailureTitle);
                    }
                }
            }
        }
        // Reached on the first null lookup, with id naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSitRefreshFailureDialogBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        // Returns the same object as getRootLayout, typed as a plain View.
        return getRootLayout();
    }

    public static FragmentSitRefreshFailureDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root by itself; the root is added to parent below only on
        // request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_sit_refresh_failure_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
