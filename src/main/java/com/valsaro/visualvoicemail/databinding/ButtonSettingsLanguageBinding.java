/*
 * Holds typed references to a language settings button layout: a ConstraintLayout root containing
 * two TextViews and two ImageViews. inflate creates the views and hands the root to bind, which
 * finds the four children by id in a fixed order, reuses the root as the layout field, and throws
 * with the resource name of the first child it cannot find.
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

public final class ButtonSettingsLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate TextView from buttonDrawerLanguageTitle; both are required children of the root.
   */
  @NonNull
  public final TextView buttonDrawerLanguage;

  @NonNull
  public final ImageView buttonDrawerLanguageChevron;

  @NonNull
  public final ImageView buttonDrawerLanguageImage;

  /**
   * Not a child: bind fills this with the root, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerLanguageLayout;

  @NonNull
  public final TextView buttonDrawerLanguageTitle;

  private ButtonSettingsLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonDrawerLanguage, @NonNull ImageView buttonDrawerLanguageChevron,
      @NonNull ImageView buttonDrawerLanguageImage,
      @NonNull ConstraintLayout buttonDrawerLanguageLayout,
      @NonNull TextView buttonDrawerLanguageTitle) {
    this.rootView = rootView;
    this.buttonDrawerLanguage = buttonDrawerLanguage;
    this.buttonDrawerLanguageChevron = buttonDrawerLanguageChevron;
    this.buttonDrawerLanguageImage = buttonDrawerLanguageImage;
    this.buttonDrawerLanguageLayout = buttonDrawerLanguageLayout;
    this.buttonDrawerLanguageTitle = buttonDrawerLanguageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes the call return the inflated root rather than the parent, so bind always
    // sees this layout's own view.
    View root = inflater.inflate(R.layout.button_settings_language, parent, false);
    // Requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSettingsLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is assigned before each search so that, after a break, it names the missing view;
    // buttonDrawerLanguage is checked first, so it is reported if it and later views are absent.
    missingId: {
      id = R.id.buttonDrawerLanguage;
      TextView buttonDrawerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerLanguage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerLanguageChevron;
      ImageView buttonDrawerLanguageChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerLanguageChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerLanguageImage;
      ImageView buttonDrawerLanguageImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerLanguageImage == null) {
        break missingId;
      }

      // The root is cast rather than searched, so id keeps the previous value and this step cannot
      // break out.
      ConstraintLayout buttonDrawerLanguageLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerLanguageTitle;
      TextView buttonDrawerLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerLanguageTitle == null) {
        break missingId;
      }

      return new ButtonSettingsLanguageBinding((ConstraintLayout) rootView, buttonDrawerLanguage,
          buttonDrawerLanguageChevron, buttonDrawerLanguageImage, buttonDrawerLanguageLayout,
          buttonDrawerLanguageTitle);
    }
    // getResourceName expands the id into its package, type and entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
