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
 * Holds the views of the SIT refresh-error dialog. The root is also setupVmActivationErrorLayout,
 * so both fields refer to one object.
 */
public final class FragmentSitRefreshErrorDialogBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout setupVmActivationErrorLayout;
    public final Button sitRefreshErrorButton;
    public final Button sitRefreshErrorExitButton;
    public final TextView sitRefreshErrorText;
    public final TextView sitRefreshErrorTitle;

    private FragmentSitRefreshErrorDialogBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, Button button, Button button2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.setupVmActivationErrorLayout = constraintLayout2;
        this.sitRefreshErrorButton = button;
        this.sitRefreshErrorExitButton = button2;
        this.sitRefreshErrorText = textView;
        this.sitRefreshErrorTitle = textView2;
    }

    /**
     * Lookups run in this order: button, exit button, text, title. The first null stops the chain,
     * and its id goes into the NullPointerException message.
     */
    public static FragmentSitRefreshErrorDialogBinding bind(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.sitRefreshErrorButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.sitRefreshErrorButton);
        if (button != null) {
            id = R.id.sitRefreshErrorExitButton;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.sitRefreshErrorExitButton);
            if (button2 != null) {
                id = R.id.sitRefreshErrorText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.sitRefreshErrorText);
                if (textView != null) {
                    id = R.id.sitRefreshErrorTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.sitRefreshErrorTitle);
                    if (textView2 != null) {
                        return new FragmentSitRefreshErrorDialogBinding(constraintLayout, constraintLayout, button, button2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSitRefreshErrorDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * A non-null parent still shapes the layout params even though attach is false here. The view
     * is added only when attachToParent is set, and then parent must not be null.
     */
    public static FragmentSitRefreshErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflate = inflater.inflate(R.layout.fragment_sit_refresh_error_dialog, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
