/*
 * Exposes the three views of the fragment_account_subscription_updating_dialog layout, a progress
 * bar, a title and their constraint layout, on the data-binding base class. Every bind and inflate
 * overload ends in a base-class helper called with this layout's id, and the result is cast back
 * to this type. A concrete subclass supplies the view references and handles dirty tracking.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public abstract class FragmentAccountSubscriptionUpdatingDialogBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar accountSubscriptionProgressbar;

  @NonNull
  public final TextView accountSubscriptionUpdatingTitle;

  @NonNull
  public final ConstraintLayout accountSuccessLayout;

  /**
   * Receives the views from a subclass that has already resolved them; each final field keeps its
   * reference for the life of the binding.
   */
  public FragmentAccountSubscriptionUpdatingDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar accountSubscriptionProgressbar,
      TextView accountSubscriptionUpdatingTitle, ConstraintLayout accountSuccessLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountSubscriptionProgressbar = accountSubscriptionProgressbar;
    this.accountSubscriptionUpdatingTitle = accountSubscriptionUpdatingTitle;
    this.accountSuccessLayout = accountSuccessLayout;
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding bind(@NonNull View view) {
    // Passes a null component, so callers need only the view.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base helper which binding to build; the cast narrows its general
    // return type to this class.
    return (FragmentAccountSubscriptionUpdatingDialogBinding)bind(component, view, R.layout.fragment_account_subscription_updating_dialog);
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, through the component overload.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and the inflated view joins root only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentAccountSubscriptionUpdatingDialogBinding)inflateInternal(inflater, R.layout.fragment_account_subscription_updating_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountSubscriptionUpdatingDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument overload with a null root and attachToRoot false.
    return (FragmentAccountSubscriptionUpdatingDialogBinding)inflateInternal(inflater, R.layout.fragment_account_subscription_updating_dialog, null, false, component);
  }
}
