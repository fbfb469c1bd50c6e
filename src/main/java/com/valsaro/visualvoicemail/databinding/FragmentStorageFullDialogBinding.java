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
 * storageFullLayout and rootView are the same root object, passed twice at construction.
 */
public final class FragmentStorageFullDialogBinding {
    private final ConstraintLayout rootView;
    public final Button storageFullCancelButton;
    public final ConstraintLayout storageFullLayout;
    public final Button storageFullSettingsButton;
    public final TextView storageFullText;
    public final TextView storageFullTitle;

    private FragmentStorageFullDialogBinding(ConstraintLayout constraintLayout, Button button, ConstraintLayout constraintLayout2, Button button2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.storageFullCancelButton = button;
        this.storageFullLayout = constraintLayout2;
        this.storageFullSettingsButton = button2;
        this.storageFullText = textView;
        this.storageFullTitle = textView2;
    }

    /**
     * The root cast comes after the cancel-button check. So a missing cancel button is reported as
     * a NullPointerException even when the root is not a ConstraintLayout. Every later step runs
     * after the cast.
     */
    public static FragmentStorageFullDialogBinding bind(View view) {
        int id = R.id.storageFullCancelButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.storageFullCancelButton);
        if (button != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.storageFullSettingsButton;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.storageFullSettingsButton);
            if (button2 != null) {
                id = R.id.storageFullText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.storageFullText);
                if (textView != null) {
                    id = R.id.storageFullTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.storageFullTitle);
                    if (textView2 != null) {
                        // Argument order follows the constructor: root, cancel, the same root
                        // again as storageFullLayout, settings, text, title.
                        return new FragmentStorageFullDialogBinding(constraintLayout, button, constraintLayout, button2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentStorageFullDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * attachToParent true requires a non-null parent.
     */
    public static FragmentStorageFullDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflate = inflater.inflate(R.layout.fragment_storage_full_dialog, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
