/*
 * Binds the on/off success dialog through data binding rather than plain view binding. Besides
 * fixed references to a button, title and text views, a progress bar with its own title, and two
 * ConstraintLayouts, it carries a SettingsViewModel variable for the layout. setSettingsViewModel
 * is abstract, so the concrete binding returned by inflate or bind supplies it. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout
 * id, and passes a null binding component unless the caller uses a deprecated overload.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel;

public abstract class FragmentOnOffVvmSuccessDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button onOffVvmSuccessButton;

  @NonNull
  public final ConstraintLayout onOffVvmSuccessLayout;

  @NonNull
  public final ProgressBar onOffVvmSuccessProgressBar;

  @NonNull
  public final ConstraintLayout onOffVvmSuccessProgressLayout;

  @NonNull
  public final TextView onOffVvmSuccessProgressTitle;

  @NonNull
  public final TextView onOffVvmSuccessText;

  @NonNull
  public final TextView onOffVvmSuccessTitle;

  /**
   * Read by getSettingsViewModel; it starts as null, so the getter returns null until a model has
   * been stored.
   */
  @Bindable
  public SettingsViewModel mSettingsViewModel;

  /**
   * The first three values go to ViewDataBinding unchanged; _localFieldCount tells the base class
   * how many observable local fields to track.
   */
  public FragmentOnOffVvmSuccessDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button onOffVvmSuccessButton,
      ConstraintLayout onOffVvmSuccessLayout, ProgressBar onOffVvmSuccessProgressBar,
      ConstraintLayout onOffVvmSuccessProgressLayout, TextView onOffVvmSuccessProgressTitle,
      TextView onOffVvmSuccessText, TextView onOffVvmSuccessTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onOffVvmSuccessButton = onOffVvmSuccessButton;
    this.onOffVvmSuccessLayout = onOffVvmSuccessLayout;
    this.onOffVvmSuccessProgressBar = onOffVvmSuccessProgressBar;
    this.onOffVvmSuccessProgressLayout = onOffVvmSuccessProgressLayout;
    this.onOffVvmSuccessProgressTitle = onOffVvmSuccessProgressTitle;
    this.onOffVvmSuccessText = onOffVvmSuccessText;
    this.onOffVvmSuccessTitle = onOffVvmSuccessTitle;
  }

  public abstract void setSettingsViewModel(@Nullable SettingsViewModel settingsViewModel);

  @Nullable
  public SettingsViewModel getSettingsViewModel() {
    return mSettingsViewModel;
  }

  @NonNull
  public static FragmentOnOffVvmSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument overload taking an Object, with a null binding component, so
    // the layout is inflated with no parent and no attachment.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentOnOffVvmSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOnOffVvmSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflation and binding happen in one step inside inflateInternal, which is given this layout
    // id; root and attachToRoot are passed through as received.
    return ViewDataBinding.<FragmentOnOffVvmSuccessDialogBinding>inflateInternal(inflater, R.layout.fragment_on_off_vvm_success_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentOnOffVvmSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentOnOffVvmSuccessDialogBinding>inflateInternal(inflater, R.layout.fragment_on_off_vvm_success_dialog, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentOnOffVvmSuccessDialogBinding bind(@NonNull View view) {
    // Delegates with a null binding component to the overload below.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOnOffVvmSuccessDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Calls the inherited three-argument ViewDataBinding.bind, not the overloads in this class.
    // The layout id tells it which binding to create for view, and the cast narrows the result to
    // this type.
    return (FragmentOnOffVvmSuccessDialogBinding)bind(bindingComponent, view, R.layout.fragment_on_off_vvm_success_dialog);
  }
}
