/*
 * Binds the kebab_menu_email_logs layout, exposing its root ConstraintLayout together with an
 * email-logs icon and its title. Callers either inflate through one of the two inflate methods or
 * pass an existing view to bind. Both routes check the two children for null before the holder is
 * created.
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

public final class KebabMenuEmailLogsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonEmailLogs;

  @NonNull
  public final TextView buttonEmailLogsTitle;

  private KebabMenuEmailLogsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonEmailLogs,
      @NonNull TextView buttonEmailLogsTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonEmailLogs = buttonEmailLogs;
    this.buttonEmailLogsTitle = buttonEmailLogsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuEmailLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for views that will be added to a container later; no layout params are
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuEmailLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kebab_menu_email_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuEmailLogsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-ID exception.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      id = R.id.buttonEmailLogs;
      ImageView buttonEmailLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLogs == null) {
        break missingId;
      }

      id = R.id.buttonEmailLogsTitle;
      TextView buttonEmailLogsTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLogsTitle == null) {
        break missingId;
      }

      return new KebabMenuEmailLogsBinding((ConstraintLayout) rootView, buttonDrawerAccountLayout,
          buttonEmailLogs, buttonEmailLogsTitle);
    }
    // The labeled block is left only by a failed lookup, so reaching this line means id names a
    // missing child. getResourceName turns that numeric id into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
