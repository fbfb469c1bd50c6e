/*
 * Exposes each identified view of the greetings fragment layout, together with the
 * GreetingsViewModel variable the layout binds. The views include the name and personal greeting
 * rows with their check boxes, texts, arrows and dividers, the constraint helpers, and the swipe
 * refresh container. The abstract setter leaves change tracking and view updates to a subclass.
 * The static factories inflate or attach fragment_greetings through ViewDataBinding, so the
 * subclass instance for that layout is what callers receive.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel;

/**
 * Code driving the greetings screen works against this type. Its view fields are final and set
 * once by the constructor from the inflated layout.
 */
public abstract class FragmentGreetingsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkNameGreeting;

  @NonNull
  public final CheckBox checkPersonalGreeting;

  @NonNull
  public final ConstraintLayout greetingsLayout;

  @NonNull
  public final FrameLayout greetingsSelectionProgressBarLayout;

  @NonNull
  public final ConstraintLayout layoutNameGreeting;

  @NonNull
  public final ConstraintLayout layoutPersonalGreeting;

  /**
   * Guideline and Barrier are constraint helpers that draw nothing; they are held here only as
   * positioning references.
   */
  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final View nameDividerLine;

  @NonNull
  public final TextView nameGreetingDetail;

  @NonNull
  public final TextView nameGreetingText;

  @NonNull
  public final ImageView nameGreetingsArrow;

  @NonNull
  public final Guideline nameGreetingsGuidelineRight;

  @NonNull
  public final View personalDividerLine;

  @NonNull
  public final TextView personalGreetingDetail;

  @NonNull
  public final TextView personalGreetingText;

  @NonNull
  public final ImageView personalGreetingsArrow;

  @NonNull
  public final Guideline personalGreetingsGuidelineRight;

  @NonNull
  public final ConstraintLayout radioGroupGreeting;

  @NonNull
  public final Barrier rowBarrier;

  /**
   * Held as its concrete type so callers can reach its refresh listener and refreshing state
   * directly.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshGreetings;

  @NonNull
  public final AppBarToolbar topbarGreetings;

  /**
   * Null until setGreetingsViewModel runs. The getter returns this field directly, so it reflects
   * the last value the subclass stored.
   */
  @Bindable
  public GreetingsViewModel mGreetingsViewModel;

  public FragmentGreetingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkNameGreeting, CheckBox checkPersonalGreeting,
      ConstraintLayout greetingsLayout, FrameLayout greetingsSelectionProgressBarLayout,
      ConstraintLayout layoutNameGreeting, ConstraintLayout layoutPersonalGreeting,
      Guideline middleGuideline, View nameDividerLine, TextView nameGreetingDetail,
      TextView nameGreetingText, ImageView nameGreetingsArrow,
      Guideline nameGreetingsGuidelineRight, View personalDividerLine,
      TextView personalGreetingDetail, TextView personalGreetingText,
      ImageView personalGreetingsArrow, Guideline personalGreetingsGuidelineRight,
      ConstraintLayout radioGroupGreeting, Barrier rowBarrier,
      SwipeRefreshLayout swipeRefreshGreetings, AppBarToolbar topbarGreetings) {
    // The local field count sizes the base class's table of observed fields that the subclass
    // registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkNameGreeting = checkNameGreeting;
    this.checkPersonalGreeting = checkPersonalGreeting;
    this.greetingsLayout = greetingsLayout;
    this.greetingsSelectionProgressBarLayout = greetingsSelectionProgressBarLayout;
    this.layoutNameGreeting = layoutNameGreeting;
    this.layoutPersonalGreeting = layoutPersonalGreeting;
    this.middleGuideline = middleGuideline;
    this.nameDividerLine = nameDividerLine;
    this.nameGreetingDetail = nameGreetingDetail;
    this.nameGreetingText = nameGreetingText;
    this.nameGreetingsArrow = nameGreetingsArrow;
    this.nameGreetingsGuidelineRight = nameGreetingsGuidelineRight;
    this.personalDividerLine = personalDividerLine;
    this.personalGreetingDetail = personalGreetingDetail;
    this.personalGreetingText = personalGreetingText;
    this.personalGreetingsArrow = personalGreetingsArrow;
    this.personalGreetingsGuidelineRight = personalGreetingsGuidelineRight;
    this.radioGroupGreeting = radioGroupGreeting;
    this.rowBarrier = rowBarrier;
    this.swipeRefreshGreetings = swipeRefreshGreetings;
    this.topbarGreetings = topbarGreetings;
  }

  /**
   * Abstract so the subclass for this layout decides which views react when the model is set; null
   * is accepted.
   */
  public abstract void setGreetingsViewModel(@Nullable GreetingsViewModel greetingsViewModel);

  @Nullable
  public GreetingsViewModel getGreetingsViewModel() {
    return mGreetingsViewModel;
  }

  @NonNull
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes a null component, so the layout is inflated with no custom binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The null literal resolves to the (LayoutInflater, Object) overload, which inflates without a
    // parent and without attaching.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_greetings and returns the binding registered for that
    // layout, which is why the result can be typed as this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_greetings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGreetingsBinding>inflateInternal(inflater, R.layout.fragment_greetings, null, false, component);
  }

  public static FragmentGreetingsBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentGreetingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_greetings layout, because the base bind looks up the
    // binding for that layout id and the cast narrows it.
    return (FragmentGreetingsBinding)bind(component, view, R.layout.fragment_greetings);
  }
}
