/*
 * Holds typed references to the views of the pin change failure dialog layout and to its change
 * pin view model variable, and offers static factories that return a concrete binding for that
 * layout. The data binding machinery picks the subclass for the layout the caller inflates, and
 * that subclass passes the resolved views to the constructor. The model is kept in
 * mChangepinViewModel, which the getter reads and the abstract setter writes.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel;

public abstract class FragmentPinchangeFailDialogBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout aboutLayout;

  @NonNull
  public final Button dialButton;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView imagePinChangeFailDialog;

  @NonNull
  public final AppCompatTextView pinChangeFailHeader;

  @NonNull
  public final AppCompatTextView pinChangeFailSummary;

  /**
   * Bindable backing field for the change pin view model; it stays null until
   * setChangepinViewModel runs.
   */
  @Bindable
  public ChangeVmPinViewModel mChangepinViewModel;

  /**
   * Called by a concrete subclass with the views it resolved; _localFieldCount is the number of
   * observable fields the subclass watches.
   */
  public FragmentPinchangeFailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout aboutLayout, Button dialButton, Button dismissButton,
      ImageView imagePinChangeFailDialog, AppCompatTextView pinChangeFailHeader,
      AppCompatTextView pinChangeFailSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLayout = aboutLayout;
    this.dialButton = dialButton;
    this.dismissButton = dismissButton;
    this.imagePinChangeFailDialog = imagePinChangeFailDialog;
    this.pinChangeFailHeader = pinChangeFailHeader;
    this.pinChangeFailSummary = pinChangeFailSummary;
  }

  /**
   * Both Impl classes shown only store the model here and request no rebind.
   */
  public abstract void setChangepinViewModel(@Nullable ChangeVmPinViewModel changepinViewModel);

  @Nullable
  public ChangeVmPinViewModel getChangepinViewModel() {
    return mChangepinViewModel;
  }

  @NonNull
  public static FragmentPinchangeFailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component that is shared across the application.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPinchangeFailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_pinchange_fail_dialog into the optional parent and returns
    // the binding tied to its root.
    return ViewDataBinding.<FragmentPinchangeFailDialogBinding>inflateInternal(inflater, R.layout.fragment_pinchange_fail_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPinchangeFailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPinchangeFailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached (null parent, attachToRoot false), so the caller must add the root view
    // itself.
    return ViewDataBinding.<FragmentPinchangeFailDialogBinding>inflateInternal(inflater, R.layout.fragment_pinchange_fail_dialog, null, false, component);
  }

  public static FragmentPinchangeFailDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPinchangeFailDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_pinchange_fail_dialog; bind returns the
    // binding matching that layout's root.
    return (FragmentPinchangeFailDialogBinding)bind(component, view, R.layout.fragment_pinchange_fail_dialog);
  }
}
