/*
 * Wraps the menu_header layout, whose root is an AppBarToolbar, in a holder with no child views.
 * bind needs only the root, so it has no ID lookups and no missing-ID path.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public final class MenuHeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarToolbar rootView;

  /**
   * The same object as rootView, exposed publicly.
   */
  @NonNull
  public final AppBarToolbar menuHeaderLayout;

  private MenuHeaderBinding(@NonNull AppBarToolbar rootView,
      @NonNull AppBarToolbar menuHeaderLayout) {
    this.rootView = rootView;
    this.menuHeaderLayout = menuHeaderLayout;
  }

  @Override
  @NonNull
  public AppBarToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    // The explicit check matters because casting null to AppBarToolbar succeeds in Java, so
    // without it a null root would produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an AppBarToolbar.
    AppBarToolbar menuHeaderLayout = (AppBarToolbar) rootView;

    return new MenuHeaderBinding((AppBarToolbar) rootView, menuHeaderLayout);
  }
}
