/*
 * Holds direct references to the five views of the mandatory permissions layout, so callers can
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass it to
 * bind. bind finds each required child by id and builds the instance, or fails with a
 * NullPointerException that names the first id it could not find. getRoot and getRootLayout return
 * the same root view.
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

public final class FragmentSetupMandatoryPermissionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button permissionsSetupDeniedCancelButton;

  @NonNull
  public final ConstraintLayout permissionsSetupDeniedLayout;

  @NonNull
  public final Button permissionsSetupDeniedSettingsButton;

  @NonNull
  public final TextView permissionsSetupDeniedText;

  @NonNull
  public final TextView permissionsSetupDeniedTitle;

  private FragmentSetupMandatoryPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button permissionsSetupDeniedCancelButton,
      @NonNull ConstraintLayout permissionsSetupDeniedLayout,
      @NonNull Button permissionsSetupDeniedSettingsButton,
      @NonNull TextView permissionsSetupDeniedText, @NonNull TextView permissionsSetupDeniedTitle) {
    this.rootView = rootView;
    this.permissionsSetupDeniedCancelButton = permissionsSetupDeniedCancelButton;
    this.permissionsSetupDeniedLayout = permissionsSetupDeniedLayout;
    this.permissionsSetupDeniedSettingsButton = permissionsSetupDeniedSettingsButton;
    this.permissionsSetupDeniedText = permissionsSetupDeniedText;
    this.permissionsSetupDeniedTitle = permissionsSetupDeniedTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupMandatoryPermissionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated without a parent to supply its root layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupMandatoryPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards
    // with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_setup_mandatory_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupMandatoryPermissionsBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails and breaks out of
    // the block, the exception below names that missing view.
    int id;
    missingId: {
      id = R.id.permissionsSetupDeniedCancelButton;
      Button permissionsSetupDeniedCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupDeniedCancelButton == null) {
        break missingId;
      }

      // This field needs no lookup because it is the root itself, so bind requires rootView to be
      // a ConstraintLayout or the cast throws ClassCastException.
      ConstraintLayout permissionsSetupDeniedLayout = (ConstraintLayout) rootView;

      id = R.id.permissionsSetupDeniedSettingsButton;
      Button permissionsSetupDeniedSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupDeniedSettingsButton == null) {
        break missingId;
      }

      id = R.id.permissionsSetupDeniedText;
      TextView permissionsSetupDeniedText = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupDeniedText == null) {
        break missingId;
      }

      id = R.id.permissionsSetupDeniedTitle;
      TextView permissionsSetupDeniedTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSetupDeniedTitle == null) {
        break missingId;
      }

      return new FragmentSetupMandatoryPermissionsBinding((ConstraintLayout) rootView,
          permissionsSetupDeniedCancelButton, permissionsSetupDeniedLayout,
          permissionsSetupDeniedSettingsButton, permissionsSetupDeniedText,
          permissionsSetupDeniedTitle);
    }
    // Reached only by a break from missingId; getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
