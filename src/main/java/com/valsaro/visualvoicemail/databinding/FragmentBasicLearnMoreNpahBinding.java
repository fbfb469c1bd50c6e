/*
 * Gives typed access to the views of the fragment_basic_learn_more_npah layout, rooted in a
 * NestedScrollView. inflate builds the tree and passes the root to bind. bind resolves each child
 * by ID in a fixed nested order and calls the private constructor only when all are present.
 * Several layout IDs are snake_case (intro_icon, intro_message, learn_more_layout) while the
 * fields are camelCase. Renaming one side therefore requires updating the R.id reference in bind.
 * The fields are final and keep pointing at the single tree bind received.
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
 * Obtainable only through bind, so rootView and all thirteen public view fields are non-null. Each
 * new inflation needs its own binding.
 */
public final class FragmentBasicLearnMoreNpahBinding {
    public final Button cancelButton;
    /**
     * The only ImageView here. If the widget at intro_icon changes class, bind throws
     * ClassCastException when assigning it.
     */
    public final ImageView introIcon;
    public final TextView introMessage;
    public final ConstraintLayout learnMoreLayout;
    public final TextView npahIndicatorText;
    public final ConstraintLayout premiumFeaturesContent;
    /**
     * Private. Exposed as a NestedScrollView by getRootView and as a View by getRoot.
     */
    private final NestedScrollView rootView;
    public final TextView trialText1;
    public final TextView trialText11;
    public final TextView trialText4;
    public final TextView trialText6;
    public final TextView trialText7;
    public final TextView trialText8;
    public final TextView trialText9;

    public static FragmentBasicLearnMoreNpahBinding bind(View view) {
        // id is set before each lookup so the exception names the first child that came back null.
        // With thirteen checks, only the first absent view is ever reported.
        int id = R.id.cancelButton;
        // findChildViewById gives null for a view that is not a ViewGroup, so such input fails
        // here and reports cancelButton.
        Button cancelButton = ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (cancelButton != null) {
            // The field is introIcon, but the layout ID is intro_icon. The exception message uses
            // the resource name, so it shows the snake_case form.
            id = R.id.intro_icon;
            ImageView introIcon = ViewBindings.findChildViewById(view, R.id.intro_icon);
            if (introIcon != null) {
                id = R.id.intro_message;
                TextView introMessage = ViewBindings.findChildViewById(view, R.id.intro_message);
                if (introMessage != null) {
                    id = R.id.learn_more_layout;
                    ConstraintLayout learnMoreLayout = ViewBindings.findChildViewById(view, R.id.learn_more_layout);
                    if (learnMoreLayout != null) {
                        id = R.id.npahIndicatorText;
                        TextView npahIndicatorText = ViewBindings.findChildViewById(view, R.id.npahIndicatorText);
                        if (npahIndicatorText != null) {
                            id = R.id.premiumFeaturesContent;
                            ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(view, R.id.premiumFeaturesContent);
                            if (premiumFeaturesContent != null) {
                                id = R.id.trialText1;
                                TextView trialText1 = ViewBindings.findChildViewById(view, R.id.trialText1);
                                if (trialText1 != null) {
                                    // trialText11 is checked before trialText4. If both are
                                    // missing, the exception names trialText11, not trialText4.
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
                                                            // The root is cast only after every child is found.
                                                            // A layout whose root is not a NestedScrollView
                                                            // throws ClassCastException rather than the
                                                            // NullPointerException below. Argument order must
                                                            // follow the constructor exactly, because seven
                                                            // TextView parameters sit side by side and a swap
                                                            // would still compile.
                                                            return new FragmentBasicLearnMoreNpahBinding((NestedScrollView) view, cancelButton, introIcon, introMessage, learnMoreLayout, npahIndicatorText, premiumFeaturesContent, trialText1, trialText11, trialText4, trialText6, trialText7, trialText8, trialText9);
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
        // Thrown only after a null lookup. getResourceName gives the full name of id for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * A null parent gives the root no parent layout params and leaves it detached.
     */
    public static FragmentBasicLearnMoreNpahBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same object as getRootView, typed as View.
     */
    public View getRoot() {
        return getRootView();
    }

    public NestedScrollView getRootView() {
        return this.rootView;
    }

    /**
     * Only bind calls this. The references are stored unchecked, in the parameter order bind must
     * match.
     */
    private FragmentBasicLearnMoreNpahBinding(NestedScrollView rootView, Button cancelButton, ImageView introIcon, TextView introMessage, ConstraintLayout learnMoreLayout, TextView npahIndicatorText, ConstraintLayout premiumFeaturesContent, TextView trialText1, TextView trialText11, TextView trialText4, TextView trialText6, TextView trialText7, TextView trialText8, TextView trialText9) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.introIcon = introIcon;
        this.introMessage = introMessage;
        this.learnMoreLayout = learnMoreLayout;
        this.npahIndicatorText = npahIndicatorText;
        this.premiumFeaturesContent = premiumFeaturesContent;
        this.trialText1 = trialText1;
        this.trialText11 = trialText11;
        this.trialText4 = trialText4;
        this.trialText6 = trialText6;
        this.trialText7 = trialText7;
        this.trialText8 = trialText8;
        this.trialText9 = trialText9;
    }

    public static FragmentBasicLearnMoreNpahBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false regardless of attachToParent. The parent, if present, only shapes layout
        // params, and addView below performs any attaching. A true attachToParent with a null
        // parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_basic_learn_more_npah, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. A missing child therefore throws with root already attached
        // to parent.
        return bind(root);
    }
}
