/*
 * Declares the typed view fields and the SetupViewModel variable for the setup main screen layout,
 * together with static factories that inflate or bind it. The fields are set once in the
 * constructor from views located by a concrete subclass. Every inflate overload leads to
 * ViewDataBinding.inflateInternal with the fragment_setup_main layout. Both bind overloads lead to
 * the library bind with that layout id. Subclasses decide what setSetupViewModel does.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel;

public abstract class FragmentSetupMainBinding extends ViewDataBinding {
  public final ConstraintLayout setupActivatingLayout;

  public final CircularProgressIndicator setupActivatingProgressBar;

  public final TextView setupActivatingText;

  public final ImageView setupBackground;

  public final Button setupButton;

  public final TextView setupDesc;

  public final ConstraintLayout setupLayout;

  public final ScrollView setupLayoutChild1;

  /**
   * Nested binding for the contact permission section; the constructor stores whatever the
   * subclass passes, which may be null.
   */
  public final FragmentVbcCustomContactPermissionBinding setupLayoutChild2;

  public final ConstraintLayout setupLoadingLayout;

  public final ImageView setupLoadingLogo;

  public final TextView setupPermissionText;

  public final ConstraintLayout setupSemiGrayLayout;

  public final TextView setupSubDesc;

  public final TextView setupSubtitle;

  public final TextView setupTitle1;

  public final TextView setupTitle2;

  public final ConstraintLayout setupTitleLayout;

  /**
   * Last value given to setSetupViewModel by the subclass; it is null until one is set.
   */
  public SetupViewModel mSetupViewModel;

  public FragmentSetupMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout setupActivatingLayout,
      CircularProgressIndicator setupActivatingProgressBar, TextView setupActivatingText,
      ImageView setupBackground, Button setupButton, TextView setupDesc,
      ConstraintLayout setupLayout, ScrollView setupLayoutChild1,
      FragmentVbcCustomContactPermissionBinding setupLayoutChild2,
      ConstraintLayout setupLoadingLayout, ImageView setupLoadingLogo,
      TextView setupPermissionText, ConstraintLayout setupSemiGrayLayout, TextView setupSubDesc,
      TextView setupSubtitle, TextView setupTitle1, TextView setupTitle2,
      ConstraintLayout setupTitleLayout) {
    // The local field count tells the base class how many observable slots onFieldChange may
    // receive.
    super(_bindingComponent, _root, _localFieldCount);
    this.setupActivatingLayout = setupActivatingLayout;
    this.setupActivatingProgressBar = setupActivatingProgressBar;
    this.setupActivatingText = setupActivatingText;
    this.setupBackground = setupBackground;
    this.setupButton = setupButton;
    this.setupDesc = setupDesc;
    this.setupLayout = setupLayout;
    this.setupLayoutChild1 = setupLayoutChild1;
    this.setupLayoutChild2 = setupLayoutChild2;
    this.setupLoadingLayout = setupLoadingLayout;
    this.setupLoadingLogo = setupLoadingLogo;
    this.setupPermissionText = setupPermissionText;
    this.setupSemiGrayLayout = setupSemiGrayLayout;
    this.setupSubDesc = setupSubDesc;
    this.setupSubtitle = setupSubtitle;
    this.setupTitle1 = setupTitle1;
    this.setupTitle2 = setupTitle2;
    this.setupTitleLayout = setupTitleLayout;
  }

  /**
   * Abstract, so how a new model is stored and whether it triggers a rebind is up to the concrete
   * binding.
   */
  public abstract void setSetupViewModel(SetupViewModel setupViewModel);

  public SetupViewModel getSetupViewModel() {
    return mSetupViewModel;
  }

  public static FragmentSetupMainBinding inflate(LayoutInflater inflater) {
    // Chains to the deprecated overload with a null component, so no parent is used and nothing is
    // attached.
    return inflate(inflater, null);
  }

  public static FragmentSetupMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // A null component makes the library use its default binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentSetupMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds as long as the library maps fragment_setup_main to a subclass of this type.
    return (FragmentSetupMainBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_setup_main, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentSetupMainBinding inflate(LayoutInflater inflater, Object component) {
    return (FragmentSetupMainBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_setup_main, null, false, component);
  }

  public static FragmentSetupMainBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSetupMainBinding bind(View view, Object component) {
    // Passing the layout id lets the library choose the matching binding class for a view inflated
    // from that layout.
    return (FragmentSetupMainBinding)bind(component, view, R.layout.fragment_setup_main);
  }
}
