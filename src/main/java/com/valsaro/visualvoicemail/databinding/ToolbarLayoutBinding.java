/*
 * Inflates or wraps the toolbar layout, whose root view is itself the AppBarToolbar, and exposes
 * that one view both as the root and as appToolbar; both inflate overloads end in bind.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public final class ToolbarLayoutBinding {
  @NonNull
  private final AppBarToolbar rootView;

  @NonNull
  public final AppBarToolbar appToolbar;

  private ToolbarLayoutBinding(@NonNull AppBarToolbar rootView, @NonNull AppBarToolbar appToolbar) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
  }

  @NonNull
  public AppBarToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: the cast throws ClassCastException if the root is not an
    // AppBarToolbar, and both fields then hold the same object.
    AppBarToolbar appToolbar = (AppBarToolbar) rootView;

    return new ToolbarLayoutBinding((AppBarToolbar) rootView, appToolbar);
  }
}
