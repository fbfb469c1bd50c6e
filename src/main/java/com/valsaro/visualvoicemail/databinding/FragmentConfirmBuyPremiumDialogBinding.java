/*
 * Holds direct references to a dialog layout's root NestedScrollView and five child views, each
 * found once by id. Callers either inflate the layout, and both inflate methods end in bind, or
 * call bind on a view that is already inflated. bind checks each id in turn and fails on the first
 * that is absent, so a returned binding has every field non-null.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentConfirmBuyPremiumDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout acceptedTrialLayout;

  @NonNull
  public final Button confirmPremiumDialogButton;

  @NonNull
  public final Button confirmPremiumDialogCancelButton;

  @NonNull
  public final TextView confirmPremiumDialogText1;

  @NonNull
  public final TextView confirmPremiumDialogTitle;

  private FragmentConfirmBuyPremiumDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout acceptedTrialLayout, @NonNull Button confirmPremiumDialogButton,
      @NonNull Button confirmPremiumDialogCancelButton, @NonNull TextView confirmPremiumDialogText1,
      @NonNull TextView confirmPremiumDialogTitle) {
    this.rootView = rootView;
    this.acceptedTrialLayout = acceptedTrialLayout;
    this.confirmPremiumDialogButton = confirmPremiumDialogButton;
    this.confirmPremiumDialogCancelButton = confirmPremiumDialogCancelButton;
    this.confirmPremiumDialogText1 = confirmPremiumDialogText1;
    this.confirmPremiumDialogTitle = confirmPremiumDialogTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmBuyPremiumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view itself when asked. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentConfirmBuyPremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_buy_premium_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labeled block past the constructor call, with id still
   * holding the missing view's id; that id is turned into its resource name for the exception
   * message.
   */
  @NonNull
  public static FragmentConfirmBuyPremiumDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptedTrialLayout;
      ConstraintLayout acceptedTrialLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialLayout == null) {
        break missingId;
      }

      id = R.id.confirmPremiumDialogButton;
      Button confirmPremiumDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmPremiumDialogButton == null) {
        break missingId;
      }

      id = R.id.confirmPremiumDialogCancelButton;
      Button confirmPremiumDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmPremiumDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.confirmPremiumDialogText1;
      TextView confirmPremiumDialogText1 = ViewBindings.findChildViewById(rootView, id);
      if (confirmPremiumDialogText1 == null) {
        break missingId;
      }

      id = R.id.confirmPremiumDialogTitle;
      TextView confirmPremiumDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPremiumDialogTitle == null) {
        break missingId;
      }

      // Casts the root to NestedScrollView; a root of any other type throws ClassCastException.
      return new FragmentConfirmBuyPremiumDialogBinding((NestedScrollView) rootView,
          acceptedTrialLayout, confirmPremiumDialogButton, confirmPremiumDialogCancelButton,
          confirmPremiumDialogText1, confirmPremiumDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
