/*
 * Builds a typed holder for the activation error dialog layout by finding each required child by
 * id. It either inflates the layout and binds it, or binds an existing view. bind fails fast,
 * naming the first missing view. The root ConstraintLayout is exposed both as the root and as the
 * layout field.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSetupActivationErrorDialogBinding {

  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as
   * setupVmActivationErrorLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView oobeErrorCode;

  public final Button setupVmActivationErrorButton;

  public final Button setupVmActivationErrorExitButton;

  public final ConstraintLayout setupVmActivationErrorLayout;

  public final TextView setupVmActivationErrorText;

  public final TextView setupVmActivationErrorTitle;

  private FragmentSetupActivationErrorDialogBinding(ConstraintLayout rootView,
      TextView oobeErrorCode, Button setupVmActivationErrorButton,
      Button setupVmActivationErrorExitButton,
      ConstraintLayout setupVmActivationErrorLayout,
      TextView setupVmActivationErrorText,
      TextView setupVmActivationErrorTitle) {
    this.rootView = rootView;
    this.oobeErrorCode = oobeErrorCode;
    this.setupVmActivationErrorButton = setupVmActivationErrorButton;
    this.setupVmActivationErrorExitButton = setupVmActivationErrorExitButton;
    this.setupVmActivationErrorLayout = setupVmActivationErrorLayout;
    this.setupVmActivationErrorText = setupVmActivationErrorText;
    this.setupVmActivationErrorTitle = setupVmActivationErrorTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSetupActivationErrorDialogBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so layout parameters from a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  public static FragmentSetupActivationErrorDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_activation_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSetupActivationErrorDialogBinding bind(View rootView) {
    // Remembers the id of the first missing child view for the error message.
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves the id of the
    // view that failed.
    missingId: {
      id = R.id.oobeErrorCode;
      TextView oobeErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (oobeErrorCode == null) {
        break missingId;
      }

      id = R.id.setupVmActivationErrorButton;
      Button setupVmActivationErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (setupVmActivationErrorButton == null) {
        break missingId;
      }

      id = R.id.setupVmActivationErrorExitButton;
      Button setupVmActivationErrorExitButton = ViewBindings.findChildViewById(rootView, id);
      if (setupVmActivationErrorExitButton == null) {
        break missingId;
      }

      // The layout field is the root itself, cast rather than looked up, so it can never be the
      // missing view.
      ConstraintLayout setupVmActivationErrorLayout = (ConstraintLayout) rootView;

      id = R.id.setupVmActivationErrorText;
      TextView setupVmActivationErrorText = ViewBindings.findChildViewById(rootView, id);
      if (setupVmActivationErrorText == null) {
        break missingId;
      }

      id = R.id.setupVmActivationErrorTitle;
      TextView setupVmActivationErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupVmActivationErrorTitle == null) {
        break missingId;
      }

      return new FragmentSetupActivationErrorDialogBinding((ConstraintLayout) rootView,
          oobeErrorCode, setupVmActivationErrorButton, setupVmActivationErrorExitButton,
          setupVmActivationErrorLayout, setupVmActivationErrorText, setupVmActivationErrorTitle);
    }
    // Turns the numeric id into its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
