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
 * Holds the views of fragment_banner_basic_upgrade, whose root must be a NestedScrollView. All
 * twelve child fields are null-checked in bind, so a built instance never holds a null view.
 */
public final class FragmentBannerBasicUpgradeBinding {
    public final Button cancelButton;
    public final Button goPremium;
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

    public static FragmentBannerBasicUpgradeBinding bind(View view) {
        // i is updated before each lookup so that, when one returns null, the thrown message names
        // that ID. Lookups stop at the first null, so only one missing view is reported even if
        // several are absent.
        int i = R.id.cancelButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (button != null) {
            i = R.id.goPremium;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.goPremium);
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
                                                        // The root is cast, not looked up. A layout with
                                                        // another root type fails here with
                                                        // ClassCastException rather than the
                                                        // NullPointerException below. Argument order must
                                                        // match the constructor: many arguments share the
                                                        // TextView type, so a swap still compiles but wires
                                                        // the wrong view.
                                                        return new FragmentBannerBasicUpgradeBinding((NestedScrollView) view, button, button2, constraintLayout, textView, textView2, constraintLayout2, textView3, textView4, textView5, textView6, textView7, imageView);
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
        // getResourceName turns the numeric ID into the full package:type/name form for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add the returned root to a
     * hierarchy itself.
     */
    public static FragmentBannerBasicUpgradeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same object as getRootView, typed as plain View.
     */
    public View getRoot() {
        return getRootView();
    }

    public NestedScrollView getRootView() {
        return this.rootView;
    }

    private FragmentBannerBasicUpgradeBinding(NestedScrollView nestedScrollView, Button button, Button button2, ConstraintLayout constraintLayout, TextView textView, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, ImageView imageView) {
        this.rootView = nestedScrollView;
        this.cancelButton = button;
        this.goPremium = button2;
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

    public static FragmentBannerBasicUpgradeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Attach is false even when a parent is passed, so the parent only supplies layout params.
        // Attaching happens through addView below. A true z with a null viewGroup throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.fragment_banner_basic_upgrade, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
