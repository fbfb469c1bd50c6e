/*
 * Finds the four child views of the enhanced caller permissions dialog layout (a title, a message
 * text and two buttons) and keeps them with the ConstraintLayout root. Both inflate overloads
 * inflate fragment_enhanced_caller_permissions_dialog and hand the root to bind, which is the only
 * place instances are created.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * A view binding object that holds references to the layout's views.
 */
public final class FragmentEnhancedCallerPermissionsDialogBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionsForEciText;

  @NonNull
  public final TextView permissionsRequiredTitle;

  @NonNull
  public final Button permissionsSetupCancelButton;

  @NonNull
  public final Button permissionsSetupSettingsButton;

  private FragmentEnhancedCallerPermissionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionsForEciText, @NonNull TextView permissionsRequiredTitle,
      @NonNull Button permissionsSetupCancelButton,
      @NonNull Button permissionsSetupSettingsButton) {
    this.rootView = rootView;
    this.permissionsForEciText = permissionsForEciText;
    this.permissionsRequiredTitle = permissionsRequiredTitle;
    this.permissionsSetupCancelButton = permissionsSetupCancelButton;
    this.permissionsSetupSettingsButton = permissionsSetupSettingsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnhancedCallerPermissionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnhancedCallerPermissionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps bind working on the
    // layout root rather than on the parent. When attachToParent is true, the parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_enhanced_caller_permissions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnhancedCallerPermissionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of the labeled block leaves id
    // on the first view that was not found. The lookups run in a fixed order, so the earliest
    // missing view is the one reported.
    missingId: {
      id = R.id.permissionsForEciText;
      TextView permissionsForEciText = ViewBindings.findChildViewById(rootView, id);
      if (permissionsForEciText == null) {
        break missingId;
      }

      id = R.id.permissionsRequiredTitle;
      TextView permissionsRequiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionsRequiredTitle == null) {
        break missingId;
      }

      id = R.id.permissionsSetupCancelButton;
      Button permissionsSetupCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupCancelButton == null) {
        break missingId;
      }

      id = R.id.permissionsSetupSettingsButton;
      Button permissionsSetupSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupSettingsButton == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type raises a
      // ClassCastException here.
      return new FragmentEnhancedCallerPermissionsDialogBinding((ConstraintLayout) rootView,
          permissionsForEciText, permissionsRequiredTitle, permissionsSetupCancelButton,
          permissionsSetupSettingsButton);
    }
    // Turns the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
