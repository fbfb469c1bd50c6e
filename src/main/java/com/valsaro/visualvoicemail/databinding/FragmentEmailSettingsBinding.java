/*
 * Declares the typed view fields and viewmodel slot for the email settings layout, and leaves
 * change handling to a subclass through the abstract setEmailSettingsViewModel. Instances come
 * from the static helpers, which all go through ViewDataBinding with the fragment_email_settings
 * layout id. The overloads without a component argument first fetch DataBindingUtil's default
 * component. The ten view fields are final and set once in the constructor.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel;

public abstract class FragmentEmailSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout emailInputOne;

  @NonNull
  public final TextView emailInputOneLabel;

  @NonNull
  public final TextInputEditText emailInputOneText;

  @NonNull
  public final TextInputLayout emailInputTwo;

  @NonNull
  public final TextView emailInputTwoLabel;

  @NonNull
  public final TextInputEditText emailInputTwoText;

  @NonNull
  public final AppBarToolbar emailSettingsAppBar;

  @NonNull
  public final TextView emailSettingsInputText;

  @NonNull
  public final ConstraintLayout emailSettingsLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Public so the subclass setter can assign it; getEmailSettingsViewModel reads it back and
   * returns null until a viewmodel is set.
   */
  public EmailSettingsViewModel mEmailSettingsViewModel;

  /**
   * _localFieldCount is how many observable slots the base class allocates for change tracking.
   */
  public FragmentEmailSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout emailInputOne, TextView emailInputOneLabel,
      TextInputEditText emailInputOneText, TextInputLayout emailInputTwo,
      TextView emailInputTwoLabel, TextInputEditText emailInputTwoText,
      AppBarToolbar emailSettingsAppBar, TextView emailSettingsInputText,
      ConstraintLayout emailSettingsLayout, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInputOne = emailInputOne;
    this.emailInputOneLabel = emailInputOneLabel;
    this.emailInputOneText = emailInputOneText;
    this.emailInputTwo = emailInputTwo;
    this.emailInputTwoLabel = emailInputTwoLabel;
    this.emailInputTwoText = emailInputTwoText;
    this.emailSettingsAppBar = emailSettingsAppBar;
    this.emailSettingsInputText = emailSettingsInputText;
    this.emailSettingsLayout = emailSettingsLayout;
    this.scrollView = scrollView;
  }

  /**
   * The concrete binding decides whether the viewmodel is only stored or also observed and
   * redrawn.
   */
  public abstract void setEmailSettingsViewModel(@Nullable EmailSettingsViewModel emailSettingsViewModel);

  @Nullable
  public EmailSettingsViewModel getEmailSettingsViewModel() {
    return mEmailSettingsViewModel;
  }

  @NonNull
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the cast holds because the
    // layout id passed is this class's own.
    return (FragmentEmailSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentEmailSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_settings, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentEmailSettingsBinding bind(@NonNull View view) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  public static FragmentEmailSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view under this layout id, and the cast expects it to be this
    // type.
    return (FragmentEmailSettingsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_email_settings);
  }
}
