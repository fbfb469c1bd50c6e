/*
 * Wraps a layout whose root view is itself an AppBarToolbar. inflate creates the view unattached,
 * adds it to the parent when asked and passes it to bind, which casts the root so that rootView
 * and rightMenuToolbar are the same object.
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

public final class InboxRightMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarToolbar rootView;

  @NonNull
  public final AppBarToolbar rightMenuToolbar;

  private InboxRightMenuHeaderBinding(@NonNull AppBarToolbar rootView,
      @NonNull AppBarToolbar rightMenuToolbar) {
    this.rootView = rootView;
    this.rightMenuToolbar = rightMenuToolbar;
  }

  @Override
  @NonNull
  public AppBarToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxRightMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxRightMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_right_menu_header, parent, false);
    // Passing true with a null parent throws a NullPointerException here; the one-argument
    // overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxRightMenuHeaderBinding bind(@NonNull View rootView) {
    // The explicit check fails with the argument's name instead of failing later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an AppBarToolbar.
    AppBarToolbar rightMenuToolbar = (AppBarToolbar) rootView;

    return new InboxRightMenuHeaderBinding((AppBarToolbar) rootView, rightMenuToolbar);
  }
}
