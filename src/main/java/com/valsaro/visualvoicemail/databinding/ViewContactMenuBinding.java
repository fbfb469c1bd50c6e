/*
 * Binds the view-contact drawer entry: a ConstraintLayout root with an image and a title. bind
 * looks up the image and then the title by id, takes the root itself as buttonDrawerContactLayout,
 * and throws a NullPointerException naming the first missing child. Both inflate overloads end in
 * bind, so a layout lacking either child fails when it is inflated.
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

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ViewContactMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerContactImage;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerContactLayout;

  @NonNull
  public final TextView buttonDrawerContactTitle;

  private ViewContactMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerContactImage,
      @NonNull ConstraintLayout buttonDrawerContactLayout,
      @NonNull TextView buttonDrawerContactTitle) {
    this.rootView = rootView;
    this.buttonDrawerContactImage = buttonDrawerContactImage;
    this.buttonDrawerContactLayout = buttonDrawerContactLayout;
    this.buttonDrawerContactTitle = buttonDrawerContactTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; adding to it happens below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_contact_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonDrawerContactImage;
      ImageView buttonDrawerContactImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerContactImage == null) {
        break missingId;
      }

      // Taken from the root, not found by id, so id still holds the image id here; the next lookup
      // overwrites it before any later break.
      ConstraintLayout buttonDrawerContactLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerContactTitle;
      TextView buttonDrawerContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerContactTitle == null) {
        break missingId;
      }

      return new ViewContactMenuBinding((ConstraintLayout) rootView, buttonDrawerContactImage,
          buttonDrawerContactLayout, buttonDrawerContactTitle);
    }
    // For example, if the title is absent, id is R.id.buttonDrawerContactTitle and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
