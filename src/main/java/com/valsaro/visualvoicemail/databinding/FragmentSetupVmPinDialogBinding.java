/*
 * Declares the data binding type for the voicemail PIN dialog layout: nine view references and a
 * bindable SetupVmPinViewModel, with setSetupViewModel left for a concrete subclass to apply. The
 * static inflate and bind overloads each pass the layout id to ViewDataBinding, which builds the
 * concrete binding, and cast the result to this type. Overloads without a component argument pass
 * null, and the ones that take a component are marked deprecated.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SetupVmPinViewModel;

public abstract class FragmentSetupVmPinDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView resetVmPinImage;

  @NonNull
  public final Button setupVmPinDoneButton;

  @NonNull
  public final TextView setupVmPinHelp;

  @NonNull
  public final TextInputEditText setupVmPinInput;

  @NonNull
  public final TextInputLayout setupVmPinInputLayout;

  @NonNull
  public final ConstraintLayout setupVmPinLayout;

  @NonNull
  public final Button setupVmPinNextButton;

  @NonNull
  public final TextView setupVmPinText;

  @NonNull
  public final TextView setupVmPinTitle;

  /**
   * Holds the model given to setSetupViewModel by the concrete subclass; getSetupViewModel returns
   * it, and it is null until one is set.
   */
  @Bindable
  public SetupVmPinViewModel mSetupViewModel;

  public FragmentSetupVmPinDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView resetVmPinImage, Button setupVmPinDoneButton,
      TextView setupVmPinHelp, TextInputEditText setupVmPinInput,
      TextInputLayout setupVmPinInputLayout, ConstraintLayout setupVmPinLayout,
      Button setupVmPinNextButton, TextView setupVmPinText, TextView setupVmPinTitle) {
    // _localFieldCount tells the base class how many observed fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.resetVmPinImage = resetVmPinImage;
    this.setupVmPinDoneButton = setupVmPinDoneButton;
    this.setupVmPinHelp = setupVmPinHelp;
    this.setupVmPinInput = setupVmPinInput;
    this.setupVmPinInputLayout = setupVmPinInputLayout;
    this.setupVmPinLayout = setupVmPinLayout;
    this.setupVmPinNextButton = setupVmPinNextButton;
    this.setupVmPinText = setupVmPinText;
    this.setupVmPinTitle = setupVmPinTitle;
  }

  public abstract void setSetupViewModel(@Nullable SetupVmPinViewModel setupViewModel);

  @Nullable
  public SetupVmPinViewModel getSetupViewModel() {
    return mSetupViewModel;
  }

  @NonNull
  public static FragmentSetupVmPinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, delegating to the deprecated overload with a null
    // component.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static FragmentSetupVmPinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentSetupVmPinDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_setup_vm_pin_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSetupVmPinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentSetupVmPinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the layout yields a binding of this type; root and attachToRoot are passed
    // through unchanged.
    return (FragmentSetupVmPinDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_setup_vm_pin_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetupVmPinDialogBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentSetupVmPinDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view instead of inflating a new one; the layout id tells the base
    // class which binding to create for it.
    return (FragmentSetupVmPinDialogBinding)bind(component, view, R.layout.fragment_setup_vm_pin_dialog);
  }
}
