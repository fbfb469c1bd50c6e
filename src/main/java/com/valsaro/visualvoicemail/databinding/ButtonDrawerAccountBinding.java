/*
 * Holds typed references to the account-button layout: a ConstraintLayout root containing an inner
 * ConstraintLayout, two ImageViews and two TextViews for title and subtitle. Callers obtain it
 * through inflate or bind; inflate creates the views and hands the root to bind, which resolves
 * every child by id in a fixed order and fails fast with the resource name of the first one
 * absent.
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

public final class ButtonDrawerAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as buttonDrawerAccountLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerAccountChevron;

  @NonNull
  public final ImageView buttonDrawerAccountImage;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountInnerLayout;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final TextView buttonDrawerAccountSubtitle;

  @NonNull
  public final TextView buttonDrawerAccountTitle;

  private ButtonDrawerAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerAccountChevron, @NonNull ImageView buttonDrawerAccountImage,
      @NonNull ConstraintLayout buttonDrawerAccountInnerLayout,
      @NonNull ConstraintLayout buttonDrawerAccountLayout,
      @NonNull TextView buttonDrawerAccountSubtitle, @NonNull TextView buttonDrawerAccountTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountChevron = buttonDrawerAccountChevron;
    this.buttonDrawerAccountImage = buttonDrawerAccountImage;
    this.buttonDrawerAccountInnerLayout = buttonDrawerAccountInnerLayout;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonDrawerAccountSubtitle = buttonDrawerAccountSubtitle;
    this.buttonDrawerAccountTitle = buttonDrawerAccountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDrawerAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing supplies layout params for the root, and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDrawerAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root rather than the
    // parent, and bind receives the view it expects.
    View root = inflater.inflate(R.layout.button_drawer_account, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation; parent must not be null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDrawerAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Every lookup assigns id first, so breaking out leaves id on the view that could not be
    // found.
    missingId: {
      id = R.id.buttonDrawerAccountChevron;
      ImageView buttonDrawerAccountChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAccountChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerAccountImage;
      ImageView buttonDrawerAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAccountImage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerAccountInnerLayout;
      // Unlike the outer layout, the inner ConstraintLayout is a real child and must be present
      // under the root.
      ConstraintLayout buttonDrawerAccountInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAccountInnerLayout == null) {
        break missingId;
      }

      // The outer layout is the root itself, cast rather than looked up, and id is not updated
      // because no lookup can fail here.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerAccountSubtitle;
      TextView buttonDrawerAccountSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAccountSubtitle == null) {
        break missingId;
      }

      id = R.id.buttonDrawerAccountTitle;
      TextView buttonDrawerAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAccountTitle == null) {
        break missingId;
      }

      return new ButtonDrawerAccountBinding((ConstraintLayout) rootView, buttonDrawerAccountChevron,
          buttonDrawerAccountImage, buttonDrawerAccountInnerLayout, buttonDrawerAccountLayout,
          buttonDrawerAccountSubtitle, buttonDrawerAccountTitle);
    }
    // Only reached after a break; the resource name with package and type goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
