/*
 * Base data-binding class for the settings screen: it keeps the header toolbar, the scrolling
 * layouts and four nested button bindings as fields, plus the SettingsViewModel. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the fragment_settings layout, and every
 * bind overload ends in ViewDataBinding.bind with the same layout, passing a null component unless
 * one is given. The returned object is a concrete subclass that implements setSettingsViewModel.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
    public final AppBarToolbar appSettingHeaderLayout;

    public final ConstraintLayout appSettingsInnerLayout;

    public final ConstraintLayout appSettingsLayout;

    public final NestedScrollView scrollView;

    /**
     * Each of these four fields is the binding of a layout nested in the settings screen, one per
     * settings button row.
     */
    public final ButtonAppSettingsEciBinding settingsEci;

    public final ButtonAppSettingsGreetingspinBinding settingsGreetingspin;

    public final ButtonSettingsLanguageBinding settingsLanguage;

    public final ButtonAppSettingsVoicemailTranscriptionsBinding settingsVoicemailTranscriptions;

    /**
     * Stays null until a subclass's setSettingsViewModel stores a model; getSettingsViewModel
     * returns it as it stands.
     */
    public SettingsViewModel mSettingsViewModel;

    public FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarToolbar appSettingHeaderLayout, ConstraintLayout appSettingsInnerLayout, ConstraintLayout appSettingsLayout, NestedScrollView scrollView, ButtonAppSettingsEciBinding settingsEci, ButtonAppSettingsGreetingspinBinding settingsGreetingspin, ButtonSettingsLanguageBinding settingsLanguage, ButtonAppSettingsVoicemailTranscriptionsBinding settingsVoicemailTranscriptions) {
        // _localFieldCount tells the base class how many observable slots the concrete subclass
        // will register.
        super(_bindingComponent, _root, _localFieldCount);
        this.appSettingHeaderLayout = appSettingHeaderLayout;
        this.appSettingsInnerLayout = appSettingsInnerLayout;
        this.appSettingsLayout = appSettingsLayout;
        this.scrollView = scrollView;
        this.settingsEci = settingsEci;
        this.settingsGreetingspin = settingsGreetingspin;
        this.settingsLanguage = settingsLanguage;
        this.settingsVoicemailTranscriptions = settingsVoicemailTranscriptions;
    }

    /**
     * Implemented by the concrete subclass, which records the model and schedules a rebind.
     */
    public abstract void setSettingsViewModel(SettingsViewModel settingsViewModel);

    public SettingsViewModel getSettingsViewModel() {
        return mSettingsViewModel;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root is left unattached and layout parameters from a
        // parent are not applied.
        return inflate(inflater, null);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, null);
    }

    @Deprecated
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent, Object component) {
        // The cast assumes inflateInternal builds a FragmentSettingsBinding subclass for this
        // layout id.
        return (FragmentSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings,
                parent, attachToParent, component);
    }

    @Deprecated
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, Object component) {
        return (FragmentSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    public static FragmentSettingsBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentSettingsBinding bind(View view, Object component) {
        // Binds an already inflated fragment_settings view tree; the cast relies on that view
        // having been inflated from this layout.
        return (FragmentSettingsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_settings);
    }
}
