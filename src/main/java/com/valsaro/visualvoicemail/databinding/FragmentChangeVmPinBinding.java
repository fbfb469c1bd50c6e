/*
 * Holds typed references to the views of the change-voicemail-PIN layout and the view model bound
 * to it. All inflate and bind entry points resolve the same fragment_change_vm_pin layout through
 * ViewDataBinding, and the overloads without a component argument pass the default binding
 * component. How the view model reaches the views is left to the subclass through
 * setChangeVmPinViewModel.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel;

/**
 * Abstract so that the variable wiring lives in a subclass, while each view field is final and
 * assigned once by the constructor.
 */
public abstract class FragmentChangeVmPinBinding extends ViewDataBinding {
  /**
   * FrameLayout whose visibility follows the view model's loading flag: VISIBLE when true, GONE
   * otherwise.
   */
  @NonNull
  public final FrameLayout changePinProgressBar;

  @NonNull
  public final TextView changeVmPinHint;

  /**
   * Two-way text field: its text is pushed from and read back into the view model's
   * setupVmPinInput.
   */
  @NonNull
  public final TextInputEditText changeVmPinInput;

  @NonNull
  public final TextInputLayout changeVmPinInputLayout;

  @NonNull
  public final ConstraintLayout changeVmPinLayout;

  @NonNull
  public final TextView changeVmPinText;

  @NonNull
  public final Button resetPinButton;

  /**
   * Image shown only while the view model reports the confirm-PIN step, and GONE otherwise.
   */
  @NonNull
  public final ImageView saveVoicemailPin;

  @NonNull
  public final AppBarToolbar voicemailPinHeader;

  /**
   * Null until a view model is set, and the setter may also reset it to null; readers must handle
   * the null case.
   */
  public ChangeVmPinViewModel mChangeVmPinViewModel;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding.
   */
  public FragmentChangeVmPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout changePinProgressBar, TextView changeVmPinHint, TextInputEditText changeVmPinInput,
      TextInputLayout changeVmPinInputLayout, ConstraintLayout changeVmPinLayout,
      TextView changeVmPinText, Button resetPinButton, ImageView saveVoicemailPin,
      AppBarToolbar voicemailPinHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePinProgressBar = changePinProgressBar;
    this.changeVmPinHint = changeVmPinHint;
    this.changeVmPinInput = changeVmPinInput;
    this.changeVmPinInputLayout = changeVmPinInputLayout;
    this.changeVmPinLayout = changeVmPinLayout;
    this.changeVmPinText = changeVmPinText;
    this.resetPinButton = resetPinButton;
    this.saveVoicemailPin = saveVoicemailPin;
    this.voicemailPinHeader = voicemailPinHeader;
  }

  @NonNull
  public static FragmentChangeVmPinBinding inflate(@NonNull LayoutInflater inflater) {
    // The default binding component is used, with no parent and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root supplies layout parameters, and when attachToRoot is true the inflated view is also
   * added to it.
   */
  @NonNull
  public static FragmentChangeVmPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangeVmPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument lets a caller supply its own binding component instead of the default
    // one.
    return ViewDataBinding.<FragmentChangeVmPinBinding>inflateInternal(inflater, R.layout.fragment_change_vm_pin, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentChangeVmPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChangeVmPinBinding>inflateInternal(inflater, R.layout.fragment_change_vm_pin, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_change_vm_pin; a view from any other layout does
   * not fit the cast below.
   */
  public static FragmentChangeVmPinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangeVmPinBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChangeVmPinBinding)bind(component, view, R.layout.fragment_change_vm_pin);
  }

  @Nullable
  public ChangeVmPinViewModel getChangeVmPinViewModel() {
    return mChangeVmPinViewModel;
  }

  /**
   * Implementations must record the model and schedule a rebind so the views pick up its values.
   */
  public abstract void setChangeVmPinViewModel(@Nullable ChangeVmPinViewModel changeVmPinViewModel);
}
