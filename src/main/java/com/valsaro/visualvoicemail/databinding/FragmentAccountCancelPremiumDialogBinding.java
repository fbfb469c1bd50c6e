/*
 * Declares the typed view fields of the fragment_account_cancel_premium_dialog layout on top of
 * the data-binding base class, and leaves dirty tracking and binding execution to a concrete
 * subclass. Every static bind and inflate overload funnels into one of two base-class helpers,
 * bind or inflateInternal. Each passes this layout's id and casts the result back to this type.
 * The layout declares no variables, so the class carries only view references: two buttons, three
 * text views and two constraint layouts.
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

public abstract class FragmentAccountCancelPremiumDialogBinding extends ViewDataBinding {

  @NonNull
  public final TextView accountDowngradeText1;

  @NonNull
  public final TextView accountDowngradeText2;

  @NonNull
  public final TextView accountDowngradeTitle;

  @NonNull
  public final Button accountPremiumDowngradeButton;

  @NonNull
  public final ConstraintLayout accountVerifyLayout;

  @NonNull
  public final Button dontCancelButton;

  @NonNull
  public final ConstraintLayout textContentGroup;

  /**
   * Public so a concrete subclass can pass in views it has already located. _localFieldCount goes
   * to the base class unchanged, and each final field is fixed for the binding's lifetime.
   */
  public FragmentAccountCancelPremiumDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountDowngradeText1, TextView accountDowngradeText2,
      TextView accountDowngradeTitle, Button accountPremiumDowngradeButton,
      ConstraintLayout accountVerifyLayout, Button dontCancelButton,
      ConstraintLayout textContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDowngradeText1 = accountDowngradeText1;
    this.accountDowngradeText2 = accountDowngradeText2;
    this.accountDowngradeTitle = accountDowngradeTitle;
    this.accountPremiumDowngradeButton = accountPremiumDowngradeButton;
    this.accountVerifyLayout = accountVerifyLayout;
    this.dontCancelButton = dontCancelButton;
    this.textContentGroup = textContentGroup;
  }

  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding bind(@NonNull View view) {
    // Same as the two-argument form with no binding component. The view should be the root of this
    // layout, because the helper is told this layout's id.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base helper picks the binding class from the layout id given here, and the cast narrows
    // its general return type to this class.
    return (FragmentAccountCancelPremiumDialogBinding)bind(component, view, R.layout.fragment_account_cancel_premium_dialog);
  }

  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated two-argument overload with a null component, which inflates with
    // no parent and does not attach.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the inflated view, and the view is added to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentAccountCancelPremiumDialogBinding)inflateInternal(inflater, R.layout.fragment_account_cancel_premium_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCancelPremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Identical to the four-argument form called with a null root and attachToRoot false.
    return (FragmentAccountCancelPremiumDialogBinding)inflateInternal(inflater, R.layout.fragment_account_cancel_premium_dialog, null, false, component);
  }
}
