/*
 * Wraps the mark_as_unread_menu layout with references to its root ConstraintLayout, an unread
 * image and a title. bind checks the image, then casts the root, then checks the title, and builds
 * the holder only when all three succeed. inflate feeds freshly inflated views into the same path.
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

public final class MarkAsUnreadMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerUnreadImage;

  /**
   * The root view under a second name; bind fills it from the cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerUnreadLayout;

  @NonNull
  public final TextView buttonDrawerUnreadTitle;

  /**
   * The argument order is root, image, layout, title, matching the bind call below.
   */
  private MarkAsUnreadMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerUnreadImage,
      @NonNull ConstraintLayout buttonDrawerUnreadLayout,
      @NonNull TextView buttonDrawerUnreadTitle) {
    this.rootView = rootView;
    this.buttonDrawerUnreadImage = buttonDrawerUnreadImage;
    this.buttonDrawerUnreadLayout = buttonDrawerUnreadLayout;
    this.buttonDrawerUnreadTitle = buttonDrawerUnreadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkAsUnreadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkAsUnreadMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses R.layout.mark_as_unread_menu. Changing its root type or removing either ID breaks bind
    // at runtime, not at compile time.
    View root = inflater.inflate(R.layout.mark_as_unread_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkAsUnreadMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonDrawerUnreadImage;
      ImageView buttonDrawerUnreadImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerUnreadImage == null) {
        break missingId;
      }

      // Sits between the two lookups, so a missing image is reported before the root type is
      // checked, and a wrong root type is reported only after the image was found.
      ConstraintLayout buttonDrawerUnreadLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerUnreadTitle;
      TextView buttonDrawerUnreadTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerUnreadTitle == null) {
        break missingId;
      }

      return new MarkAsUnreadMenuBinding((ConstraintLayout) rootView, buttonDrawerUnreadImage,
          buttonDrawerUnreadLayout, buttonDrawerUnreadTitle);
    }
    // If the title is missing, id is R.id.buttonDrawerUnreadTitle at this point and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
