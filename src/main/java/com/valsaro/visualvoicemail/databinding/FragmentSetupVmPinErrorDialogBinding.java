package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * View binding for the PIN error dialog. The root ConstraintLayout doubles as
 * setupVmPinErrorLayout.
 */
public final class FragmentSetupVmPinErrorDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button setupVmPinErrorButton;

    @NonNull
    public final ConstraintLayout setupVmPinErrorLayout;

    @NonNull
    public final TextView setupVmPinErrorText;

    @NonNull
    public final TextView setupVmPinErrorTitle;

    private FragmentSetupVmPinErrorDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button setupVmPinErrorButton, @NonNull ConstraintLayout setupVmPinErrorLayout, @NonNull TextView setupVmPinErrorText, @NonNull TextView setupVmPinErrorTitle) {
        this.rootView = rootView;
        this.setupVmPinErrorButton = setupVmPinErrorButton;
        this.setupVmPinErrorLayout = setupVmPinErrorLayout;
        this.setupVmPinErrorText = setupVmPinErrorText;
        this.setupVmPinErrorTitle = setupVmPinErrorTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached and then added by hand. That way bind always gets the
        // inflated view itself. A true attachToParent needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_setup_vm_pin_error_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentSetupVmPinErrorDialogBinding bind(@NonNull View view) {
        // i is updated before each lookup. If a lookup returns null, the exception names the id
        // that was missing, not one that was found.
        int i = R.id.setupVmPinErrorButton;
        Button button = (Button) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinErrorButton);
        if (button != null) {
            // The view passed in must be the ConstraintLayout root. It is stored as both rootView
            // and setupVmPinErrorLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.setupVmPinErrorText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinErrorText);
            if (textView != null) {
                i = R.id.setupVmPinErrorTitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinErrorTitle);
                if (textView2 != null) {
                    return new FragmentSetupVmPinErrorDialogBinding(constraintLayout, button, constraintLayout, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
