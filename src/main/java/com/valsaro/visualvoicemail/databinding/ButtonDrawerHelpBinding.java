/*
 * Holds typed references to the help-button layout: a ConstraintLayout root with an inner
 * ConstraintLayout, a chevron and an image ImageView, and a title TextView. inflate builds the
 * views and passes the root to bind, which resolves the four children by id, casts the root for
 * the outer layout field, and throws with the missing id's resource name if any child is absent.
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

public final class ButtonDrawerHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerHelpChevron;

  @NonNull
  public final ImageView buttonDrawerHelpImage;

  @NonNull
  public final ConstraintLayout buttonDrawerHelpInnerLayout;

  /**
   * Refers to the root, not a child; it equals rootView.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerHelpLayout;

  @NonNull
  public final TextView buttonDrawerHelpTitle;

  private ButtonDrawerHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerHelpChevron, @NonNull ImageView buttonDrawerHelpImage,
      @NonNull ConstraintLayout buttonDrawerHelpInnerLayout,
      @NonNull ConstraintLayout buttonDrawerHelpLayout, @NonNull TextView buttonDrawerHelpTitle) {
    this.rootView = rootView;
    this.buttonDrawerHelpChevron = buttonDrawerHelpChevron;
    this.buttonDrawerHelpImage = buttonDrawerHelpImage;
    this.buttonDrawerHelpInnerLayout = buttonDrawerHelpInnerLayout;
    this.buttonDrawerHelpLayout = buttonDrawerHelpLayout;
    this.buttonDrawerHelpTitle = buttonDrawerHelpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDrawerHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDrawerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root; with true, LayoutInflater would
    // return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.button_drawer_help, parent, false);
    // Requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDrawerHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is set before each search so the exception can name the view that was missing when the
    // block is left early.
    missingId: {
      id = R.id.buttonDrawerHelpChevron;
      ImageView buttonDrawerHelpChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerHelpChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerHelpImage;
      ImageView buttonDrawerHelpImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerHelpImage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerHelpInnerLayout;
      ConstraintLayout buttonDrawerHelpInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerHelpInnerLayout == null) {
        break missingId;
      }

      // A cast of the root; a root of any other type fails here with ClassCastException.
      ConstraintLayout buttonDrawerHelpLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerHelpTitle;
      TextView buttonDrawerHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerHelpTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views.
      return new ButtonDrawerHelpBinding((ConstraintLayout) rootView, buttonDrawerHelpChevron,
          buttonDrawerHelpImage, buttonDrawerHelpInnerLayout, buttonDrawerHelpLayout,
          buttonDrawerHelpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
