/*
 * Wraps the download_menu layout: a ConstraintLayout root carrying an image and a title, exposed
 * both through getRoot and as buttonDrawerDownloadLayout. Construction always goes through bind,
 * directly or via inflate. bind checks the two required children and throws with the missing
 * view's resource name if either is absent.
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

public final class DownloadMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerDownloadImage;

  @NonNull
  public final ConstraintLayout buttonDrawerDownloadLayout;

  @NonNull
  public final TextView buttonDrawerDownloadTitle;

  private DownloadMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerDownloadImage,
      @NonNull ConstraintLayout buttonDrawerDownloadLayout,
      @NonNull TextView buttonDrawerDownloadTitle) {
    this.rootView = rootView;
    this.buttonDrawerDownloadImage = buttonDrawerDownloadImage;
    this.buttonDrawerDownloadLayout = buttonDrawerDownloadLayout;
    this.buttonDrawerDownloadTitle = buttonDrawerDownloadTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps the layout's root as the return value,
    // which bind needs. The parent still supplies layout params, and it receives the view only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.download_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The image is checked first, then the title. The layout field in between needs no check
    // because it is the root.
    missingId: {
      id = R.id.buttonDrawerDownloadImage;
      ImageView buttonDrawerDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerDownloadImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      // Missing children, by contrast, are reported through the exception below.
      ConstraintLayout buttonDrawerDownloadLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerDownloadTitle;
      TextView buttonDrawerDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerDownloadTitle == null) {
        break missingId;
      }

      return new DownloadMenuBinding((ConstraintLayout) rootView, buttonDrawerDownloadImage,
          buttonDrawerDownloadLayout, buttonDrawerDownloadTitle);
    }
    // Only reached via a break, so id is the image or title ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
