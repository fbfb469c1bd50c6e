/*
 * Gives typed access to the views of the fragment_banner_basic_upgrade layout, whose root is a
 * NestedScrollView. inflate creates the tree and hands the root to bind. bind resolves twelve
 * children by ID in a fixed nested order and builds the binding only when all of them are found.
 * After construction nothing is re-looked-up: the fields keep pointing at the views that existed
 * when bind ran. Callers reach the root through getRoot or getRootView and the children through
 * the public fields.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * Built only through bind, so rootView and all twelve public child fields are non-null.
 * Re-inflating the layout requires a new binding, because the fields cannot be reassigned.
 */
public final class FragmentBannerBasicUpgradeBinding {
    public final Button cancelButton;
    public final Button goPremium;
    public final ConstraintLayout premiumFeaturesContent;
    /**
     * Declared as TextView. bind assigns the lookup result to this type, so changing the widget
     * class in the layout also requires changing this type, or bind throws ClassCastException.
     */
    public final TextView premiumFeaturesImage;
    /**
     * Private. It is exposed through getRootView and getRoot and is the same view that was passed
     * to bind.
     */
    private final NestedScrollView rootView;
    public final TextView trialAdImage;
    public final ConstraintLayout trialLayout;
    public final TextView trialText1;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final ImageView trialTitle;

    public static FragmentBannerBasicUpgradeBinding bind(View view) {
        // id is updated before each lookup so that, when one returns null, the thrown message names
        // that ID. Lookups stop at the first null, so only one missing view is reported even if
        // several are absent.
        int id = R.id.cancelButton;
        // findChildViewById returns null when view is not a ViewGroup, so binding a leaf view
        // fails on this first lookup and the exception reports cancelButton.
        Button cancelButton = ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (cancelButton != null) {
            id = R.id.goPremium;
            Button goPremium = ViewBindings.findChildViewById(view, R.id.goPremium);
            if (goPremium != null) {
                id = R.id.premiumFeaturesContent;
                ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                if (premiumFeaturesContent != null) {
                    id = R.id.premiumFeaturesImage;
                    TextView premiumFeaturesImage = ViewBindings.findChildViewById(view, R.id.premiumFeaturesImage);
                    if (premiumFeaturesImage != null) {
                        id = R.id.trialAdImage;
                        TextView trialAdImage = ViewBindings.findChildViewById(view, R.id.trialAdImage);
                        if (trialAdImage != null) {
                            id = R.id.trialLayout;
                            ConstraintLayout trialLayout = ViewBindings.findChildViewById(view, R.id.trialLayout);
                            if (trialLayout != null) {
                                id = R.id.trialText1;
                                TextView trialText1 = ViewBindings.findChildViewById(view, R.id.trialText1);
                                if (trialText1 != null) {
                                    id = R.id.trialText4;
                                    TextView trialText4 = ViewBindings.findChildViewById(view, R.id.trialText4);
                                    if (trialText4 != null) {
                                        id = R.id.trialText6;
                                        TextView trialText6 = ViewBindings.findChildViewById(view, R.id.trialText6);
                                        if (trialText6 != null) {
                                            id = R.id.trialText7;
                                            TextView trialText7 = ViewBindings.findChildViewById(view, R.id.trialText7);
                                            if (trialText7 != null) {
                                                id = R.id.trialText8;
                                                TextView trialText8 = ViewBindings.findChildViewById(view, R.id.trialText8);
                                                if (trialText8 != null) {
                                                    id = R.id.trialTitle;
                                                    ImageView trialTitle = ViewBindings.findChildViewById(view, R.id.trialTitle);
                                                    if (trialTitle != null) {
                                                        // The root cast runs only after all twelve lookups
                                                        // succeed. A layout whose root is not a
                                                        // NestedScrollView therefore fails with
                                                        // ClassCastException instead of the
                                                        // NullPointerException below. The argument order
                                                        // must match the constructor's parameter list,
                                                        // because several adjacent parameters share the
                                                        // TextView type and a swap would still compile.
                                                        return new FragmentBannerBasicUpgradeBinding((NestedScrollView) view, cancelButton, goPremium, premiumFeaturesContent, premiumFeaturesImage, trialAdImage, trialLayout, trialText1, trialText4, trialText6, trialText7, trialText8, trialTitle);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if trialText6 is absent, id was set to R.id.trialText6 just before its lookup.
        // The nested checks then fall through to here, and trialText7, trialText8 and trialTitle
        // are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Uses a null parent, so the root is created without parent layout params and is not attached.
     */
    public static FragmentBannerBasicUpgradeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Same object as getRootView, typed as View.
     */
    public View getRoot() {
        return getRootView();
    }

    public NestedScrollView getRootView() {
        return this.rootView;
    }

    /**
     * Only bind calls this. It performs no checks and stores the references as given.
     */
    private FragmentBannerBasicUpgradeBinding(NestedScrollView rootView, Button cancelButton, Button goPremium, ConstraintLayout premiumFeaturesContent, TextView premiumFeaturesImage, TextView trialAdImage, ConstraintLayout trialLayout, TextView trialText1, TextView trialText4, TextView trialText6, TextView trialText7, TextView trialText8, ImageView trialTitle) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.goPremium = goPremium;
        this.premiumFeaturesContent = premiumFeaturesContent;
        this.premiumFeaturesImage = premiumFeaturesImage;
        this.trialAdImage = trialAdImage;
        this.trialLayout = trialLayout;
        this.trialText1 = trialText1;
        this.trialText4 = trialText4;
        this.trialText6 = trialText6;
        this.trialText7 = trialText7;
        this.trialText8 = trialText8;
        this.trialTitle = trialTitle;
    }

    public static FragmentBannerBasicUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false even when a parent is passed, so the parent only supplies layout params.
        // Attaching happens through addView below. A true attachToParent with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_banner_basic_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws while root is already inside
        // parent.
        return bind(root);
    }
}
