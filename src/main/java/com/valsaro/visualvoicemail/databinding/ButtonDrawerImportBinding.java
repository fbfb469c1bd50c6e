/*
 * Holds typed references to the import-button layout: a ConstraintLayout root that contains an
 * inner ConstraintLayout, chevron and image ImageViews, and title and subtitle TextViews. inflate
 * inflates without attaching and then calls bind, or bind is used on an existing view; bind looks
 * up five children by id in a fixed order, reuses the root as the outer layout field, and throws
 * naming the first missing id.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ButtonDrawerImportBinding implements ViewBinding {
  /**
   * The same object as buttonDrawerImportLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerImportChevron;

  @NonNull
  public final ImageView buttonDrawerImportImage;

  @NonNull
  public final ConstraintLayout buttonDrawerImportInnerLayout;

  @NonNull
  public final ConstraintLayout buttonDrawerImportLayout;

  @NonNull
  public final TextView buttonDrawerImportSubtitle;

  @NonNull
  public final TextView buttonDrawerImportTitle;

  private ButtonDrawerImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerImportChevron, @NonNull ImageView buttonDrawerImportImage,
      @NonNull ConstraintLayout buttonDrawerImportInnerLayout,
      @NonNull ConstraintLayout buttonDrawerImportLayout,
      @NonNull TextView buttonDrawerImportSubtitle, @NonNull TextView buttonDrawerImportTitle) {
    this.rootView = rootView;
    this.buttonDrawerImportChevron = buttonDrawerImportChevron;
    this.buttonDrawerImportImage = buttonDrawerImportImage;
    this.buttonDrawerImportInnerLayout = buttonDrawerImportInnerLayout;
    this.buttonDrawerImportLayout = buttonDrawerImportLayout;
    this.buttonDrawerImportSubtitle = buttonDrawerImportSubtitle;
    this.buttonDrawerImportTitle = buttonDrawerImportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDrawerImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDrawerImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the inflated root, not the parent, so bind gets the
    // layout's own view.
    View root = inflater.inflate(R.layout.button_drawer_import, parent, false);
    // addView is called on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDrawerImportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // When several views are absent, only the first in this order is reported, since the block is
    // left at the first null.
    missingId: {
      id = R.id.buttonDrawerImportChevron;
      ImageView buttonDrawerImportChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerImportChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerImportImage;
      ImageView buttonDrawerImportImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerImportImage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerImportInnerLayout;
      ConstraintLayout buttonDrawerImportInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerImportInnerLayout == null) {
        break missingId;
      }

      // The root is taken as the outer layout without a lookup and id is left unchanged, since
      // this step cannot break out.
      ConstraintLayout buttonDrawerImportLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerImportSubtitle;
      TextView buttonDrawerImportSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerImportSubtitle == null) {
        break missingId;
      }

      id = R.id.buttonDrawerImportTitle;
      TextView buttonDrawerImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerImportTitle == null) {
        break missingId;
      }

      return new ButtonDrawerImportBinding((ConstraintLayout) rootView, buttonDrawerImportChevron,
          buttonDrawerImportImage, buttonDrawerImportInnerLayout, buttonDrawerImportLayout,
          buttonDrawerImportSubtitle, buttonDrawerImportTitle);
    }
    // id still holds the value of the failed lookup; getResourceName turns it into the
    // package-qualified entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
