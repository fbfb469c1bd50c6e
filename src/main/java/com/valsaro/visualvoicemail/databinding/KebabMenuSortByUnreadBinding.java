/*
 * Provides view references for the kebab_menu_sort_by_unread layout: its root ConstraintLayout, an
 * unread-sort icon and that icon's title. A binding comes either from inflate, which creates the
 * tree, or from bind, which takes an existing tree. Both leave the caller with a holder whose
 * child fields have been checked for null.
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

public final class KebabMenuSortByUnreadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the root again, so setting properties on it affects the same view that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonSortByUnread;

  @NonNull
  public final TextView buttonSortByUnreadTitle;

  private KebabMenuSortByUnreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonSortByUnread,
      @NonNull TextView buttonSortByUnreadTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonSortByUnread = buttonSortByUnread;
    this.buttonSortByUnreadTitle = buttonSortByUnreadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuSortByUnreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Handy when the caller attaches the view itself; the root then has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuSortByUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kebab_menu_sort_by_unread, parent, false);
    // Only when this flag is true is the new root added as the last child of parent; with false,
    // the caller must add it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuSortByUnreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A ClassCastException here comes before any ID check, so changing the layout's root type
      // fails differently from deleting a child.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonSortByUnread;
      ImageView buttonSortByUnread = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByUnread == null) {
        break missingId;
      }

      id = R.id.buttonSortByUnreadTitle;
      TextView buttonSortByUnreadTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByUnreadTitle == null) {
        break missingId;
      }

      return new KebabMenuSortByUnreadBinding((ConstraintLayout) rootView,
          buttonDrawerAccountLayout, buttonSortByUnread, buttonSortByUnreadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
