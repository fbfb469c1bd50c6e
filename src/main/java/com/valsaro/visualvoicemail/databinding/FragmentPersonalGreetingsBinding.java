/*
 * Holds typed references to the views of the personal greetings fragment layout and to its
 * greetings view model variable, and offers static factories that return a concrete binding for
 * that layout. Callers get an instance through inflate or bind, and the data binding machinery
 * picks the subclass for fragment_personal_greetings, whose constructor fills the final view
 * fields. The view model lives in mGreetingViewModel. The getter reads it directly, but it is
 * written only through the abstract setter, so the subclass can start observing it and schedule a
 * rebind.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel;

public abstract class FragmentPersonalGreetingsBinding extends ViewDataBinding {

  @NonNull
  public final TextView emptyListTextMessageGreeting;

  @NonNull
  public final TextView greetingsCount;

  @NonNull
  public final ConstraintLayout greetingsLayout;

  @NonNull
  public final RecyclerView greetingsList;

  @NonNull
  public final ViewFlipper personalGreetingListFlipView;

  @NonNull
  public final FrameLayout personalGreetingProgressBarLayout;

  @NonNull
  public final CoordinatorLayout personalGreetingsListCoordinatorRootView;

  @NonNull
  public final AppBarToolbar topbarPersonalGreetings;

  /**
   * Bindable backing field for the layout's greeting view model variable; it stays null until
   * setGreetingViewModel runs, and getGreetingViewModel returns it unchanged.
   */
  @Bindable
  public GreetingsViewModel mGreetingViewModel;

  /**
   * Called by a concrete subclass once the layout's views have been resolved; _localFieldCount
   * tells the base class how many observable fields the subclass will watch.
   */
  public FragmentPersonalGreetingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyListTextMessageGreeting, TextView greetingsCount,
      ConstraintLayout greetingsLayout, RecyclerView greetingsList,
      ViewFlipper personalGreetingListFlipView, FrameLayout personalGreetingProgressBarLayout,
      CoordinatorLayout personalGreetingsListCoordinatorRootView,
      AppBarToolbar topbarPersonalGreetings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyListTextMessageGreeting = emptyListTextMessageGreeting;
    this.greetingsCount = greetingsCount;
    this.greetingsLayout = greetingsLayout;
    this.greetingsList = greetingsList;
    this.personalGreetingListFlipView = personalGreetingListFlipView;
    this.personalGreetingProgressBarLayout = personalGreetingProgressBarLayout;
    this.personalGreetingsListCoordinatorRootView = personalGreetingsListCoordinatorRootView;
    this.topbarPersonalGreetings = topbarPersonalGreetings;
  }

  /**
   * In the Impl shown, this moves observation to the new model, stores it in mGreetingViewModel
   * and requests a rebind, so the views follow the model's loading state.
   */
  public abstract void setGreetingViewModel(@Nullable GreetingsViewModel greetingViewModel);

  @Nullable
  public GreetingsViewModel getGreetingViewModel() {
    return mGreetingViewModel;
  }

  @NonNull
  public static FragmentPersonalGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so any component set application-wide applies to this
    // layout too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPersonalGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_personal_greetings into the optional parent and returns
    // the binding tied to the inflated root.
    return ViewDataBinding.<FragmentPersonalGreetingsBinding>inflateInternal(inflater, R.layout.fragment_personal_greetings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPersonalGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout is inflated detached (null parent, attachToRoot false), so
    // the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPersonalGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPersonalGreetingsBinding>inflateInternal(inflater, R.layout.fragment_personal_greetings, null, false, component);
  }

  public static FragmentPersonalGreetingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonalGreetingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses or creates the binding for a view already inflated from this layout; the cast assumes
    // the view came from fragment_personal_greetings.
    return (FragmentPersonalGreetingsBinding)bind(component, view, R.layout.fragment_personal_greetings);
  }
}
