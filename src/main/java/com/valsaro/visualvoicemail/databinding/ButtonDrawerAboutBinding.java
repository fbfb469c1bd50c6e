/*
 * Holds typed references to the about-button layout: a ConstraintLayout root with two ImageViews
 * and a TextView. Both inflate overloads end in bind, which looks up each child by id and either
 * builds the object through the private constructor or throws, naming the first id it failed to
 * find.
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

public final class ButtonDrawerAboutBinding implements ViewBinding {
  /**
   * Same object as buttonDrawerAboutLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerAboutChevron;

  @NonNull
  public final ImageView buttonDrawerAboutImage;

  @NonNull
  public final ConstraintLayout buttonDrawerAboutLayout;

  @NonNull
  public final TextView buttonDrawerAboutTitle;

  private ButtonDrawerAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerAboutChevron, @NonNull ImageView buttonDrawerAboutImage,
      @NonNull ConstraintLayout buttonDrawerAboutLayout, @NonNull TextView buttonDrawerAboutTitle) {
    this.rootView = rootView;
    this.buttonDrawerAboutChevron = buttonDrawerAboutChevron;
    this.buttonDrawerAboutImage = buttonDrawerAboutImage;
    this.buttonDrawerAboutLayout = buttonDrawerAboutLayout;
    this.buttonDrawerAboutTitle = buttonDrawerAboutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDrawerAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDrawerAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while the call returns the
    // inflated root itself, which bind needs; attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.button_drawer_about, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDrawerAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before searching, so after a break the variable names the absent view, and
    // the search order decides which one is reported when several are missing.
    missingId: {
      id = R.id.buttonDrawerAboutChevron;
      ImageView buttonDrawerAboutChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAboutChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerAboutImage;
      ImageView buttonDrawerAboutImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAboutImage == null) {
        break missingId;
      }

      // The root is used as this field without a lookup; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout buttonDrawerAboutLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerAboutTitle;
      TextView buttonDrawerAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAboutTitle == null) {
        break missingId;
      }

      return new ButtonDrawerAboutBinding((ConstraintLayout) rootView, buttonDrawerAboutChevron,
          buttonDrawerAboutImage, buttonDrawerAboutLayout, buttonDrawerAboutTitle);
    }
    // getResourceName gives the package, type and entry of the id, so the message names the exact
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
