/*
 * Declares the binding for the app-language screen: it keeps the layout's toolbar, root layout,
 * radio group and three radio buttons as final fields set once by the constructor, and holds the
 * LanguageViewModel variable. The subclass supplies setLanguageViewModel and all the work of
 * pushing values into the views. The static inflate and bind helpers all go through the data
 * binding runtime with R.layout.fragment_app_language, and the overloads without a component pass
 * null.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.LanguageViewModel;

public abstract class FragmentAppLanguageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarToolbar headerLayout;

  @NonNull
  public final RadioButton languageEnglishButton;

  @NonNull
  public final ConstraintLayout languageLayout;

  @NonNull
  public final RadioButton languagePseudoButton;

  @NonNull
  public final RadioGroup languageRadioGroup;

  @NonNull
  public final RadioButton languageSpanishButton;

  /**
   * Written by the subclass's setter; getLanguageViewModel returns null until a view model has
   * been set.
   */
  public LanguageViewModel mLanguageViewModel;

  /**
   * _localFieldCount is the number of observed slots the subclass uses; the view arguments arrive
   * already cast from the mapped view array.
   */
  public FragmentAppLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarToolbar headerLayout, RadioButton languageEnglishButton, ConstraintLayout languageLayout,
      RadioButton languagePseudoButton, RadioGroup languageRadioGroup,
      RadioButton languageSpanishButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.languageEnglishButton = languageEnglishButton;
    this.languageLayout = languageLayout;
    this.languagePseudoButton = languagePseudoButton;
    this.languageRadioGroup = languageRadioGroup;
    this.languageSpanishButton = languageSpanishButton;
  }

  public abstract void setLanguageViewModel(@Nullable LanguageViewModel languageViewModel);

  @Nullable
  public LanguageViewModel getLanguageViewModel() {
    return mLanguageViewModel;
  }

  /**
   * Inflates with no binding component; attachToRoot keeps LayoutInflater's meaning, so with false
   * the parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppLanguageBinding>inflateInternal(inflater, R.layout.fragment_app_language, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new view is attached to nothing.
   */
  @NonNull
  public static FragmentAppLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAppLanguageBinding>inflateInternal(inflater, R.layout.fragment_app_language, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout; the cast in the two-argument form expects the
   * runtime to return this binding type for it.
   */
  @NonNull
  public static FragmentAppLanguageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentAppLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAppLanguageBinding)bind(component, view, R.layout.fragment_app_language);
  }
}
