/*
 * View binding for the premium error dialog layout that finds six child views under a
 * NestedScrollView root and exposes them as final fields. It has no variables, observers or
 * rebinding. inflate inflates the layout and hands the root to bind, which looks up each required
 * id in turn and builds the binding only when every view is present.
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
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentPremErrorDialogBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; the child view fields are all found beneath it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button callCustomerCare;

  @NonNull
  public final Button errorCancelButton;

  @NonNull
  public final TextView premiumFailureDialogTitle;

  @NonNull
  public final TextView premiumFeaturesImage;

  @NonNull
  public final ConstraintLayout trialLayout;

  @NonNull
  public final ImageView trialTitle;

  private FragmentPremErrorDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull Button callCustomerCare, @NonNull Button errorCancelButton,
      @NonNull TextView premiumFailureDialogTitle, @NonNull TextView premiumFeaturesImage,
      @NonNull ConstraintLayout trialLayout, @NonNull ImageView trialTitle) {
    this.rootView = rootView;
    this.callCustomerCare = callCustomerCare;
    this.errorCancelButton = errorCancelButton;
    this.premiumFailureDialogTitle = premiumFailureDialogTitle;
    this.premiumFeaturesImage = premiumFeaturesImage;
    this.trialLayout = trialLayout;
    this.trialTitle = trialTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; the root is added to the parent afterwards only when requested.
    View root = inflater.inflate(R.layout.fragment_prem_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremErrorDialogBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each lookup records its id first, so a break at the first missing view
    // leaves id naming that view for the error below.
    missingId: {
      id = R.id.callCustomerCare;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has this id.
      Button callCustomerCare = ViewBindings.findChildViewById(rootView, R.id.callCustomerCare);
      if (callCustomerCare == null) {
        break missingId;
      }

      id = R.id.errorCancelButton;
      Button errorCancelButton = ViewBindings.findChildViewById(rootView, R.id.errorCancelButton);
      if (errorCancelButton == null) {
        break missingId;
      }

      id = R.id.premiumFailureDialogTitle;
      TextView premiumFailureDialogTitle = ViewBindings.findChildViewById(rootView, R.id.premiumFailureDialogTitle);
      if (premiumFailureDialogTitle == null) {
        break missingId;
      }

      id = R.id.premiumFeaturesImage;
      TextView premiumFeaturesImage = ViewBindings.findChildViewById(rootView, R.id.premiumFeaturesImage);
      if (premiumFeaturesImage == null) {
        break missingId;
      }

      id = R.id.trialLayout;
      ConstraintLayout trialLayout = ViewBindings.findChildViewById(rootView, R.id.trialLayout);
      if (trialLayout == null) {
        break missingId;
      }

      id = R.id.trialTitle;
      ImageView trialTitle = ViewBindings.findChildViewById(rootView, R.id.trialTitle);
      if (trialTitle == null) {
        break missingId;
      }

      // The cast assumes rootView is the NestedScrollView root of this layout; any other view type
      // throws ClassCastException.
      return new FragmentPremErrorDialogBinding((NestedScrollView) rootView, callCustomerCare,
          errorCancelButton, premiumFailureDialogTitle, premiumFeaturesImage, trialLayout,
          trialTitle);
    }
    // getResourceName turns the id into its full resource name, for example the callCustomerCare
    // entry when that button is absent, which makes the exception message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
