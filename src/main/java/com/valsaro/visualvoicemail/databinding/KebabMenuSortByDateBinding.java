/*
 * Binds the kebab_menu_sort_by_date layout to three public fields: the root ConstraintLayout, a
 * date icon and a title. The two inflate overloads differ only in whether a parent is supplied and
 * attached. Both delegate to bind, which rejects a tree missing either child.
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

public final class KebabMenuSortByDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonSortByDate;

  @NonNull
  public final TextView buttonSortByDateTitle;

  /**
   * Stores the four references without checks; bind is the only caller and validates them first.
   */
  private KebabMenuSortByDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonSortByDate,
      @NonNull TextView buttonSortByDateTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonSortByDate = buttonSortByDate;
    this.buttonSortByDateTitle = buttonSortByDateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuSortByDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuSortByDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false regardless of attachToParent. The flag is handled by the
    // addView call, so the method always returns the inflated root.
    View root = inflater.inflate(R.layout.kebab_menu_sort_by_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuSortByDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonSortByDate;
      // A null here means no view with this ID was found below rootView, not an error raised by
      // the lookup.
      ImageView buttonSortByDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByDate == null) {
        break missingId;
      }

      id = R.id.buttonSortByDateTitle;
      TextView buttonSortByDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByDateTitle == null) {
        break missingId;
      }

      return new KebabMenuSortByDateBinding((ConstraintLayout) rootView, buttonDrawerAccountLayout,
          buttonSortByDate, buttonSortByDateTitle);
    }
    // Reached only through break, so id holds whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
