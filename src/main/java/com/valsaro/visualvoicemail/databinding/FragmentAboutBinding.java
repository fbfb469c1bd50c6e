/*
 * Declares the data-binding base type for fragment_about. Its public final fields cover the scroll
 * view, content layout, toolbar, two logos, three texts and three buttons, and a subclass
 * constructor fills them. Every creation path goes through ViewDataBinding. The inflate overloads
 * end in inflateInternal with R.layout.fragment_about, and bind ends in the inherited bind with
 * the same layout ID. Choosing the concrete class and running the binding logic both happen
 * outside this type.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout aboutContentLayout;

  @NonNull
  public final TextView aboutDescription;

  @NonNull
  public final Button aboutDontSellMyInformation;

  @NonNull
  public final Button aboutPrivacyCenter;

  @NonNull
  public final Button aboutPrivacyPolicy;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final ImageView imageTMobileLogo;

  @NonNull
  public final ImageView imageVVMStoreLogo;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppBarToolbar topAppBar;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. The view
   * arguments are stored unchanged in the matching fields.
   */
  public FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout aboutContentLayout, TextView aboutDescription,
      Button aboutDontSellMyInformation, Button aboutPrivacyCenter, Button aboutPrivacyPolicy,
      TextView aboutTitle, TextView aboutVersion, ImageView imageTMobileLogo,
      ImageView imageVVMStoreLogo, NestedScrollView scrollView, AppBarToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutContentLayout = aboutContentLayout;
    this.aboutDescription = aboutDescription;
    this.aboutDontSellMyInformation = aboutDontSellMyInformation;
    this.aboutPrivacyCenter = aboutPrivacyCenter;
    this.aboutPrivacyPolicy = aboutPrivacyPolicy;
    this.aboutTitle = aboutTitle;
    this.aboutVersion = aboutVersion;
    this.imageTMobileLogo = imageTMobileLogo;
    this.imageVVMStoreLogo = imageVVMStoreLogo;
    this.scrollView = scrollView;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated (inflater, component) overload with a null component, which
    // inflates with no parent and no attachment.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a null component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, this overload does no attaching of its own. root and
    // attachToRoot are handed to inflateInternal as given.
    return (FragmentAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same as the four-argument form with a null root and attachToRoot false.
    return (FragmentAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View view) {
    // Forwards with a null component to the two-argument form below.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind(Object, View, int) does the work for this layout ID. Its result is
    // cast to this type.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
