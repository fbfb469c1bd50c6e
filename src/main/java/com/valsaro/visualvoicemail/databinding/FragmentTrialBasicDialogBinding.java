/*
 * Gives typed access to the views of the basic trial dialog layout, whose root is a
 * NestedScrollView. The inflate methods inflate the layout and pass its root to bind. bind looks
 * up each required child by ID in a fixed order and builds the holder only when all eight are
 * found. Otherwise it throws a NullPointerException naming the first ID it could not find. The
 * class holds nothing but final view references and observes no data.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentTrialBasicDialogBinding {
    @NonNull
    public final TextView premiumFeaturesImage;
    @NonNull
    public final ConstraintLayout premiumFeaturesLayout;
    @NonNull
    public final ImageView trialAdImage;
    @NonNull
    public final Button trialCancelButton;
    @NonNull
    public final Button trialConfirmButton;
    @NonNull
    public final ConstraintLayout trialLayout;
    @NonNull
    public final TextView trialText1;
    @NonNull
    public final TextView trialText2;
    /**
     * The root is private and reached through getRootScrollView, which returns it typed, or
     * getRoot, which returns it as a plain View.
     */
    @NonNull
    private final NestedScrollView rootView;

    private FragmentTrialBasicDialogBinding(@NonNull NestedScrollView rootView
        , @NonNull TextView premiumFeaturesImage
        , @NonNull ConstraintLayout premiumFeaturesLayout
        , @NonNull ImageView trialAdImage
        , @NonNull Button trialCancelButton
        , @NonNull Button trialConfirmButton
        , @NonNull ConstraintLayout trialLayout
        , @NonNull TextView trialText1
        , @NonNull TextView trialText2
    ) {
        this.rootView = rootView;
        this.premiumFeaturesImage = premiumFeaturesImage;
        this.premiumFeaturesLayout = premiumFeaturesLayout;
        this.trialAdImage = trialAdImage;
        this.trialCancelButton = trialCancelButton;
        this.trialConfirmButton = trialConfirmButton;
        this.trialLayout = trialLayout;
        this.trialText1 = trialText1;
        this.trialText2 = trialText2;
    }

    @NonNull
    public NestedScrollView getRootScrollView() {
        return rootView;
    }

    @NonNull
    public View getRoot() {
               // Returns the same object as getRootScrollView, widened to View.
               return getRootScrollView();
    }

    @NonNull
    public static FragmentTrialBasicDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, so the caller must add the returned root to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrialBasicDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // params. The view is added explicitly afterwards, which means bind always receives the
        // layout's own root and never the parent.
        View root = inflater.inflate(R.layout.fragment_trial_basic_dialog, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrialBasicDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that was not found.
        int id;
        // The labelled block lets any failed lookup jump straight to the exception below. Reaching
        // the return means all eight views were found.
        missingId: {
        id = R.id.premiumFeaturesImage;
        // findChildViewById searches the views below rootView and returns null when none has the
        // given ID.
        TextView premiumFeaturesImage = ViewBindings.findChildViewById(rootView, R.id.premiumFeaturesImage);
        if (premiumFeaturesImage == null) {
                break missingId;
        }

        id = R.id.premiumFeaturesLayout;
        ConstraintLayout premiumFeaturesLayout = ViewBindings.findChildViewById(rootView, R.id.premiumFeaturesLayout);
        if (premiumFeaturesLayout == null) {
                break missingId;
        }

        id = R.id.trialAdImage;
        ImageView trialAdImage = ViewBindings.findChildViewById(rootView, R.id.trialAdImage);
        if (trialAdImage == null) {
                break missingId;
        }

        id = R.id.trialCancelButton;
        Button trialCancelButton = ViewBindings.findChildViewById(rootView, R.id.trialCancelButton);
        if (trialCancelButton == null) {
                break missingId;
        }

        id = R.id.trialConfirmButton;
        Button trialConfirmButton = ViewBindings.findChildViewById(rootView, R.id.trialConfirmButton);
        if (trialConfirmButton == null) {
                break missingId;
        }

        id = R.id.trialLayout;
        ConstraintLayout trialLayout = ViewBindings.findChildViewById(rootView, R.id.trialLayout);
        if (trialLayout == null) {
                break missingId;
        }

        id = R.id.trialText1;
        TextView trialText1 = ViewBindings.findChildViewById(rootView, R.id.trialText1);
        if (trialText1 == null) {
                break missingId;
        }

        id = R.id.trialText2;
        TextView trialText2 = ViewBindings.findChildViewById(rootView, R.id.trialText2);
        if (trialText2 == null) {
                break missingId;
        }

          // The cast requires rootView to be the NestedScrollView at the top of this layout; a
          // root of any other type throws ClassCastException.
          return new FragmentTrialBasicDialogBinding((NestedScrollView) rootView, premiumFeaturesImage,
              premiumFeaturesLayout, trialAdImage, trialCancelButton, trialConfirmButton, trialLayout,
              trialText1, trialText2);
        }
        // getResourceName turns the numeric ID into its package:id/name form, so the error text
        // names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
