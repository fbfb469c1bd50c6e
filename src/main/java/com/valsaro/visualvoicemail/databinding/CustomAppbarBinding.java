/*
 * Holds typed references to the custom_appbar layout: its ConstraintLayout root, also exposed as
 * appBarLayout, and the MaterialToolbar inside it. The two inflate overloads both end in bind.
 * bind is where the fields are resolved, and it throws if the toolbar ID is not found under the
 * root.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.valsaro.visualvoicemail.R;

public final class CustomAppbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  private CustomAppbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBarLayout, @NonNull MaterialToolbar materialToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.materialToolbar = materialToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while
    // inflate still returns this layout's root, which is what bind expects. The optional attach
    // follows.
    View root = inflater.inflate(R.layout.custom_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAppbarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed because appBarLayout is the root. The cast throws if the layout's root
      // is some other view type.
      ConstraintLayout appBarLayout = (ConstraintLayout) rootView;

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      return new CustomAppbarBinding((ConstraintLayout) rootView, appBarLayout, materialToolbar);
    }
    // This is only reached by the break, when materialToolbar was null, so id holds the toolbar's
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
