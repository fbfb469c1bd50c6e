/*
 * Holds typed references to the thirteen views of the fragment_prepaid_upgrade_dialog layout, with
 * the same flow as the other plain view bindings. inflate loads the layout, optionally adds it to
 * a parent, and hands the root to bind. bind resolves each child by ID in a fixed order and
 * constructs the holder only when every lookup succeeds. If any view is absent, no holder is
 * created and a NullPointerException names the first absent view in lookup order. The root view
 * must be a NestedScrollView for the final cast to succeed.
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

public final class FragmentPrepaidUpgradeDialogBinding {
  /**
   * Root of the inflated layout; both root getters return this same reference.
   */
  private final NestedScrollView rootView;

  public final Button callCustomerCare;

  public final Button close;

  public final ConstraintLayout premiumFeaturesContent;

  public final TextView trialAdImage;

  public final ConstraintLayout trialLayout;

  public final TextView trialText1;

  public final TextView trialText10;

  public final TextView trialText11;

  public final TextView trialText4;

  public final TextView trialText6;

  public final TextView trialText7;

  public final TextView trialText8;

  public final ImageView trialTitle;

  private FragmentPrepaidUpgradeDialogBinding(NestedScrollView rootView,
      Button callCustomerCare, Button close,
      ConstraintLayout premiumFeaturesContent, TextView trialAdImage,
      ConstraintLayout trialLayout, TextView trialText1,
      TextView trialText10, TextView trialText11, TextView trialText4,
      TextView trialText6, TextView trialText7, TextView trialText8,
      ImageView trialTitle) {
    this.rootView = rootView;
    this.callCustomerCare = callCustomerCare;
    this.close = close;
    this.premiumFeaturesContent = premiumFeaturesContent;
    this.trialAdImage = trialAdImage;
    this.trialLayout = trialLayout;
    this.trialText1 = trialText1;
    this.trialText10 = trialText10;
    this.trialText11 = trialText11;
    this.trialText4 = trialText4;
    this.trialText6 = trialText6;
    this.trialText7 = trialText7;
    this.trialText8 = trialText8;
    this.trialTitle = trialTitle;
  }

  /**
   * Returns the root typed as View; it is the same instance getRootScrollView returns.
   */
  public View getRoot() {
    return getRootScrollView();
  }

  public NestedScrollView getRootScrollView() {
    return rootView;
  }

  public static FragmentPrepaidUpgradeDialogBinding inflate(LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  public static FragmentPrepaidUpgradeDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the call returns the layout root rather than
    // parent; the parent argument only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_prepaid_upgrade_dialog, parent, false);
    if (attachToParent) {
      // Attachment is done by hand so bind still receives the layout root; a null parent with
      // attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPrepaidUpgradeDialogBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // The lookup order decides which view is reported when several are missing. trialText10 and
    // trialText11 are checked before trialText4, so if trialText10 and trialText4 are both absent,
    // the error names trialText10.
    missingId: {
      id = R.id.callCustomerCare;
      Button callCustomerCare = ViewBindings.findChildViewById(rootView, id);
      if (callCustomerCare == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.premiumFeaturesContent;
      ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(rootView, id);
      if (premiumFeaturesContent == null) {
        break missingId;
      }

      id = R.id.trialAdImage;
      TextView trialAdImage = ViewBindings.findChildViewById(rootView, id);
      if (trialAdImage == null) {
        break missingId;
      }

      id = R.id.trialLayout;
      ConstraintLayout trialLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialLayout == null) {
        break missingId;
      }

      id = R.id.trialText1;
      TextView trialText1 = ViewBindings.findChildViewById(rootView, id);
      if (trialText1 == null) {
        break missingId;
      }

      id = R.id.trialText10;
      TextView trialText10 = ViewBindings.findChildViewById(rootView, id);
      if (trialText10 == null) {
        break missingId;
      }

      id = R.id.trialText11;
      TextView trialText11 = ViewBindings.findChildViewById(rootView, id);
      if (trialText11 == null) {
        break missingId;
      }

      id = R.id.trialText4;
      TextView trialText4 = ViewBindings.findChildViewById(rootView, id);
      if (trialText4 == null) {
        break missingId;
      }

      id = R.id.trialText6;
      TextView trialText6 = ViewBindings.findChildViewById(rootView, id);
      if (trialText6 == null) {
        break missingId;
      }

      id = R.id.trialText7;
      TextView trialText7 = ViewBindings.findChildViewById(rootView, id);
      if (trialText7 == null) {
        break missingId;
      }

      id = R.id.trialText8;
      TextView trialText8 = ViewBindings.findChildViewById(rootView, id);
      if (trialText8 == null) {
        break missingId;
      }

      id = R.id.trialTitle;
      ImageView trialTitle = ViewBindings.findChildViewById(rootView, id);
      if (trialTitle == null) {
        break missingId;
      }

      // Every one of the thirteen views was found, so the holder is built. The root cast throws
      // ClassCastException if the layout root is some other type.
      return new FragmentPrepaidUpgradeDialogBinding((NestedScrollView) rootView, callCustomerCare,
          close, premiumFeaturesContent, trialAdImage, trialLayout, trialText1, trialText10,
          trialText11, trialText4, trialText6, trialText7, trialText8, trialTitle);
    }
    // id holds the ID of the lookup that failed, because each step assigns id before searching.
    // For example, a missing trialTitle leaves id equal to R.id.trialTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so it ends in id/trialTitle
    // in that example.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
