/*
 * Holds typed references to the views of the trial-expired dialog layout, so callers reach each
 * view through a final field instead of repeated lookups. Both inflate overloads pass their
 * freshly inflated root to bind. bind looks up each child by resource ID in a fixed order and
 * builds an instance only when every required view is present. At the first absent required view
 * it throws NullPointerException naming that resource. buttonLayout is the one view allowed to be
 * null, and the root must be a NestedScrollView because bind casts it.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentTrialExpiredBuyPremDialogBinding {
    @NonNull
    private final NestedScrollView rootView;

    @Nullable
    public final LinearLayoutCompat buttonLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button goPremium;

    @NonNull
    public final ConstraintLayout premiumFeaturesContent;

    @NonNull
    public final TextView trialAdImage;

    @NonNull
    public final ConstraintLayout trialLayout;

    @NonNull
    public final TextView trialText1;

    @NonNull
    public final TextView trialText10;

    @NonNull
    public final TextView trialText11;

    @NonNull
    public final TextView trialText4;

    @NonNull
    public final TextView trialText6;

    @NonNull
    public final TextView trialText7;

    @NonNull
    public final TextView trialText8;

    @NonNull
    public final ImageView trialTitle;

    /**
     * The constructor is private, so instances come only from bind, which has already rejected
     * null for every required view.
     */
    private FragmentTrialExpiredBuyPremDialogBinding(@NonNull NestedScrollView rootView,
            @Nullable LinearLayoutCompat buttonLayout, @NonNull Button cancelButton, @NonNull Button goPremium,
            @NonNull ConstraintLayout premiumFeaturesContent, @NonNull TextView trialAdImage,
            @NonNull ConstraintLayout trialLayout, @NonNull TextView trialText1, @NonNull TextView trialText10,
            @NonNull TextView trialText11, @NonNull TextView trialText4, @NonNull TextView trialText6,
            @NonNull TextView trialText7, @NonNull TextView trialText8, @NonNull ImageView trialTitle) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.cancelButton = cancelButton;
        this.goPremium = goPremium;
        this.premiumFeaturesContent = premiumFeaturesContent;
        this.trialAdImage = trialAdImage;
        this.trialLayout = trialLayout;
        this.trialText1 = trialText1;
        this.trialText10 = trialText10;
        this.trialText11 = trialText11;
        this.trialText4 = trialText4;
        this.trialText6 = trialText6;
        this.trialText7 = trialText7;
        this.trialText8 = trialText8;
        this.trialTitle = trialTitle;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrialExpiredBuyPremDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated layout is returned detached and the
        // caller adds it to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrialExpiredBuyPremDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, even when attaching was requested. With true,
        // LayoutInflater returns the parent rather than the layout root, and bind would then
        // search the wrong view. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_trial_expired_buy_prem_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so the lookups see the same tree whether or not
        // the view was attached.
        return bind(root);
    }

    @NonNull
    public static FragmentTrialExpiredBuyPremDialogBinding bind(@NonNull View rootView) {
        // Each step overwrites id just before its lookup, so after a break it still holds the ID
        // of the view that was not found.
        int id;
        // The labeled block acts as an early exit: every break skips the return and falls through
        // to the throw below, and only a complete set of views reaches the constructor.
        missingId: {
            // buttonLayout is optional, so it is not checked
            id = R.id.buttonLayout;
            LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.goPremium;
            Button goPremium = ViewBindings.findChildViewById(rootView, id);
            if (goPremium == null) {
                break missingId;
            }

            id = R.id.premiumFeaturesContent;
            ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(rootView, id);
            if (premiumFeaturesContent == null) {
                break missingId;
            }

            id = R.id.trialAdImage;
            TextView trialAdImage = ViewBindings.findChildViewById(rootView, id);
            if (trialAdImage == null) {
                break missingId;
            }

            id = R.id.trialLayout;
            ConstraintLayout trialLayout = ViewBindings.findChildViewById(rootView, id);
            if (trialLayout == null) {
                break missingId;
            }

            id = R.id.trialText1;
            TextView trialText1 = ViewBindings.findChildViewById(rootView, id);
            if (trialText1 == null) {
                break missingId;
            }

            id = R.id.trialText10;
            TextView trialText10 = ViewBindings.findChildViewById(rootView, id);
            if (trialText10 == null) {
                break missingId;
            }

            id = R.id.trialText11;
            TextView trialText11 = ViewBindings.findChildViewById(rootView, id);
            if (trialText11 == null) {
                break missingId;
            }

            id = R.id.trialText4;
            TextView trialText4 = ViewBindings.findChildViewById(rootView, id);
            if (trialText4 == null) {
                break missingId;
            }

            id = R.id.trialText6;
            TextView trialText6 = ViewBindings.findChildViewById(rootView, id);
            if (trialText6 == null) {
                break missingId;
            }

            id = R.id.trialText7;
            TextView trialText7 = ViewBindings.findChildViewById(rootView, id);
            if (trialText7 == null) {
                break missingId;
            }

            id = R.id.trialText8;
            TextView trialText8 = ViewBindings.findChildViewById(rootView, id);
            if (trialText8 == null) {
                break missingId;
            }

            id = R.id.trialTitle;
            ImageView trialTitle = ViewBindings.findChildViewById(rootView, id);
            if (trialTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a NestedScrollView.
            return new FragmentTrialExpiredBuyPremDialogBinding((NestedScrollView) rootView, buttonLayout,
                    cancelButton, goPremium, premiumFeaturesContent, trialAdImage, trialLayout, trialText1,
                    trialText10, trialText11, trialText4, trialText6, trialText7, trialText8, trialTitle);
        }
        // getResourceName turns the integer ID into its "package:type/entry" name, so the message
        // names the missing view instead of printing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
