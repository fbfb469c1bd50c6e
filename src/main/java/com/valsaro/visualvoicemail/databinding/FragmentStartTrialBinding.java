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

/**
 * Binding for the start-trial screen, whose root is a NestedScrollView. buttonLayout is the only
 * field that may be null. Every other view is required.
 */
public final class FragmentStartTrialBinding {
    public final ConstraintLayout acceptedTrialLayout;
    public final LinearLayoutCompat buttonLayout;
    public final Button close;
    public final ConstraintLayout premiumFeaturesContent;
    public final TextView startTrialSubTitle;
    public final TextView startTrialTitle;
    private final NestedScrollView rootView;
    public final ImageView trialAdImage;
    public final Button trialConfirmButton;
    public final TextView trialText1;
    public final TextView trialText11;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final TextView trialText9;

    /**
     * Parameters come in a fixed order: rootView first, then the views sorted by field name. As
     * strings, trialText11 sorts before trialText4, so textView4 is trialText11 and textView5 is
     * trialText4.
     */
    private FragmentStartTrialBinding(NestedScrollView nestedScrollView, ConstraintLayout constraintLayout, LinearLayoutCompat linearLayoutCompat, Button button, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, ImageView imageView, Button button2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = nestedScrollView;
        this.acceptedTrialLayout = constraintLayout;
        this.buttonLayout = linearLayoutCompat;
        this.close = button;
        this.premiumFeaturesContent = constraintLayout2;
        this.startTrialSubTitle = textView;
        this.startTrialTitle = textView2;
        this.trialAdImage = imageView;
        this.trialConfirmButton = button2;
        this.trialText1 = textView3;
        this.trialText11 = textView4;
        this.trialText4 = textView5;
        this.trialText6 = textView6;
        this.trialText7 = textView7;
        this.trialText8 = textView8;
        this.trialText9 = textView9;
    }

    /**
     * Required views are checked one at a time, in the same order as the constructor arguments.
     * The first null ends the chain.
     */
    public static FragmentStartTrialBinding bind(View view) {
        int id = R.id.acceptedTrialLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.acceptedTrialLayout);
        if (constraintLayout != null) {
            // buttonLayout is optional in this layout, so it is not null-checked
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.buttonLayout);
            // id skips buttonLayout, because a null there never fails the bind and so never
            // appears in the error message.
            id = R.id.close;
            Button button = (Button) ViewBindings.findChildViewById(view, R.id.close);
            if (button != null) {
                id = R.id.premiumFeaturesContent;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                if (constraintLayout2 != null) {
                    id = R.id.startTrialSubTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.startTrialSubTitle);
                    if (textView != null) {
                        id = R.id.startTrialTitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.startTrialTitle);
                        if (textView2 != null) {
                            id = R.id.trialAdImage;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.trialAdImage);
                            if (imageView != null) {
                                id = R.id.trialConfirmButton;
                                Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.trialConfirmButton);
                                if (button2 != null) {
                                    id = R.id.trialText1;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText1);
                                    if (textView3 != null) {
                                        id = R.id.trialText11;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText11);
                                        if (textView4 != null) {
                                            id = R.id.trialText4;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText4);
                                            if (textView5 != null) {
                                                id = R.id.trialText6;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText6);
                                                if (textView6 != null) {
                                                    id = R.id.trialText7;
                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText7);
                                                    if (textView7 != null) {
                                                        id = R.id.trialText8;
                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText8);
                                                        if (textView8 != null) {
                                                            id = R.id.trialText9;
                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText9);
                                                            if (textView9 != null) {
                                                                // The root is cast only here. A root that is not a
                                                                // NestedScrollView throws ClassCastException, but
                                                                // only after all lookups have passed.
                                                                return new FragmentStartTrialBinding((NestedScrollView) view, constraintLayout, linearLayoutCompat, button, constraintLayout2, textView, textView2, imageView, button2, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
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
        // Reached only when a required lookup returned null, and id then names that view. For
        // example, if trialText7 alone is missing, its name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentStartTrialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootScrollView();
    }

    /**
     * Inflates with attach false and adds the view itself afterwards. attachToParent true with a
     * null parent throws.
     */
    public static FragmentStartTrialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflate = inflater.inflate(R.layout.fragment_start_trial, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same object as getRoot, typed as NestedScrollView for callers that need the
     * scroll view.
     */
    public NestedScrollView getRootScrollView() {
        return this.rootView;
    }
}
