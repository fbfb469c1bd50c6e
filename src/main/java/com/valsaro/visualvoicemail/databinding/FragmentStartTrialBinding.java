/*
 * Binds the fragment_start_trial layout, whose root is a NestedScrollView, and exposes fifteen of
 * its child views as final fields: containers, titles, an image, two Buttons and numbered
 * TextViews. inflate inflates the layout detached and passes the root to bind. bind looks up
 * fourteen required children one at a time, in field-name order, and throws for the first one that
 * is missing; buttonLayout is the only child allowed to be null. Each successful bind returns a
 * new object. The root is held privately and returned by getRoot and getRootScrollView.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentStartTrialBinding {
    public final ConstraintLayout acceptedTrialLayout;
    /**
     * Can be null, because bind stores whatever the lookup returns without checking it. Callers
     * must null-check this field before use.
     */
    public final LinearLayoutCompat buttonLayout;
    public final Button close;
    public final ConstraintLayout premiumFeaturesContent;
    public final TextView startTrialSubTitle;
    public final TextView startTrialTitle;
    /**
     * Private even though it sits among the public fields; reach it through getRoot or
     * getRootScrollView.
     */
    private final NestedScrollView rootView;
    public final ImageView trialAdImage;
    public final Button trialConfirmButton;
    /**
     * The trialText fields bound here are numbered 1, 11, 4, 6, 7, 8 and 9, and no other numbers
     * exist in this binding.
     */
    public final TextView trialText1;
    public final TextView trialText11;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final TextView trialText9;

    /**
     * Parameters come in a fixed order: rootView first, then the views sorted by field name. As
     * strings, trialText11 sorts before trialText4, so it comes between trialText1 and
     * trialText4.
     */
    private FragmentStartTrialBinding(NestedScrollView rootView, ConstraintLayout acceptedTrialLayout, LinearLayoutCompat buttonLayout, Button close, ConstraintLayout premiumFeaturesContent, TextView startTrialSubTitle, TextView startTrialTitle, ImageView trialAdImage, Button trialConfirmButton, TextView trialText1, TextView trialText11, TextView trialText4, TextView trialText6, TextView trialText7, TextView trialText8, TextView trialText9) {
        this.rootView = rootView;
        this.acceptedTrialLayout = acceptedTrialLayout;
        this.buttonLayout = buttonLayout;
        this.close = close;
        this.premiumFeaturesContent = premiumFeaturesContent;
        this.startTrialSubTitle = startTrialSubTitle;
        this.startTrialTitle = startTrialTitle;
        this.trialAdImage = trialAdImage;
        this.trialConfirmButton = trialConfirmButton;
        this.trialText1 = trialText1;
        this.trialText11 = trialText11;
        this.trialText4 = trialText4;
        this.trialText6 = trialText6;
        this.trialText7 = trialText7;
        this.trialText8 = trialText8;
        this.trialText9 = trialText9;
    }

    public static FragmentStartTrialBinding bind(View view) {
        // id is reassigned before each required lookup, so the throw always reports the view that
        // failed, not the last one that succeeded.
        int id = R.id.acceptedTrialLayout;
        ConstraintLayout acceptedTrialLayout = ViewBindings.findChildViewById(view, R.id.acceptedTrialLayout);
        if (acceptedTrialLayout != null) {
            // buttonLayout is optional in this layout, so it is not null-checked
            LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(view, R.id.buttonLayout);
            // Set only after the buttonLayout lookup, so a null buttonLayout never changes which
            // ID the error reports.
            id = R.id.close;
            Button close = ViewBindings.findChildViewById(view, R.id.close);
            if (close != null) {
                id = R.id.premiumFeaturesContent;
                ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                if (premiumFeaturesContent != null) {
                    id = R.id.startTrialSubTitle;
                    TextView startTrialSubTitle = ViewBindings.findChildViewById(view, R.id.startTrialSubTitle);
                    if (startTrialSubTitle != null) {
                        id = R.id.startTrialTitle;
                        TextView startTrialTitle = ViewBindings.findChildViewById(view, R.id.startTrialTitle);
                        if (startTrialTitle != null) {
                            id = R.id.trialAdImage;
                            ImageView trialAdImage = ViewBindings.findChildViewById(view, R.id.trialAdImage);
                            if (trialAdImage != null) {
                                id = R.id.trialConfirmButton;
                                Button trialConfirmButton = ViewBindings.findChildViewById(view, R.id.trialConfirmButton);
                                if (trialConfirmButton != null) {
                                    id = R.id.trialText1;
                                    TextView trialText1 = ViewBindings.findChildViewById(view, R.id.trialText1);
                                    if (trialText1 != null) {
                                        // trialText11 is checked before trialText4, matching the
                                        // constructor order. If both are missing, the error names
                                        // trialText11.
                                        id = R.id.trialText11;
                                        TextView trialText11 = ViewBindings.findChildViewById(view, R.id.trialText11);
                                        if (trialText11 != null) {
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
                                                            id = R.id.trialText9;
                                                            TextView trialText9 = ViewBindings.findChildViewById(view, R.id.trialText9);
                                                            if (trialText9 != null) {
                                                                // The root is cast to NestedScrollView only when
                                                                // every required child has been found, so a root of
                                                                // another type fails here with ClassCastException.
                                                                return new FragmentStartTrialBinding((NestedScrollView) view, acceptedTrialLayout, buttonLayout, close, premiumFeaturesContent, startTrialSubTitle, startTrialTitle, trialAdImage, trialConfirmButton, trialText1, trialText11, trialText4, trialText6, trialText7, trialText8, trialText9);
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
            }
        }
        // With everything up to trialText8 found and trialText9 absent, id is R.id.trialText9 and
        // the message carries its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentStartTrialBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching it, so the root has no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        // Returns the same object as getRootScrollView, typed as a plain View.
        return getRootScrollView();
    }

    public static FragmentStartTrialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; the addView below is what attaches the root, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_start_trial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public NestedScrollView getRootScrollView() {
        return this.rootView;
    }
}
