/*
 * Wraps the progress_dialog_end_trial layout, whose root is a LinearLayout, and keeps direct
 * references to its TextView and ProgressBar. Callers either inflate the layout through one of the
 * two inflate methods or pass an already inflated view to bind. Both routes end in bind, which
 * looks up each required child by id before the private constructor stores it. Every field is
 * final and non-null once an instance exists, and the class holds no other state.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ProgressDialogEndTrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView premiumFeaturesImage;

  @NonNull
  public final ProgressBar progressBarEndTrial;

  private ProgressDialogEndTrialBinding(@NonNull LinearLayout rootView,
      @NonNull TextView premiumFeaturesImage, @NonNull ProgressBar progressBarEndTrial) {
    this.rootView = rootView;
    this.premiumFeaturesImage = premiumFeaturesImage;
    this.progressBarEndTrial = progressBarEndTrial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogEndTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: with no parent, the inflater has no container from which
    // to take layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogEndTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while the literal false keeps
    // attaching as a separate step below; attachToParent true therefore needs a non-null parent,
    // or addView throws.
    View root = inflater.inflate(R.layout.progress_dialog_end_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogEndTrialBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // Children are checked in field order: if premiumFeaturesImage is found but
    // progressBarEndTrial is not, the exception names progressBarEndTrial.
    missingId: {
      id = R.id.premiumFeaturesImage;
      TextView premiumFeaturesImage = ViewBindings.findChildViewById(rootView, id);
      if (premiumFeaturesImage == null) {
        break missingId;
      }

      id = R.id.progressBarEndTrial;
      ProgressBar progressBarEndTrial = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEndTrial == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even though both
      // children were found.
      return new ProgressDialogEndTrialBinding((LinearLayout) rootView, premiumFeaturesImage,
          progressBarEndTrial);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // like "...:id/progressBarEndTrial".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
