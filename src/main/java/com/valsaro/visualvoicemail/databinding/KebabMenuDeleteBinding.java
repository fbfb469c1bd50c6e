/*
 * Gives typed access to a layout built from a ConstraintLayout root holding a delete icon and its
 * title. Both inflate overloads end in bind, which finds each child by ID and throws a
 * NullPointerException with the resource name of the first one it cannot find. The root field and
 * buttonDrawerAccountLayout point to the same view.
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

public final class KebabMenuDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDelete;

  @NonNull
  public final TextView buttonDeleteTitle;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  private KebabMenuDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonDelete,
      @NonNull TextView buttonDeleteTitle, @NonNull ConstraintLayout buttonDrawerAccountLayout) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonDeleteTitle = buttonDeleteTitle;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when a parent is given; attaching happens in the next
    // step, so bind sees the new root rather than the parent.
    View root = inflater.inflate(R.layout.kebab_menu_delete, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, icon then title, and the first failure leaves its ID in id for
    // the error message after the block.
    missingId: {
      id = R.id.buttonDelete;
      ImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonDeleteTitle;
      TextView buttonDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteTitle == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root cast to ConstraintLayout; a root of
      // another type throws ClassCastException.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      return new KebabMenuDeleteBinding((ConstraintLayout) rootView, buttonDelete, buttonDeleteTitle,
          buttonDrawerAccountLayout);
    }
    // Reached only after a break, so id is the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
