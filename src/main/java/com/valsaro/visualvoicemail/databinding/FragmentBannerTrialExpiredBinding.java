/*
 * Gives typed access to the views of the fragment_banner_trial_expired layout, rooted in a
 * NestedScrollView. Its field set, view types and lookup order match
 * FragmentBannerBasicUpgradeBinding; only the layout resource that is inflated differs. inflate
 * builds the tree and passes the root to bind. bind checks each required child in sequence and
 * calls the private constructor only when none is missing. The resulting fields stay fixed to that
 * one view tree.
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
 * Instances exist only through bind, so rootView and the twelve public view fields are always
 * non-null. A fresh inflation needs a fresh binding.
 */
public final class FragmentBannerTrialExpiredBinding {
    public final Button cancelButton;
    public final Button goPremium;
    public final ConstraintLayout premiumFeaturesContent;
    /**
     * Typed as TextView. If the layout's widget with this ID changes class, this type must change
     * too, or the assignment in bind throws ClassCastException.
     */
    public final TextView premiumFeaturesImage;
    /**
     * Private. It is reachable through getRootView, which keeps the concrete type, and getRoot,
     * which returns it as View.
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

    public static FragmentBannerTrialExpiredBinding bind(View view) {
        // id always names the lookup in progress, so the exception reports the first child found
        // null. Keep each assignment ahead of its lookup, or the message names the wrong view.
        int id = R.id.cancelButton;
        // When view is not a ViewGroup, findChildViewById yields null. The failure then shows up
        // here and is reported as cancelButton.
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
                                                        // The NestedScrollView cast is attempted only after
                                                        // every child is found. A root of another class
                                                        // throws ClassCastException rather than the
                                                        // NullPointerException below. Keep the arguments in
                                                        // constructor order: adjacent TextView parameters
                                                        // would accept a swap without a compile error.
                                                        return new FragmentBannerTrialExpiredBinding((NestedScrollView) view, cancelButton, goPremium, premiumFeaturesContent, premiumFeaturesImage, trialAdImage, trialLayout, trialText1, trialText4, trialText6, trialText7, trialText8, trialTitle);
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
        // Example: with trialLayout missing, id equals R.id.trialLayout when its check fails.
        // Control drops straight here, and trialText1 onward are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * A null parent means no parent layout params are applied and the root is returned detached.
     */
    public static FragmentBannerTrialExpiredBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same object as getRootView, widened to View.
     */
    public View getRoot() {
        return getRootView();
    }

    public NestedScrollView getRootView() {
        return this.rootView;
    }

    /**
     * Called only from bind. It copies references without checking them.
     */
    private FragmentBannerTrialExpiredBinding(NestedScrollView rootView, Button cancelButton, Button goPremium, ConstraintLayout premiumFeaturesContent, TextView premiumFeaturesImage, TextView trialAdImage, ConstraintLayout trialLayout, TextView trialText1, TextView trialText4, TextView trialText6, TextView trialText7, TextView trialText8, ImageView trialTitle) {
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

    public static FragmentBannerTrialExpiredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means attachToParent alone
        // controls attachment. The parent only shapes layout params. With attachToParent true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_banner_trial_expired, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If attaching, root has already been added to parent before bind can throw for a missing
        // child.
        return bind(root);
    }
}
