/*
 * Holds typed views for the kebab_menu_mark_all_as_read layout: the root ConstraintLayout, exposed
 * under two names, plus an icon and a title. Construction goes only through bind, which the
 * inflate methods call after inflation. bind checks the icon first and the title second, and stops
 * at the first one missing.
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

public final class KebabMenuMarkAllAsReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of rootView; both names reach the same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonMarkAllAsRead;

  @NonNull
  public final TextView buttonMarkAllAsReadTitle;

  private KebabMenuMarkAllAsReadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonMarkAllAsRead,
      @NonNull TextView buttonMarkAllAsReadTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonMarkAllAsRead = buttonMarkAllAsRead;
    this.buttonMarkAllAsReadTitle = buttonMarkAllAsReadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuMarkAllAsReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuMarkAllAsReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added with addView after inflation, so the returned
    // binding's root is the new view, not parent.
    View root = inflater.inflate(R.layout.kebab_menu_mark_all_as_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuMarkAllAsReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonMarkAllAsRead;
      // The lookup returns null rather than throwing when no view carries the ID, which is why
      // each result is tested before the next step.
      ImageView buttonMarkAllAsRead = ViewBindings.findChildViewById(rootView, id);
      if (buttonMarkAllAsRead == null) {
        break missingId;
      }

      id = R.id.buttonMarkAllAsReadTitle;
      TextView buttonMarkAllAsReadTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonMarkAllAsReadTitle == null) {
        break missingId;
      }

      return new KebabMenuMarkAllAsReadBinding((ConstraintLayout) rootView,
          buttonDrawerAccountLayout, buttonMarkAllAsRead, buttonMarkAllAsReadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a layout that lacks a required child, so callers see the
    // failure at bind time instead of on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
