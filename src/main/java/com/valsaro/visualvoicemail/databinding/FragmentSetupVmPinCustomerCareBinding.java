/*
 * Holds the five views of the voicemail PIN customer care layout as final fields: four are found
 * by id under the root, and one is the root itself. inflate creates the layout and hands it to
 * bind. bind checks each required child in turn and either returns a new instance or throws a
 * NullPointerException with the resource name of the first view not found. getRoot and
 * getRootLayout expose the same root object.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSetupVmPinCustomerCareBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button setupVmPinCustomerCareButton;

  @NonNull
  public final ImageView setupVmPinCustomerCareImage;

  @NonNull
  public final ConstraintLayout setupVmPinCustomerCareLayout;

  @NonNull
  public final TextView setupVmPinCustomerCareText;

  @NonNull
  public final TextView setupVmPinCustomerCareTitle;

  private FragmentSetupVmPinCustomerCareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button setupVmPinCustomerCareButton, @NonNull ImageView setupVmPinCustomerCareImage,
      @NonNull ConstraintLayout setupVmPinCustomerCareLayout,
      @NonNull TextView setupVmPinCustomerCareText,
      @NonNull TextView setupVmPinCustomerCareTitle) {
    this.rootView = rootView;
    this.setupVmPinCustomerCareButton = setupVmPinCustomerCareButton;
    this.setupVmPinCustomerCareImage = setupVmPinCustomerCareImage;
    this.setupVmPinCustomerCareLayout = setupVmPinCustomerCareLayout;
    this.setupVmPinCustomerCareText = setupVmPinCustomerCareText;
    this.setupVmPinCustomerCareTitle = setupVmPinCustomerCareTitle;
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
  public static FragmentSetupVmPinCustomerCareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the returned root to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupVmPinCustomerCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; it is attached through addView only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_vm_pin_customer_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupVmPinCustomerCareBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, with id still
    // set to the view that was missing.
    missingId: {
      id = R.id.setupVmPinCustomerCareButton;
      Button setupVmPinCustomerCareButton = ViewBindings.findChildViewById(rootView, id);
      if (setupVmPinCustomerCareButton == null) {
        break missingId;
      }

      id = R.id.setupVmPinCustomerCareImage;
      ImageView setupVmPinCustomerCareImage = ViewBindings.findChildViewById(rootView, id);
      if (setupVmPinCustomerCareImage == null) {
        break missingId;
      }

      // Taken from rootView without a lookup, so the root of the bound view must be a
      // ConstraintLayout or the cast fails.
      ConstraintLayout setupVmPinCustomerCareLayout = (ConstraintLayout) rootView;

      id = R.id.setupVmPinCustomerCareText;
      TextView setupVmPinCustomerCareText = ViewBindings.findChildViewById(rootView, id);
      if (setupVmPinCustomerCareText == null) {
        break missingId;
      }

      id = R.id.setupVmPinCustomerCareTitle;
      TextView setupVmPinCustomerCareTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupVmPinCustomerCareTitle == null) {
        break missingId;
      }

      return new FragmentSetupVmPinCustomerCareBinding((ConstraintLayout) rootView,
          setupVmPinCustomerCareButton, setupVmPinCustomerCareImage, setupVmPinCustomerCareLayout,
          setupVmPinCustomerCareText, setupVmPinCustomerCareTitle);
    }
    // Runs only after a break; for example, a missing title text view produces a message ending
    // with the resource name of setupVmPinCustomerCareTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
