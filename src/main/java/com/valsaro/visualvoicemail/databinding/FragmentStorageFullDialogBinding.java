/*
 * Binds the fragment_storage_full_dialog layout: a ConstraintLayout root with cancel and settings
 * Buttons plus a title TextView and a body TextView. inflate inflates the layout detached and
 * delegates to bind. bind finds the four children by ID in field-name order and throws for the
 * first one that is absent. The root is available through getRoot, through getRootLayout and as
 * the storageFullLayout field, all of which are the same object.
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

public final class FragmentStorageFullDialogBinding {
    private final ConstraintLayout rootView;
    public final Button storageFullCancelButton;
    /**
     * Same object as rootView, because bind passes the root for both arguments.
     */
    public final ConstraintLayout storageFullLayout;
    public final Button storageFullSettingsButton;
    public final TextView storageFullText;
    public final TextView storageFullTitle;

    private FragmentStorageFullDialogBinding(ConstraintLayout rootView, Button storageFullCancelButton, ConstraintLayout storageFullLayout, Button storageFullSettingsButton, TextView storageFullText, TextView storageFullTitle) {
        this.rootView = rootView;
        this.storageFullCancelButton = storageFullCancelButton;
        this.storageFullLayout = storageFullLayout;
        this.storageFullSettingsButton = storageFullSettingsButton;
        this.storageFullText = storageFullText;
        this.storageFullTitle = storageFullTitle;
    }

    public static FragmentStorageFullDialogBinding bind(View view) {
        // Holds the ID being looked up, so the error reports the first missing view. For example,
        // with the cancel button present and the settings button absent, the message names
        // storageFullSettingsButton.
        int id = R.id.storageFullCancelButton;
        Button storageFullCancelButton = ViewBindings.findChildViewById(view, R.id.storageFullCancelButton);
        if (storageFullCancelButton != null) {
            // The cast runs only once the cancel button has been found. A root that is not a
            // ConstraintLayout therefore gets the missing-view error if the cancel button is
            // absent, and ClassCastException otherwise.
            ConstraintLayout storageFullLayout = (ConstraintLayout) view;
            id = R.id.storageFullSettingsButton;
            Button storageFullSettingsButton = ViewBindings.findChildViewById(view, R.id.storageFullSettingsButton);
            if (storageFullSettingsButton != null) {
                id = R.id.storageFullText;
                TextView storageFullText = ViewBindings.findChildViewById(view, R.id.storageFullText);
                if (storageFullText != null) {
                    id = R.id.storageFullTitle;
                    TextView storageFullTitle = ViewBindings.findChildViewById(view, R.id.storageFullTitle);
                    if (storageFullTitle != null) {
                        // storageFullLayout fills both the private root and the public layout
                        // field.
                        return new FragmentStorageFullDialogBinding(storageFullLayout, storageFullCancelButton, storageFullLayout, storageFullSettingsButton, storageFullText, storageFullTitle);
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentStorageFullDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static FragmentStorageFullDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and then added to parent only on request; parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.fragment_storage_full_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
