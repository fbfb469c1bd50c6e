/*
 * Gives the intro layout's data binding its abstract base, with final fields for the continue
 * button and the description text. Every inflate and bind overload ends in a ViewDataBinding entry
 * point with the fragment_vbc_intro layout ID. That entry point returns the concrete binding for
 * the layout, such as FragmentVbcIntroBindingImpl. The overloads without a component pass null,
 * which selects the default binding component.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.valsaro.visualvoicemail.R;

public abstract class FragmentVbcIntroBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final TextView vbcDescriptionTextView;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
     * concrete class in this package passes 0.
     */
    public FragmentVbcIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton continueButton, TextView vbcDescriptionTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.vbcDescriptionTextView = vbcDescriptionTextView;
    }

    @NonNull
    public static FragmentVbcIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Chains to the deprecated overload with a null component, so inflation goes through a
        // single call to inflateInternal.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentVbcIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Resolves to the (inflater, Object) overload below, which inflates without a parent and
        // without attaching.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FragmentVbcIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic type argument only fixes the return type; the object actually built depends
        // on the layout ID passed here.
        return ViewDataBinding.<FragmentVbcIntroBinding>inflateInternal(inflater, R.layout.fragment_vbc_intro, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentVbcIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentVbcIntroBinding>inflateInternal(inflater, R.layout.fragment_vbc_intro, null, false, component);
    }

    @NonNull
    public static FragmentVbcIntroBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static FragmentVbcIntroBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout ID lets ViewDataBinding check that the view was inflated from this
        // layout before the cast to the abstract type.
        return (FragmentVbcIntroBinding)bind(component, view, R.layout.fragment_vbc_intro);
    }
}
