/*
 * Binds the greeting delete dialog layout by locating its title, message text, and cancel and
 * confirm buttons under a ConstraintLayout root. inflate builds the views from
 * fragment_greeting_delete_dialog and passes the root to bind. bind checks every required child
 * and throws if one is absent.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * A view binding object that holds references to the layout's views.
 */
public final class FragmentGreetingDeleteDialogBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button greetingDeleteCancelButton;

  @NonNull
  public final Button greetingDeleteConfirmButton;

  /**
   * This is the same object as rootView, not a child, so getRoot and this field return one view.
   */
  @NonNull
  public final ConstraintLayout greetingDeleteDialog;

  @NonNull
  public final TextView greetingDeleteText;

  @NonNull
  public final TextView greetingDeleteTitle;

  private FragmentGreetingDeleteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button greetingDeleteCancelButton, @NonNull Button greetingDeleteConfirmButton,
      @NonNull ConstraintLayout greetingDeleteDialog, @NonNull TextView greetingDeleteText,
      @NonNull TextView greetingDeleteTitle) {
    this.rootView = rootView;
    this.greetingDeleteCancelButton = greetingDeleteCancelButton;
    this.greetingDeleteConfirmButton = greetingDeleteConfirmButton;
    this.greetingDeleteDialog = greetingDeleteDialog;
    this.greetingDeleteText = greetingDeleteText;
    this.greetingDeleteTitle = greetingDeleteTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGreetingDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGreetingDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens next, so the binding is built
    // from the layout root. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_greeting_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGreetingDeleteDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing child, and id still holds that child's id so
    // the error after the block can name it.
    missingId: {
      id = R.id.greetingDeleteCancelButton;
      Button greetingDeleteCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (greetingDeleteCancelButton == null) {
        break missingId;
      }

      id = R.id.greetingDeleteConfirmButton;
      Button greetingDeleteConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (greetingDeleteConfirmButton == null) {
        break missingId;
      }

      // No lookup is needed because the dialog container is the root itself. If the root is some
      // other type, this cast fails with a ClassCastException.
      ConstraintLayout greetingDeleteDialog = (ConstraintLayout) rootView;

      id = R.id.greetingDeleteText;
      TextView greetingDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (greetingDeleteText == null) {
        break missingId;
      }

      id = R.id.greetingDeleteTitle;
      TextView greetingDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (greetingDeleteTitle == null) {
        break missingId;
      }

      return new FragmentGreetingDeleteDialogBinding((ConstraintLayout) rootView,
          greetingDeleteCancelButton, greetingDeleteConfirmButton, greetingDeleteDialog,
          greetingDeleteText, greetingDeleteTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
