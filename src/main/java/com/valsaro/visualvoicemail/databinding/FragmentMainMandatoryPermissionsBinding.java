/*
 * Binds the inflated mandatory-permissions layout to typed fields. inflate builds the layout
 * detached from any parent, adds it to the parent if asked, and hands the root to bind. bind looks
 * up the four required child views and builds the binding only when all of them are present. The
 * root ConstraintLayout serves as both rootView and permissionsMainDeniedLayout.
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

public final class FragmentMainMandatoryPermissionsBinding {
    private final ConstraintLayout rootView;
    public final Button permissionsMainDeniedCancelButton;
    public final ConstraintLayout permissionsMainDeniedLayout;
    public final Button permissionsMainDeniedSettingsButton;
    public final TextView permissionsMainDeniedText;
    public final TextView permissionsMainDeniedTitle;

    private FragmentMainMandatoryPermissionsBinding(ConstraintLayout rootView, Button permissionsMainDeniedCancelButton, ConstraintLayout permissionsMainDeniedLayout, Button permissionsMainDeniedSettingsButton, TextView permissionsMainDeniedText, TextView permissionsMainDeniedTitle) {
        this.rootView = rootView;
        this.permissionsMainDeniedCancelButton = permissionsMainDeniedCancelButton;
        this.permissionsMainDeniedLayout = permissionsMainDeniedLayout;
        this.permissionsMainDeniedSettingsButton = permissionsMainDeniedSettingsButton;
        this.permissionsMainDeniedText = permissionsMainDeniedText;
        this.permissionsMainDeniedTitle = permissionsMainDeniedTitle;
    }

    public static FragmentMainMandatoryPermissionsBinding bind(View view) {
        // a.m looks up a child view by id and yields null when it is absent
        int id = R.id.permissionsMainDeniedCancelButton;
        // id is updated before each lookup, so when one fails the exception below names the first
        // missing view and no further lookups run.
        Button cancelButton = ViewBindings.findChildViewById(view, R.id.permissionsMainDeniedCancelButton);
        if (cancelButton != null) {
            // The root is cast only after the first child is found, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) view;
            id = R.id.permissionsMainDeniedSettingsButton;
            Button settingsButton = ViewBindings.findChildViewById(view, R.id.permissionsMainDeniedSettingsButton);
            if (settingsButton != null) {
                id = R.id.permissionsMainDeniedText;
                TextView deniedText = ViewBindings.findChildViewById(view, R.id.permissionsMainDeniedText);
                if (deniedText != null) {
                    id = R.id.permissionsMainDeniedTitle;
                    TextView deniedTitle = ViewBindings.findChildViewById(view, R.id.permissionsMainDeniedTitle);
                    if (deniedTitle != null) {
                        // layout is passed twice because the root view is also the
                        // permissionsMainDeniedLayout field.
                        return new FragmentMainMandatoryPermissionsBinding(layout, cancelButton, layout, settingsButton, deniedText, deniedTitle);
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, a layout without
        // permissionsMainDeniedText fails with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentMainMandatoryPermissionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return this.rootView;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FragmentMainMandatoryPermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout's own root, which
        // bind needs. Adding it to the parent is a separate step, and a null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_main_mandatory_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
