/*
 * Holds typed references to the settings-button layout: a ConstraintLayout root with an inner
 * ConstraintLayout, two ImageViews and title and subtitle TextViews. inflate creates the views and
 * passes the root to bind; bind finds five children by id, uses the root for the outer layout
 * field, and either returns a new instance or throws naming the first missing id.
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

public final class ButtonDrawerSettingsBinding implements ViewBinding {
  /**
   * getRoot returns this; bind also stores it as buttonDrawerSettingsLayout, so both refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerSettingsChevron;

  @NonNull
  public final ImageView buttonDrawerSettingsImage;

  @NonNull
  public final ConstraintLayout buttonDrawerSettingsInnerLayout;

  @NonNull
  public final ConstraintLayout buttonDrawerSettingsLayout;

  @NonNull
  public final TextView buttonDrawerSettingsSubtitle;

  @NonNull
  public final TextView buttonDrawerSettingsTitle;

  private ButtonDrawerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerSettingsChevron, @NonNull ImageView buttonDrawerSettingsImage,
      @NonNull ConstraintLayout buttonDrawerSettingsInnerLayout,
      @NonNull ConstraintLayout buttonDrawerSettingsLayout,
      @NonNull TextView buttonDrawerSettingsSubtitle, @NonNull TextView buttonDrawerSettingsTitle) {
    this.rootView = rootView;
    this.buttonDrawerSettingsChevron = buttonDrawerSettingsChevron;
    this.buttonDrawerSettingsImage = buttonDrawerSettingsImage;
    this.buttonDrawerSettingsInnerLayout = buttonDrawerSettingsInnerLayout;
    this.buttonDrawerSettingsLayout = buttonDrawerSettingsLayout;
    this.buttonDrawerSettingsSubtitle = buttonDrawerSettingsSubtitle;
    this.buttonDrawerSettingsTitle = buttonDrawerSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent supplies layout params and the root stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDrawerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the parent's layout params
    // while still handing bind the inflated root; an attached inflate returns the parent.
    View root = inflater.inflate(R.layout.button_drawer_settings, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDrawerSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is updated before each search, so a break leaves it on the view that was not found, for
    // example buttonDrawerSettingsSubtitle if the first three lookups succeed and that one returns
    // null.
    missingId: {
      id = R.id.buttonDrawerSettingsChevron;
      ImageView buttonDrawerSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerSettingsChevron == null) {
        break missingId;
      }

      id = R.id.buttonDrawerSettingsImage;
      ImageView buttonDrawerSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerSettingsImage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerSettingsInnerLayout;
      ConstraintLayout buttonDrawerSettingsInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerSettingsInnerLayout == null) {
        break missingId;
      }

      // Cast of the root, not a lookup; id is not changed here, and a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout buttonDrawerSettingsLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerSettingsSubtitle;
      TextView buttonDrawerSettingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.buttonDrawerSettingsTitle;
      TextView buttonDrawerSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerSettingsTitle == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point.
      return new ButtonDrawerSettingsBinding((ConstraintLayout) rootView,
          buttonDrawerSettingsChevron, buttonDrawerSettingsImage,
          buttonDrawerSettingsInnerLayout, buttonDrawerSettingsLayout,
          buttonDrawerSettingsSubtitle, buttonDrawerSettingsTitle);
    }
    // Only reached by a break; the message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
