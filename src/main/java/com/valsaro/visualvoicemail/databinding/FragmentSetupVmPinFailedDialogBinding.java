package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * View binding for the PIN setup failure dialog. The root ConstraintLayout doubles as
 * setupVmPinErrorLayout, and the retry control is typed as a TextView.
 */
public final class FragmentSetupVmPinFailedDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout setupVmPinErrorLayout;

    @NonNull
    public final TextView setupVmPinFailedText;

    @NonNull
    public final TextView setupVmPinFailedTitle;

    @NonNull
    public final TextView setupVmPinRetryButton;

    private FragmentSetupVmPinFailedDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout setupVmPinErrorLayout, @NonNull TextView setupVmPinFailedText, @NonNull TextView setupVmPinFailedTitle, @NonNull TextView setupVmPinRetryButton) {
        this.rootView = rootView;
        this.setupVmPinErrorLayout = setupVmPinErrorLayout;
        this.setupVmPinFailedText = setupVmPinFailedText;
        this.setupVmPinFailedTitle = setupVmPinFailedTitle;
        this.setupVmPinRetryButton = setupVmPinRetryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so bind receives the inflated
        // view. A true attachToParent needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_setup_vm_pin_failed_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentSetupVmPinFailedDialogBinding bind(@NonNull View view) {
        // The view must be the ConstraintLayout root. The cast comes before any lookup, so a wrong
        // root type fails here, not with a missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i follows each lookup, so the thrown message names the first id that came back null.
        int i = R.id.setupVmPinFailedText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinFailedText);
        if (textView != null) {
            i = R.id.setupVmPinFailedTitle;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinFailedTitle);
            if (textView2 != null) {
                i = R.id.setupVmPinRetryButton;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, (int) R.id.setupVmPinRetryButton);
                if (textView3 != null) {
                    return new FragmentSetupVmPinFailedDialogBinding(constraintLayout, constraintLayout, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
