/*
 * Holds the seven views of the verify dialog's layout as final fields, plus the SettingsViewModel
 * variable they are bound to. Both static factories hand the layout id to ViewDataBinding's
 * helpers with a null binding component, and those helpers construct the concrete binding for that
 * layout. Only reading the view model lives here; storing it and scheduling a rebind is done by
 * the subclass setter.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel;

/**
 * Abstract data binding for R.layout.fragment_on_off_vvm_verify_dialog. A subclass supplies
 * setSettingsViewModel.
 */
public abstract class FragmentOnOffVvmVerifyDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button onOffVvmCancelVerifyButton;

  @NonNull
  public final Button onOffVvmOffVerifyButton;

  @NonNull
  public final Button onOffVvmOnVerifyButton;

  @NonNull
  public final ConstraintLayout onOffVvmVerifyLayout;

  @NonNull
  public final TextView onOffVvmVerifyText1;

  @NonNull
  public final TextView onOffVvmVerifyText2;

  @NonNull
  public final TextView onOffVvmVerifyTitle;

  /**
   * Assigning this field directly skips the dirty flag and rebind request that
   * setSettingsViewModel adds, so the views would not refresh.
   */
  @Bindable
  public SettingsViewModel mSettingsViewModel;

  /**
   * _localFieldCount is how many observable slots the base class keeps; the subclass passes one
   * for each LiveData it watches.
   */
  public FragmentOnOffVvmVerifyDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button onOffVvmCancelVerifyButton, Button onOffVvmOffVerifyButton,
      Button onOffVvmOnVerifyButton, ConstraintLayout onOffVvmVerifyLayout,
      TextView onOffVvmVerifyText1, TextView onOffVvmVerifyText2, TextView onOffVvmVerifyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onOffVvmCancelVerifyButton = onOffVvmCancelVerifyButton;
    this.onOffVvmOffVerifyButton = onOffVvmOffVerifyButton;
    this.onOffVvmOnVerifyButton = onOffVvmOnVerifyButton;
    this.onOffVvmVerifyLayout = onOffVvmVerifyLayout;
    this.onOffVvmVerifyText1 = onOffVvmVerifyText1;
    this.onOffVvmVerifyText2 = onOffVvmVerifyText2;
    this.onOffVvmVerifyTitle = onOffVvmVerifyTitle;
  }

  public abstract void setSettingsViewModel(@Nullable SettingsViewModel settingsViewModel);

  @Nullable
  public SettingsViewModel getSettingsViewModel() {
    // Null until a view model has been set.
    return mSettingsViewModel;
  }

  @NonNull
  public static FragmentOnOffVvmVerifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentOnOffVvmVerifyDialogBinding>inflateInternal(inflater, R.layout.fragment_on_off_vvm_verify_dialog, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentOnOffVvmVerifyDialogBinding bind(@NonNull View view) {
    return (FragmentOnOffVvmVerifyDialogBinding)bind(null, view, R.layout.fragment_on_off_vvm_verify_dialog);
  }
}
