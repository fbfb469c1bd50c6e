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
 * Holds the views of fragment_basic_learn_more_npah. Snake_case IDs such as intro_icon and
 * learn_more_layout map to camelCase fields, so search the layout by ID, not by field name.
 */
public final class FragmentBasicLearnMoreNpahBinding {
    public final Button cancelButton;
    public final ImageView introIcon;
    public final TextView introMessage;
    public final ConstraintLayout learnMoreLayout;
    public final TextView npahIndicatorText;
    public final ConstraintLayout premiumFeaturesContent;
    private final NestedScrollView rootView;
    public final TextView trialText1;
    public final TextView trialText11;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final TextView trialText9;

    public static FragmentBasicLearnMoreNpahBinding bind(View view) {
        // i is set before each lookup so the exception names the first child that came back null.
        // With thirteen checks, only the first absent view is ever reported.
        int i = R.id.cancelButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (button != null) {
            i = R.id.intro_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.intro_icon);
            if (imageView != null) {
                i = R.id.intro_message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.intro_message);
                if (textView != null) {
                    i = R.id.learn_more_layout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.learn_more_layout);
                    if (constraintLayout != null) {
                        i = R.id.npahIndicatorText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.npahIndicatorText);
                        if (textView2 != null) {
                            i = R.id.premiumFeaturesContent;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                            if (constraintLayout2 != null) {
                                i = R.id.trialText1;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText1);
                                if (textView3 != null) {
                                    // trialText11 is looked up between trialText1 and trialText4
                                    // because the order follows string sorting of the names, not
                                    // numeric order. Its argument slot in the constructor follows
                                    // the same order.
                                    i = R.id.trialText11;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText11);
                                    if (textView4 != null) {
                                        i = R.id.trialText4;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText4);
                                        if (textView5 != null) {
                                            i = R.id.trialText6;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText6);
                                            if (textView6 != null) {
                                                i = R.id.trialText7;
                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText7);
                                                if (textView7 != null) {
                                                    i = R.id.trialText8;
                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText8);
                                                    if (textView8 != null) {
                                                        i = R.id.trialText9;
                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.trialText9);
                                                        if (textView9 != null) {
                                                            // The root is cast to NestedScrollView and throws
                                                            // ClassCastException for any other root type. Nine
                                                            // TextView arguments appear here. A swap between
                                                            // them compiles but binds text to the wrong field,
                                                            // so keep this order identical to the constructor's.
                                                            return new FragmentBasicLearnMoreNpahBinding((NestedScrollView) view, button, imageView, textView, constraintLayout, textView2, constraintLayout2, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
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
        // Thrown only after a null lookup. getResourceName gives the full name of ID i for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without a parent and without attaching. The caller places the root.
     */
    public static FragmentBasicLearnMoreNpahBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    /**
     * Always the view that was passed to bind, never one found by lookup.
     */
    public NestedScrollView getRootView() {
        return this.rootView;
    }

    private FragmentBasicLearnMoreNpahBinding(NestedScrollView nestedScrollView, Button button, ImageView imageView, TextView textView, ConstraintLayout constraintLayout, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = nestedScrollView;
        this.cancelButton = button;
        this.introIcon = imageView;
        this.introMessage = textView;
        this.learnMoreLayout = constraintLayout;
        this.npahIndicatorText = textView2;
        this.premiumFeaturesContent = constraintLayout2;
        this.trialText1 = textView3;
        this.trialText11 = textView4;
        this.trialText4 = textView5;
        this.trialText6 = textView6;
        this.trialText7 = textView7;
        this.trialText8 = textView8;
        this.trialText9 = textView9;
    }

    public static FragmentBasicLearnMoreNpahBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Attach is false regardless of z. The parent, if present, only shapes layout params, and
        // addView below performs any attaching. A true z with a null viewGroup throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.fragment_basic_learn_more_npah, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
