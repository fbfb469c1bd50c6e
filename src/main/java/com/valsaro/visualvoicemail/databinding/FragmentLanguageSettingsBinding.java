/*
 * Holds typed references to the views of the fragment_language_settings layout, including two
 * nested bindings for included button layouts, so callers reach views without looking them up by
 * id. Every static inflate and bind overload funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout resource, passes a null component when the caller gives
 * none, and casts the result to this type. The constructor only stores the references it is given;
 * finding the views is left to the implementation class that maps the inflated hierarchy.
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

public abstract class FragmentLanguageSettingsBinding extends ViewDataBinding {
    public final ButtonAppLanguageSettingsBinding appLanguageSettings;
    public final AppBarToolbar languageSettingHeaderLayout;
    public final ConstraintLayout languageSettingsInnerLayout;
    public final ConstraintLayout languageSettingsLayout;
    public final NestedScrollView scrollView;
    public final ButtonTranscriptionLanguagesSettingsBinding transcriptionLanguageSettings;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable fields this
     * binding tracks. A view argument may be null, as the implementation passes null for an
     * included layout it does not find.
     */
    public FragmentLanguageSettingsBinding(Object component, View view, int localFieldCount, ButtonAppLanguageSettingsBinding appLanguageSettings, AppBarToolbar languageSettingHeaderLayout, ConstraintLayout languageSettingsInnerLayout, ConstraintLayout languageSettingsLayout, NestedScrollView scrollView, ButtonTranscriptionLanguagesSettingsBinding transcriptionLanguageSettings) {
        super(component, view, localFieldCount);
        this.appLanguageSettings = appLanguageSettings;
        this.languageSettingHeaderLayout = languageSettingHeaderLayout;
        this.languageSettingsInnerLayout = languageSettingsInnerLayout;
        this.languageSettingsLayout = languageSettingsLayout;
        this.scrollView = scrollView;
        this.transcriptionLanguageSettings = transcriptionLanguageSettings;
    }

    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater) {
        // The null here matches the Object component parameter, so this calls the two-argument
        // overload, which inflates with no parent and does not attach.
        return inflate(layoutInflater, null);
    }

    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // With attachToParent true the inflated root is added to viewGroup. The cast expects data
        // binding to return the binding class registered for fragment_language_settings.
        return (FragmentLanguageSettingsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_language_settings, viewGroup, attachToParent, component);
    }

    @Deprecated
    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (FragmentLanguageSettingsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_language_settings, null, false, component);
    }

    public static FragmentLanguageSettingsBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentLanguageSettingsBinding bind(View view, Object component) {
        // Binds an already inflated view instead of inflating one. The view is expected to be the
        // root of fragment_language_settings for the cast to hold.
        return (FragmentLanguageSettingsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_language_settings);
    }
}
