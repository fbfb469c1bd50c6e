/*
 * Binds the dialog_not_found_error layout: a ConstraintLayout root, exposed as
 * greetingDeleteDialog, holding an image, a title, a message text, and cancel and retry buttons.
 * bind resolves each child by ID in a fixed order and stops at the first one missing. As a result,
 * a layout that drops or renames one of these IDs fails at bind time instead of leaving a null
 * field for later code. Callers get an instance from inflate or bind and then read the public
 * fields directly.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class DialogNotFoundErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout greetingDeleteDialog;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button notFoundCancelButton;

  @NonNull
  public final Button notFoundRetryButton;

  @NonNull
  public final TextView notFoundText;

  @NonNull
  public final TextView notFoundTitle;

  private DialogNotFoundErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout greetingDeleteDialog, @NonNull ImageView imageView,
      @NonNull Button notFoundCancelButton, @NonNull Button notFoundRetryButton,
      @NonNull TextView notFoundText, @NonNull TextView notFoundTitle) {
    this.rootView = rootView;
    this.greetingDeleteDialog = greetingDeleteDialog;
    this.imageView = imageView;
    this.notFoundCancelButton = notFoundCancelButton;
    this.notFoundRetryButton = notFoundRetryButton;
    this.notFoundText = notFoundText;
    this.notFoundTitle = notFoundTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotFoundErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotFoundErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching inside inflate would make it return the
    // parent instead of the dialog root that bind needs.
    View root = inflater.inflate(R.layout.dialog_not_found_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotFoundErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in the order image, cancel, retry, text, title. If several views are missing,
    // only the first in this order is reported.
    missingId: {
      ConstraintLayout greetingDeleteDialog = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.notFoundCancelButton;
      Button notFoundCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (notFoundCancelButton == null) {
        break missingId;
      }

      id = R.id.notFoundRetryButton;
      Button notFoundRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (notFoundRetryButton == null) {
        break missingId;
      }

      id = R.id.notFoundText;
      TextView notFoundText = ViewBindings.findChildViewById(rootView, id);
      if (notFoundText == null) {
        break missingId;
      }

      id = R.id.notFoundTitle;
      TextView notFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (notFoundTitle == null) {
        break missingId;
      }

      return new DialogNotFoundErrorBinding((ConstraintLayout) rootView, greetingDeleteDialog,
          imageView, notFoundCancelButton, notFoundRetryButton, notFoundText, notFoundTitle);
    }
    // getResourceName gives the package-qualified entry name, in the form
    // <package>:id/notFoundTitle. That lets the message identify the view rather than show a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
