/*
 * Holds typed references to the views of the fragment_main_account layout: the account header, the
 * account type and trial texts, the upgrade, downgrade, trial and learn-more buttons, a progress
 * container and two barriers, plus an AccountViewModel variable. The static inflate and bind
 * overloads all reach ViewDataBinding.inflateInternal or ViewDataBinding.bind for that layout,
 * with the component defaulting to null. The view model is supplied through the abstract setter,
 * which a concrete subclass implements, and is read back through getAccountViewModel.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;

public abstract class FragmentMainAccountBinding extends ViewDataBinding {
    /**
     * Barriers are ConstraintLayout helpers that sit at the edge of the views they reference and
     * show no content of their own.
     */
    public final Barrier accountBarrier;
    public final Button accountDowngradeButton;
    public final Button accountEndTrialButton;
    public final AppBarToolbar accountHeaderLayout;
    public final ConstraintLayout accountLayout;
    public final Button accountLearnMoreButton;
    /**
     * The progress indicator is typed as a FrameLayout, so callers handle it as a container, for
     * example by changing its visibility, and cannot call ProgressBar methods on it.
     */
    public final FrameLayout accountProgressBar;
    public final Button accountStartTrialButton;
    public final TextView accountText;
    public final View accountTopView;
    public final TextView accountTrialText;
    public final LinearLayout accountTypeGroup;
    public final TextView accountTypeText;
    public final TextView accountTypeTitle;
    public final Button accountUpgradeButton;
    public final ConstraintLayout daysLeftLayout;
    public final LinearLayout myAccountButtonContainer;
    public final TextView trialDays;
    public final Barrier upgradeButtonBarrier;
    public final ConstraintLayout vmAccountContentLayout;

    /**
     * This field is public and not final. It stays null until something assigns it, so a read made
     * before the setter runs returns null.
     */
    public AccountViewModel mAccountViewModel;

    /**
     * Each view reference is stored unchanged. The argument order must match what the subclass
     * passes, because parameters of the same type, such as the five Buttons or the five TextViews,
     * could be swapped without a compile error.
     */
    public FragmentMainAccountBinding(Object component, View view, int localFieldCount, Barrier accountBarrier, Button accountDowngradeButton, Button accountEndTrialButton, AppBarToolbar accountHeaderLayout, ConstraintLayout accountLayout, Button accountLearnMoreButton, FrameLayout accountProgressBar, Button accountStartTrialButton, TextView accountText, View accountTopView, TextView accountTrialText, LinearLayout accountTypeGroup, TextView accountTypeText, TextView accountTypeTitle, Button accountUpgradeButton, ConstraintLayout daysLeftLayout, LinearLayout myAccountButtonContainer, TextView trialDays, Barrier upgradeButtonBarrier, ConstraintLayout vmAccountContentLayout) {
        super(component, view, localFieldCount);
        this.accountBarrier = accountBarrier;
        this.accountDowngradeButton = accountDowngradeButton;
        this.accountEndTrialButton = accountEndTrialButton;
        this.accountHeaderLayout = accountHeaderLayout;
        this.accountLayout = accountLayout;
        this.accountLearnMoreButton = accountLearnMoreButton;
        this.accountProgressBar = accountProgressBar;
        this.accountStartTrialButton = accountStartTrialButton;
        this.accountText = accountText;
        this.accountTopView = accountTopView;
        this.accountTrialText = accountTrialText;
        this.accountTypeGroup = accountTypeGroup;
        this.accountTypeText = accountTypeText;
        this.accountTypeTitle = accountTypeTitle;
        this.accountUpgradeButton = accountUpgradeButton;
        this.daysLeftLayout = daysLeftLayout;
        this.myAccountButtonContainer = myAccountButtonContainer;
        this.trialDays = trialDays;
        this.upgradeButtonBarrier = upgradeButtonBarrier;
        this.vmAccountContentLayout = vmAccountContentLayout;
    }

    public static FragmentMainAccountBinding inflate(LayoutInflater layoutInflater) {
        // The null matches the Object component parameter, so this calls the overload that
        // inflates with no parent and does not attach.
        return inflate(layoutInflater, null);
    }

    public static FragmentMainAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static FragmentMainAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // With attachToParent true the inflated root is added to viewGroup; with false, viewGroup
        // is used only for the root's layout parameters.
        return (FragmentMainAccountBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_main_account, viewGroup, attachToParent, component);
    }

    @Deprecated
    public static FragmentMainAccountBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (FragmentMainAccountBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_main_account, null, false, component);
    }

    public static FragmentMainAccountBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentMainAccountBinding bind(View view, Object component) {
        // Wraps an existing view hierarchy instead of inflating a new one. The view is expected to
        // be the root inflated from fragment_main_account.
        return (FragmentMainAccountBinding) ViewDataBinding.bind(component, view, R.layout.fragment_main_account);
    }

    /**
     * This method is abstract, so each concrete subclass defines how the new view model is stored
     * and applied to the views.
     */
    public abstract void setAccountViewModel(AccountViewModel accountViewModel);

    public AccountViewModel getAccountViewModel() {
        // Returns the field directly, with no null check and no rebinding.
        return this.mAccountViewModel;
    }
}
