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
 * Holds the views of fragment_banner_trial_expiring. Unlike the basic-upgrade and trial-expired
 * bindings, its two buttons use the IDs cancelButtonTrialExpiring and goPremiumTrialExpiring. Code
 * shared across these banners cannot reach them through the same field names.
 */
public final class FragmentBannerTrialExpiringBinding {
    public final Button cancelButtonTrialExpiring;
    public final Button goPremiumTrialExpiring;
    public final ConstraintLayout premiumFeaturesContent;
    public final TextView premiumFeaturesImage;
    private final NestedScrollView rootView;
    public final TextView trialAdImage;
    public final ConstraintLayout trialLayout;
    public final TextView trialText1;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final ImageView trialTitle;

    public static FragmentBannerTrialExpiringBinding bind(View view) {
        // Each lookup first stores its ID in i, so when a lookup returns null the exception names
        // that view. Only the first missing child is ever reported, because the nesting stops
        // there.
        int i = R.id.cancelButtonTrialExpiring;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.cancelButtonTrialExpiring);
        if (button != null) {
            i = R.id.goPremiumTrialExpiring;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.goPremiumTrialExpiring);
            if (button2 != null) {
                i = R.id.premiumFeaturesContent;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                if (constraintLayout != null) {
                    i = R.id.premiumFeaturesImage;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.premiumFeaturesImage);
                    if (textView != null) {
                        i = R.id.trialAdImage;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.trialAdImage);
                        if (textView2 != null) {
                            i = R.id.trialLayout;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.trialLayout);
                            if (constraintLayout2 != null) {
                                i = R.id.trialText1;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText1);
                                if (textView3 != null) {
                                    i = R.id.trialText4;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText4);
                                    if (textView4 != null) {
                                        i = R.id.trialText6;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText6);
                                        if (textView5 != null) {
                                            i = R.id.trialText7;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText7);
                                            if (textView6 != null) {
                                                i = R.id.trialText8;
                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText8);
                                                if (textView7 != null) {
                                                    i = R.id.trialTitle;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.trialTitle);
                                                    if (imageView != null) {
                                                        // A root that is not a NestedScrollView fails on
                                                        // this cast with ClassCastException. The seven
                                                        // TextView arguments are interchangeable to the
                                                        // compiler, so the order here and in the constructor
                                                        // must stay aligned by hand.
                                                        return new FragmentBannerTrialExpiringBinding((NestedScrollView) view, button, button2, constraintLayout, textView, textView2, constraintLayout2, textView3, textView4, textView5, textView6, textView7, imageView);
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
        // Reached only through a null lookup. The message carries the resource name of ID i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * No parent is given, so no layout params come from one and the view stays unattached.
     */
    public static FragmentBannerTrialExpiringBinding inflate(LayoutInflater layoutInflater) {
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

    private FragmentBannerTrialExpiringBinding(NestedScrollView nestedScrollView, Button button, Button button2, ConstraintLayout constraintLayout, TextView textView, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, ImageView imageView) {
        this.rootView = nestedScrollView;
        this.cancelButtonTrialExpiring = button;
        this.goPremiumTrialExpiring = button2;
        this.premiumFeaturesContent = constraintLayout;
        this.premiumFeaturesImage = textView;
        this.trialAdImage = textView2;
        this.trialLayout = constraintLayout2;
        this.trialText1 = textView3;
        this.trialText4 = textView4;
        this.trialText6 = textView5;
        this.trialText7 = textView6;
        this.trialText8 = textView7;
        this.trialTitle = imageView;
    }

    public static FragmentBannerTrialExpiringBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Attach is passed as false so that only z decides whether the view joins viewGroup. A
        // non-null parent still provides layout params. When z is true, a null viewGroup throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.fragment_banner_trial_expiring, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
