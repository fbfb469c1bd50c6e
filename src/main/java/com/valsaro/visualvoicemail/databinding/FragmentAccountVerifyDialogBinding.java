/*
 * Holds the views of the account verify dialog layout: a barrier, four buttons, two
 * ConstraintLayouts, three TextViews and a NestedScrollView, plus the AccountViewModel currently
 * bound. Every static inflate and bind overload ends in ViewDataBinding using
 * R.layout.fragment_account_verify_dialog, so each returned binding is tied to that one layout. A
 * subclass must supply setAccountViewModel.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;

public abstract class FragmentAccountVerifyDialogBinding extends ViewDataBinding {
  public final Barrier accountVerifyBarrier;

  public final Button accountVerifyCancelButton;

  public final Button accountVerifyCustomerCareButton;

  public final Button accountVerifyDowngradeButton;

  public final Button accountVerifyEndTrialButton;

  public final ConstraintLayout accountVerifyLayout;

  public final ConstraintLayout accountVerifyText;

  public final TextView accountVerifyText1;

  public final TextView accountVerifyText2;

  public final TextView accountVerifyTitle;

  public final NestedScrollView scrollView;

  /**
   * Kept public so a subclass's setAccountViewModel can store into it. It is null until a view
   * model is set.
   */
  public AccountViewModel mAccountViewModel;

  /**
   * The views are given already located and cast. _localFieldCount tells the base binding how many
   * observable fields the subclass watches.
   */
  public FragmentAccountVerifyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier accountVerifyBarrier, Button accountVerifyCancelButton,
      Button accountVerifyCustomerCareButton, Button accountVerifyDowngradeButton,
      Button accountVerifyEndTrialButton, ConstraintLayout accountVerifyLayout,
      ConstraintLayout accountVerifyText, TextView accountVerifyText1, TextView accountVerifyText2,
      TextView accountVerifyTitle, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountVerifyBarrier = accountVerifyBarrier;
    this.accountVerifyCancelButton = accountVerifyCancelButton;
    this.accountVerifyCustomerCareButton = accountVerifyCustomerCareButton;
    this.accountVerifyDowngradeButton = accountVerifyDowngradeButton;
    this.accountVerifyEndTrialButton = accountVerifyEndTrialButton;
    this.accountVerifyLayout = accountVerifyLayout;
    this.accountVerifyText = accountVerifyText;
    this.accountVerifyText1 = accountVerifyText1;
    this.accountVerifyText2 = accountVerifyText2;
    this.accountVerifyTitle = accountVerifyTitle;
    this.scrollView = scrollView;
  }

  public abstract void setAccountViewModel(AccountViewModel accountViewModel);

  public AccountViewModel getAccountViewModel() {
    return mAccountViewModel;
  }

  public static FragmentAccountVerifyDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes a null component, so the default binding component is used.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentAccountVerifyDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot works as in LayoutInflater: when true, the inflated layout is added to root.
    return ViewDataBinding.<FragmentAccountVerifyDialogBinding>inflateInternal(inflater, R.layout.fragment_account_verify_dialog, root, attachToRoot, component);
  }

  public static FragmentAccountVerifyDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the layout is not attached anywhere.
    return inflate(inflater, null);
  }

  @Deprecated
  public static FragmentAccountVerifyDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentAccountVerifyDialogBinding>inflateInternal(inflater, R.layout.fragment_account_verify_dialog, null, false, component);
  }

  public static FragmentAccountVerifyDialogBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentAccountVerifyDialogBinding bind(View view,
      Object component) {
    // The view must be the root of this layout; the base bind result is then cast to this type.
    return (FragmentAccountVerifyDialogBinding)bind(component, view, R.layout.fragment_account_verify_dialog);
  }
}
