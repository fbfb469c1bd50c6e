/*
 * Exposes the four views of the fragment_account_subscription_updated_dialog layout through the
 * data-binding base class: a title, a description, a dismiss button and their constraint layout. A
 * caller obtains an instance through bind on an existing view or through one of the inflate
 * overloads. Each of these ends in a base-class helper called with this layout's id, and the
 * result is cast to this type. The concrete subclass supplies the views and handles rebinding.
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
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public abstract class FragmentAccountSubscriptionUpdatedDialogBinding extends ViewDataBinding {

  @NonNull
  public final TextView accountSubscriptionStatusDescription;

  @NonNull
  public final TextView accountSubscriptionStatusTitle;

  @NonNull
  public final ConstraintLayout accountSuccessLayout;

  @NonNull
  public final Button dismissButton;

  /**
   * The subclass calls this with views it has already found; the fields are final, so each
   * reference is fixed for the binding's lifetime.
   */
  public FragmentAccountSubscriptionUpdatedDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountSubscriptionStatusDescription,
      TextView accountSubscriptionStatusTitle, ConstraintLayout accountSuccessLayout,
      Button dismissButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountSubscriptionStatusDescription = accountSubscriptionStatusDescription;
    this.accountSubscriptionStatusTitle = accountSubscriptionStatusTitle;
    this.accountSuccessLayout = accountSuccessLayout;
    this.dismissButton = dismissButton;
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding bind(@NonNull View view) {
    // Forwards with no binding component, so plain callers do not need the deprecated overload.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base helper chooses the binding class from the layout id passed here, and the cast
    // narrows its return type.
    return (FragmentAccountSubscriptionUpdatedDialogBinding)bind(component, view, R.layout.fragment_account_subscription_updated_dialog);
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, by way of the deprecated component overload.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only to produce layout params for the inflated
    // view.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentAccountSubscriptionUpdatedDialogBinding)inflateInternal(inflater, R.layout.fragment_account_subscription_updated_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatedDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the four-argument overload with a null root and attachToRoot false.
    return (FragmentAccountSubscriptionUpdatedDialogBinding)inflateInternal(inflater, R.layout.fragment_account_subscription_updated_dialog, null, false, component);
  }
}
