/*
 * Wraps the PIN reset screen: a NestedScrollView root holding an image, two buttons and two text
 * views. inflate creates the view and passes it to bind. bind requires all five children, found by
 * id in a fixed order, and either builds the binding or throws a NullPointerException naming the
 * first one missing. The fields are final and non-null, so callers can use them without checks
 * once a binding exists.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSetupVmPinResetBinding implements ViewBinding {
    /**
     * The root is a NestedScrollView, so the whole content can scroll when it is taller than the
     * space given to it.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView resetVmPinImage;

    @NonNull
    public final Button setupVmPinResetButton;

    @NonNull
    public final Button setupVmPinResetDismissButton;

    @NonNull
    public final TextView setupVmPinResetText;

    @NonNull
    public final TextView setupVmPinResetTitle;

    /**
     * The constructor is private, so instances only come from bind, and only after every lookup
     * has succeeded.
     */
    private FragmentSetupVmPinResetBinding(@NonNull NestedScrollView rootView, @NonNull ImageView resetVmPinImage, @NonNull Button setupVmPinResetButton, @NonNull Button setupVmPinResetDismissButton, @NonNull TextView setupVmPinResetText, @NonNull TextView setupVmPinResetTitle) {
        this.rootView = rootView;
        this.resetVmPinImage = resetVmPinImage;
        this.setupVmPinResetButton = setupVmPinResetButton;
        this.setupVmPinResetDismissButton = setupVmPinResetDismissButton;
        this.setupVmPinResetText = setupVmPinResetText;
        this.setupVmPinResetTitle = setupVmPinResetTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupVmPinResetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means the root's layout attributes from the XML are not applied until the
        // view is placed in a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetupVmPinResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards, so bind always works on the
        // inflated view. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setup_vm_pin_reset, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if a child is missing, the view is left
            // attached to the parent while the exception propagates.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupVmPinResetBinding bind(@NonNull View view) {
        // Lookups run in a fixed order: image, reset button, dismiss button, text, title. id holds
        // the current id, so the first null lookup is the one reported.
        int id = R.id.resetVmPinImage;
        ImageView resetVmPinImage = ViewBindings.findChildViewById(view, R.id.resetVmPinImage);
        if (resetVmPinImage != null) {
            id = R.id.setupVmPinResetButton;
            Button setupVmPinResetButton = ViewBindings.findChildViewById(view, R.id.setupVmPinResetButton);
            if (setupVmPinResetButton != null) {
                id = R.id.setupVmPinResetDismissButton;
                Button setupVmPinResetDismissButton = ViewBindings.findChildViewById(view, R.id.setupVmPinResetDismissButton);
                if (setupVmPinResetDismissButton != null) {
                    id = R.id.setupVmPinResetText;
                    TextView setupVmPinResetText = ViewBindings.findChildViewById(view, R.id.setupVmPinResetText);
                    if (setupVmPinResetText != null) {
                        id = R.id.setupVmPinResetTitle;
                        TextView setupVmPinResetTitle = ViewBindings.findChildViewById(view, R.id.setupVmPinResetTitle);
                        if (setupVmPinResetTitle != null) {
                            // The root is cast only here, after all five lookups. A missing child
                            // is therefore reported before a root of the wrong type would raise
                            // ClassCastException.
                            return new FragmentSetupVmPinResetBinding((NestedScrollView) view, resetVmPinImage, setupVmPinResetButton, setupVmPinResetDismissButton, setupVmPinResetText, setupVmPinResetTitle);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. The tracked id is turned into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
