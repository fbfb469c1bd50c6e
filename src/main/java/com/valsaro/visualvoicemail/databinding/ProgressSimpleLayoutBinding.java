/*
 * Wraps progress_simple_layout and exposes only its FrameLayout root; no child is looked up, so
 * bind reduces to a null check and a cast.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valsaro.visualvoicemail.R;

public final class ProgressSimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ProgressSimpleLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; an attachToParent of true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.progress_simple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSimpleLayoutBinding bind(@NonNull View rootView) {
    // With no children to resolve, a null root is the only missing view this method reports, as a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ProgressSimpleLayoutBinding((FrameLayout) rootView);
  }
}
