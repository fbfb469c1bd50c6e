/*
 * Wraps the share_voicemail_menu layout, a ConstraintLayout root holding an image and a title. The
 * inflate methods create the tree and pass it to bind, which can also be called with an existing
 * view. bind looks up the image, casts the root into buttonDrawerShareLayout, then looks up the
 * title, and only a complete set reaches the private constructor. buttonDrawerShareLayout and
 * rootView are the same object, and all fields are final and non-null.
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

public final class ShareVoicemailMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerShareImage;

  /**
   * Not a child: bind puts the cast root here, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerShareLayout;

  @NonNull
  public final TextView buttonDrawerShareTitle;

  /**
   * buttonDrawerShareLayout is passed separately even though it equals rootView; the parameter
   * order must match the field order.
   */
  private ShareVoicemailMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerShareImage,
      @NonNull ConstraintLayout buttonDrawerShareLayout,
      @NonNull TextView buttonDrawerShareTitle) {
    this.rootView = rootView;
    this.buttonDrawerShareImage = buttonDrawerShareImage;
    this.buttonDrawerShareLayout = buttonDrawerShareLayout;
    this.buttonDrawerShareTitle = buttonDrawerShareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareVoicemailMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareVoicemailMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflater layout params without attaching, because of the literal false; the
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.share_voicemail_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareVoicemailMenuBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // Order is image, then root cast, then title: if only buttonDrawerShareTitle is absent, the
    // message names that id.
    missingId: {
      id = R.id.buttonDrawerShareImage;
      ImageView buttonDrawerShareImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerShareImage == null) {
        break missingId;
      }

      // Because this cast sits between the two lookups, a root of the wrong type fails with
      // ClassCastException only after the image has been found.
      ConstraintLayout buttonDrawerShareLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerShareTitle;
      TextView buttonDrawerShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerShareTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as buttonDrawerShareLayout.
      return new ShareVoicemailMenuBinding((ConstraintLayout) rootView, buttonDrawerShareImage,
          buttonDrawerShareLayout, buttonDrawerShareTitle);
    }
    // The stored id becomes a readable resource name, e.g. "...:id/buttonDrawerShareImage", in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
