/*
 * Gives typed access to the views of the fragment_banner_trial_expiring layout, rooted in a
 * NestedScrollView. inflate produces the tree and passes the root to bind. bind looks up twelve
 * children by ID one after another and constructs the binding only if every lookup succeeds. The
 * two buttons use the IDs cancelButtonTrialExpiring and goPremiumTrialExpiring, while the
 * remaining IDs and types follow the same pattern as the other banner bindings. Fields are final,
 * so the binding stays tied to the tree bind received.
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
 * The private constructor leaves bind as the only way to obtain an instance. Every public field
 * and rootView is therefore non-null.
 */
public final class FragmentBannerTrialExpiringBinding {
    /**
     * Its ID differs from the plain cancelButton ID used elsewhere. A layout that only defines
     * cancelButton fails in bind on the first lookup.
     */
    public final Button cancelButtonTrialExpiring;
    public final Button goPremiumTrialExpiring;
    public final ConstraintLayout premiumFeaturesContent;
    /**
     * Declared as TextView. bind casts the lookup result to this type, so a different widget class
     * in the layout causes ClassCastException in bind.
     */
    public final TextView premiumFeaturesImage;
    /**
     * Private. Callers get it from getRootView, as a NestedScrollView, or from getRoot, as a View.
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

    public static FragmentBannerTrialExpiringBinding bind(View view) {
        // Each lookup first stores its ID in id, so when a lookup returns null the exception names
        // that view. Only the first missing child is ever reported, because the nesting stops
        // there.
        int id = R.id.cancelButtonTrialExpiring;
        // If view is not a ViewGroup, findChildViewById returns null. The binding then fails
        // immediately, naming cancelButtonTrialExpiring.
        Button cancelButtonTrialExpiring = ViewBindings.findChildViewById(view, R.id.cancelButtonTrialExpiring);
        if (cancelButtonTrialExpiring != null) {
            id = R.id.goPremiumTrialExpiring;
            Button goPremiumTrialExpiring = ViewBindings.findChildViewById(view, R.id.goPremiumTrialExpiring);
            if (goPremiumTrialExpiring != null) {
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
                                                        // The cast of view to NestedScrollView happens only
                                                        // once all twelve children are found. A root of
                                                        // another type throws ClassCastException, not the
                                                        // NullPointerException below. Arguments must follow
                                                        // the constructor's parameter order, because
                                                        // neighbouring TextView parameters would compile
                                                        // even if swapped.
                                                        return new FragmentBannerTrialExpiringBinding((NestedScrollView) view, cancelButtonTrialExpiring, goPremiumTrialExpiring, premiumFeaturesContent, premiumFeaturesImage, trialAdImage, trialLayout, trialText1, trialText4, trialText6, trialText7, trialText8, trialTitle);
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
        // Reached only through a null lookup. The message carries the resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With a null parent, the root gets no parent layout params and stays unattached.
     */
    public static FragmentBannerTrialExpiringBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Same object as getRootView, returned as a plain View.
     */
    public View getRoot() {
        return getRootView();
    }

    public NestedScrollView getRootView() {
        return this.rootView;
    }

    /**
     * Reached only from bind, which has verified every argument. The constructor itself checks
     * nothing.
     */
    private FragmentBannerTrialExpiringBinding(NestedScrollView rootView, Button cancelButtonTrialExpiring, Button goPremiumTrialExpiring, ConstraintLayout premiumFeaturesContent, TextView premiumFeaturesImage, TextView trialAdImage, ConstraintLayout trialLayout, TextView trialText1, TextView trialText4, TextView trialText6, TextView trialText7, TextView trialText8, ImageView trialTitle) {
        this.rootView = rootView;
        this.cancelButtonTrialExpiring = cancelButtonTrialExpiring;
        this.goPremiumTrialExpiring = goPremiumTrialExpiring;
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

    public static FragmentBannerTrialExpiringBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so that only attachToParent decides whether the view joins
        // parent. A non-null parent still provides layout params. When attachToParent is true, a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_banner_trial_expiring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any addView has already happened when bind runs, so a missing child throws after root is
        // in parent.
        return bind(root);
    }
}
