/*
 * Holds typed references to the ten required child views of the trial dialog layout and to its
 * NestedScrollView root. inflate creates the layout and hands its root to bind. bind checks the
 * ten IDs one after another and returns a holder only if each is present. The first absent ID
 * stops the search and is reported in a NullPointerException. After construction the references
 * are final and the class keeps no other state.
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

public final class FragmentTrialDialogBinding {
  @NonNull
  public final ImageView premiumFeaturesImage;

  @NonNull
  public final ConstraintLayout textContentGroup;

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

  @NonNull
  public final TextView trialText5;

  @NonNull
  public final TextView trialTitle;

  /**
   * Stays private; getRootScrollView returns it with its scroll-view type, and getRoot returns it
   * as a View.
   */
  @NonNull
  private final NestedScrollView rootView;

  private FragmentTrialDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView premiumFeaturesImage, @NonNull ConstraintLayout textContentGroup,
      @NonNull ImageView trialAdImage, @NonNull Button trialCancelButton,
      @NonNull Button trialConfirmButton, @NonNull ConstraintLayout trialLayout,
      @NonNull TextView trialText1, @NonNull TextView trialText2, @NonNull TextView trialText5,
      @NonNull TextView trialTitle) {
    this.rootView = rootView;
    this.premiumFeaturesImage = premiumFeaturesImage;
    this.textContentGroup = textContentGroup;
    this.trialAdImage = trialAdImage;
    this.trialCancelButton = trialCancelButton;
    this.trialConfirmButton = trialConfirmButton;
    this.trialLayout = trialLayout;
    this.trialText1 = trialText1;
    this.trialText2 = trialText2;
    this.trialText5 = trialText5;
    this.trialTitle = trialTitle;
  }

  @NonNull
  public NestedScrollView getRootScrollView() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
            // Same instance as getRootScrollView, typed as View for callers that need only the
            // root.
            return getRootScrollView();
  }

  @NonNull
  public static FragmentTrialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view tree; the caller decides where to add the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching the
    // view. Attaching happens in the next step, so bind still gets the layout root.
    View root = inflater.inflate(R.layout.fragment_trial_dialog, parent, false);
    if (attachToParent) {
      // A null parent must not be combined with attachToParent true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrialDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched for, so the error path can report exactly which lookup failed.
    int id;
    // Any failed lookup breaks out of this block to the exception. Falling through to the return
    // means every one of the ten views was found.
    missingId: {
      id = R.id.premiumFeaturesImage;
      // findChildViewById searches below rootView and returns null if no view has this ID.
      ImageView premiumFeaturesImage = ViewBindings.findChildViewById(rootView, R.id.premiumFeaturesImage);
      if (premiumFeaturesImage == null) {
        break missingId;
      }

      id = R.id.textContentGroup;
      ConstraintLayout textContentGroup = ViewBindings.findChildViewById(rootView, R.id.textContentGroup);
      if (textContentGroup == null) {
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

      // trialText5 is checked after trialText2 and before trialTitle. When several views are
      // absent, this order decides which ID appears in the error.
      id = R.id.trialText5;
      TextView trialText5 = ViewBindings.findChildViewById(rootView, R.id.trialText5);
      if (trialText5 == null) {
        break missingId;
      }

      id = R.id.trialTitle;
      TextView trialTitle = ViewBindings.findChildViewById(rootView, R.id.trialTitle);
      if (trialTitle == null) {
        break missingId;
      }

      // Casts rootView to NestedScrollView; binding a view of another type fails here with
      // ClassCastException.
      return new FragmentTrialDialogBinding((NestedScrollView) rootView, premiumFeaturesImage,
          textContentGroup, trialAdImage, trialCancelButton, trialConfirmButton, trialLayout,
          trialText1, trialText2, trialText5, trialTitle);
    }
    // The resource name, in package:id/name form, makes the error message name the view that could
    // not be found instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
