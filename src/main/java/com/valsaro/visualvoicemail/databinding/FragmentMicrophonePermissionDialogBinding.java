/*
 * Wraps the microphone permission dialog layout in an object whose fields point straight at its
 * two text views and two buttons. Callers either inflate the layout, which then hands the new tree
 * to bind, or call bind on a tree they already hold. bind looks up each view by id once and fails
 * fast if any is absent, so every public field is non-null once an instance exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsaro.visualvoicemail.R;

public final class FragmentMicrophonePermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionsForMicrophoneText;

  @NonNull
  public final TextView permissionsRequiredTitle;

  @NonNull
  public final Button permissionsSetupCancelButton;

  @NonNull
  public final Button permissionsSetupSettingsButton;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded; it stores
   * the references as given and checks nothing itself.
   */
  private FragmentMicrophonePermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionsForMicrophoneText,
      @NonNull TextView permissionsRequiredTitle, @NonNull Button permissionsSetupCancelButton,
      @NonNull Button permissionsSetupSettingsButton) {
    this.rootView = rootView;
    this.permissionsForMicrophoneText = permissionsForMicrophoneText;
    this.permissionsRequiredTitle = permissionsRequiredTitle;
    this.permissionsSetupCancelButton = permissionsSetupCancelButton;
    this.permissionsSetupSettingsButton = permissionsSetupSettingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMicrophonePermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentMicrophonePermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params from it.
    // Attachment is done by hand below, so the inflater returns the new root rather than the
    // parent, and bind always receives the dialog's own root.
    View root = inflater.inflate(R.layout.fragment_microphone_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so when several views are absent the exception names the first
   * one checked, for example permissionsForMicrophoneText before either button.
   */
  @NonNull
  public static FragmentMicrophonePermissionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.permissionsForMicrophoneText;
      TextView permissionsForMicrophoneText = ViewBindings.findChildViewById(rootView, id);
      if (permissionsForMicrophoneText == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new FragmentMicrophonePermissionDialogBinding((ConstraintLayout) rootView,
          permissionsForMicrophoneText, permissionsRequiredTitle, permissionsSetupCancelButton,
          permissionsSetupSettingsButton);
    }
    // Reached only through a break, so id still holds the view that was not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
