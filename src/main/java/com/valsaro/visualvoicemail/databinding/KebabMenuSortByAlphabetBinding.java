/*
 * Wraps the kebab_menu_sort_by_alphabet layout as a holder for its root ConstraintLayout, a
 * sort-by-alphabet icon and a title. The root is cast once for two fields, then the icon and title
 * are looked up in that order. The holder is built only after both are found, and it cannot change
 * afterwards because every field is final.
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

public final class KebabMenuSortByAlphabetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root cast in bind; it is the same reference that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonSortByAlphabet;

  @NonNull
  public final TextView buttonSortByAlphabetTitle;

  private KebabMenuSortByAlphabetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonSortByAlphabet,
      @NonNull TextView buttonSortByAlphabetTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonSortByAlphabet = buttonSortByAlphabet;
    this.buttonSortByAlphabetTitle = buttonSortByAlphabetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private root, typed as ConstraintLayout rather than plain View.
    return rootView;
  }

  @NonNull
  public static KebabMenuSortByAlphabetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuSortByAlphabetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.kebab_menu_sort_by_alphabet must have a ConstraintLayout root that contains both
    // required IDs, or bind below throws.
    View root = inflater.inflate(R.layout.kebab_menu_sort_by_alphabet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuSortByAlphabetBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so it keeps its value after the break and can be
    // resolved to a name once the block ends.
    missingId: {
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonSortByAlphabet;
      ImageView buttonSortByAlphabet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByAlphabet == null) {
        break missingId;
      }

      id = R.id.buttonSortByAlphabetTitle;
      TextView buttonSortByAlphabetTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortByAlphabetTitle == null) {
        break missingId;
      }

      return new KebabMenuSortByAlphabetBinding((ConstraintLayout) rootView,
          buttonDrawerAccountLayout, buttonSortByAlphabet, buttonSortByAlphabetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
