/*
 * Base data binding class for the fragment_import layout: it holds typed references to the
 * screen's views and the bound ImportViewModel. A subclass supplies setImportViewModel, while
 * getImportViewModel reads the shared field. Each static inflate and bind overload comes down to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, which builds the
 * concrete binding.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.ImportViewModel;

public abstract class FragmentImportBinding extends ViewDataBinding {
  @NonNull
  public final Barrier importBarrier;

  @NonNull
  public final Button importButton;

  @NonNull
  public final TextView importContent;

  @NonNull
  public final ConstraintLayout importContentLayout;

  @NonNull
  public final CoordinatorLayout importCoordinatorLayout;

  @NonNull
  public final ConstraintLayout importFolder;

  @NonNull
  public final AppBarToolbar importHeaderLayout;

  @NonNull
  public final ImageButton importIcon;

  @NonNull
  public final TextView importLabel;

  @NonNull
  public final ConstraintLayout importLayout;

  @NonNull
  public final ProgressBar importProgressBar;

  @NonNull
  public final TextView importProgressText;

  @NonNull
  public final TextView importText;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Read by getImportViewModel; the field is only set through the subclass's setImportViewModel,
   * and it stays null until then.
   */
  public ImportViewModel mImportViewModel;

  public FragmentImportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier importBarrier, Button importButton, TextView importContent,
      ConstraintLayout importContentLayout, CoordinatorLayout importCoordinatorLayout,
      ConstraintLayout importFolder, AppBarToolbar importHeaderLayout, ImageButton importIcon,
      TextView importLabel, ConstraintLayout importLayout, ProgressBar importProgressBar,
      TextView importProgressText, TextView importText, RelativeLayout progressLayout,
      NestedScrollView scrollView) {
    // _localFieldCount tells the base class how many observed fields the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.importBarrier = importBarrier;
    this.importButton = importButton;
    this.importContent = importContent;
    this.importContentLayout = importContentLayout;
    this.importCoordinatorLayout = importCoordinatorLayout;
    this.importFolder = importFolder;
    this.importHeaderLayout = importHeaderLayout;
    this.importIcon = importIcon;
    this.importLabel = importLabel;
    this.importLayout = importLayout;
    this.importProgressBar = importProgressBar;
    this.importProgressText = importProgressText;
    this.importText = importText;
    this.progressLayout = progressLayout;
    this.scrollView = scrollView;
  }

  /**
   * Implementations register the model for change tracking and store it in mImportViewModel.
   */
  public abstract void setImportViewModel(@Nullable ImportViewModel importViewModel);

  @Nullable
  public ImportViewModel getImportViewModel() {
    return mImportViewModel;
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with no parent, no attaching and no binding component.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument overload with a null component.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  @Deprecated
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast holds because the data binding library returns the binding class generated for
    // R.layout.fragment_import.
    return (FragmentImportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_import, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentImportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_import, null, false, component);
  }

  @NonNull
  public static FragmentImportBinding bind(@NonNull View view) {
    // A null component means the default binding component is used.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentImportBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the view is expected to come from R.layout.fragment_import.
    return (FragmentImportBinding) ViewDataBinding.bind(component, view, R.layout.fragment_import);
  }
}
