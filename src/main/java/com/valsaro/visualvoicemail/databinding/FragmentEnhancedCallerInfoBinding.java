/*
 * Holds typed references to the views of the enhanced caller info fragment layout, along with the
 * view model variable that the layout's expressions read. It also offers static entry points that
 * inflate or bind that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * the fragment_enhanced_caller_info layout id, and every bind overload ends in
 * ViewDataBinding.bind. The concrete subclass that comes back therefore supplies the view model
 * setter and the work of applying values to the views.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel;

/**
 * Abstract because the view model setter and the binding logic live in a subclass; callers work
 * through this type and its static factories.
 */
public abstract class FragmentEnhancedCallerInfoBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorlayoutRootView;

  @NonNull
  public final FrameLayout eciEnableProgressBar;

  @NonNull
  public final ConstraintLayout eciSwitchGroup;

  @NonNull
  public final ConstraintLayout enhancedCallerInfoLayout;

  @NonNull
  public final SwitchCompat enhancedCallerInfoSwitch;

  @NonNull
  public final TextView enhancedCallerInfoSwitchDescription;

  @NonNull
  public final AppBarToolbar headerLayout;

  @NonNull
  public final TextView textView2;

  @Bindable
  public EnhancedCallerInfoViewModel mEnhancedCallerInfoViewModel;

  public FragmentEnhancedCallerInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinatorlayoutRootView,
      FrameLayout eciEnableProgressBar, ConstraintLayout eciSwitchGroup,
      ConstraintLayout enhancedCallerInfoLayout, SwitchCompat enhancedCallerInfoSwitch,
      TextView enhancedCallerInfoSwitchDescription, AppBarToolbar headerLayout, TextView textView2) {
    // The local field count tells the base class how many observed fields the subclass will
    // register listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorlayoutRootView = coordinatorlayoutRootView;
    this.eciEnableProgressBar = eciEnableProgressBar;
    this.eciSwitchGroup = eciSwitchGroup;
    this.enhancedCallerInfoLayout = enhancedCallerInfoLayout;
    this.enhancedCallerInfoSwitch = enhancedCallerInfoSwitch;
    this.enhancedCallerInfoSwitchDescription = enhancedCallerInfoSwitchDescription;
    this.headerLayout = headerLayout;
    this.textView2 = textView2;
  }

  public abstract void setEnhancedCallerInfoViewModel(
      @Nullable EnhancedCallerInfoViewModel enhancedCallerInfoViewModel);

  @Nullable
  public EnhancedCallerInfoViewModel getEnhancedCallerInfoViewModel() {
    return mEnhancedCallerInfoViewModel;
  }

  @NonNull
  public static FragmentEnhancedCallerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * With two arguments the null literal can only match the (LayoutInflater, Object) overload. This
   * call therefore inflates without a parent, does not attach, and uses no custom binding
   * component.
   */
  @NonNull
  public static FragmentEnhancedCallerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentEnhancedCallerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_enhanced_caller_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEnhancedCallerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnhancedCallerInfoBinding>inflateInternal(inflater, R.layout.fragment_enhanced_caller_info, null, false, component);
  }

  /**
   * A null component means no custom binding component is used. The view must be the root of a
   * fragment_enhanced_caller_info layout, because the base bind looks up the binding for that
   * layout id and the cast narrows it.
   */
  public static FragmentEnhancedCallerInfoBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentEnhancedCallerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEnhancedCallerInfoBinding)bind(component, view, R.layout.fragment_enhanced_caller_info);
  }
}
