/*
 * Gives typed access to the kebab_menu_share layout: a root ConstraintLayout, a share icon and its
 * title. inflate creates the view tree and hands it to bind. bind can also be called directly on a
 * view already in the hierarchy, and the same ID checks run in both cases.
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

public final class KebabMenuShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final TextView buttonShareTitle;

  /**
   * Private, so instances come only from bind, after its null checks on both children.
   */
  private KebabMenuShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonShare,
      @NonNull TextView buttonShareTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonShare = buttonShare;
    this.buttonShareTitle = buttonShareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kebab_menu_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This field comes from casting the root rather than from a searched child, so it can never
      // be the cause of the missing-ID exception.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.buttonShareTitle;
      TextView buttonShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareTitle == null) {
        break missingId;
      }

      return new KebabMenuShareBinding((ConstraintLayout) rootView, buttonDrawerAccountLayout,
          buttonShare, buttonShareTitle);
    }
    // Example: on a view whose buttonShare is absent, id is still R.id.buttonShare, and the
    // message reads the prefix followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
