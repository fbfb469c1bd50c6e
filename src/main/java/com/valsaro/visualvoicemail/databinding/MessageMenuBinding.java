/*
 * Binds the message_menu layout, exposing its root ConstraintLayout, a message image and a message
 * title. The image is looked up first, the root is cast, then the title is looked up. Any null
 * lookup leaves the labeled block and reports that ID, and the two inflate methods reach this same
 * bind.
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

public final class MessageMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerMessageImage;

  /**
   * Another name for the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerMessageLayout;

  @NonNull
  public final TextView buttonDrawerMessageTitle;

  private MessageMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerMessageImage,
      @NonNull ConstraintLayout buttonDrawerMessageLayout,
      @NonNull TextView buttonDrawerMessageTitle) {
    this.rootView = rootView;
    this.buttonDrawerMessageImage = buttonDrawerMessageImage;
    this.buttonDrawerMessageLayout = buttonDrawerMessageLayout;
    this.buttonDrawerMessageTitle = buttonDrawerMessageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, yet the returned root is the new view
    // because attachToRoot is false here.
    View root = inflater.inflate(R.layout.message_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageMenuBinding bind(@NonNull View rootView) {
    int id;
    // The end of this block cannot be reached without a break, since its last statement returns.
    missingId: {
      id = R.id.buttonDrawerMessageImage;
      ImageView buttonDrawerMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerMessageImage == null) {
        break missingId;
      }

      ConstraintLayout buttonDrawerMessageLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerMessageTitle;
      TextView buttonDrawerMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerMessageTitle == null) {
        break missingId;
      }

      return new MessageMenuBinding((ConstraintLayout) rootView, buttonDrawerMessageImage,
          buttonDrawerMessageLayout, buttonDrawerMessageTitle);
    }
    // Example: with the image present and the title absent, the message names the full resource
    // name of R.id.buttonDrawerMessageTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
