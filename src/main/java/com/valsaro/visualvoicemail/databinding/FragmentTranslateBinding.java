/*
 * Declares typed references to the views of the translate-language layout and a bindable
 * TranslateViewModel variable. It also provides static factories that inflate that layout or bind
 * an existing view of it. Every factory ends in the data binding library's inflateInternal or
 * bind, which create the concrete subclass for the layout. That subclass fills the final view
 * fields through the constructor and must implement setTranslateViewModel.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.TranslateViewModel;

public abstract class FragmentTranslateBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    public final android.widget.TextView headerText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView languageListRecyclerView;
    @NonNull
    public final android.widget.ProgressBar loadPersonalGreetingProgressBar;
    @NonNull
    public final com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar topbarTranslate;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout translateLanguageLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout translateLayout;
    @Bindable
    public TranslateViewModel mTranslateViewModel;

    /**
     * _localFieldCount tells the base class how many observed objects the subclass will register,
     * such as the model and its LiveData.
     */
    public FragmentTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , android.widget.TextView headerText
        , androidx.recyclerview.widget.RecyclerView languageListRecyclerView
        , android.widget.ProgressBar loadPersonalGreetingProgressBar
        , com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar topbarTranslate
        , androidx.coordinatorlayout.widget.CoordinatorLayout translateLanguageLayout
        , androidx.constraintlayout.widget.ConstraintLayout translateLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.languageListRecyclerView = languageListRecyclerView;
        this.loadPersonalGreetingProgressBar = loadPersonalGreetingProgressBar;
        this.topbarTranslate = topbarTranslate;
        this.translateLanguageLayout = translateLanguageLayout;
        this.translateLayout = translateLayout;
    }

    /**
     * Implementations are expected to register the model for change callbacks and schedule a
     * rebind, not just store it.
     */
    public abstract void setTranslateViewModel(@Nullable TranslateViewModel translateViewModel);
    @Nullable
    public TranslateViewModel getTranslateViewModel() {
        return mTranslateViewModel;
    }

    @NonNull
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            // Delegates with no binding component.
            return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
            // Inflates without a parent, so the root gets no layout params from a container and is
            // not attached anywhere.
            return inflate(inflater, null);
    }

    @NonNull
    public static FragmentTranslateBinding bind(@NonNull View view) {
            // The view must have been inflated from fragment_translate for the library to produce
            // this binding type.
            return bind(view, null);
    }

    @NonNull
    @Deprecated
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_translate and returns the binding created for
        // it. The new view is attached to root only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.<FragmentTranslateBinding>inflateInternal(inflater, R.layout.fragment_translate, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentTranslateBinding>inflateInternal(inflater, R.layout.fragment_translate, null, false, component);
    }

    @NonNull
    @Deprecated
    public static FragmentTranslateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the library mapping fragment_translate to a FragmentTranslateBinding
        // subclass.
        return (FragmentTranslateBinding)bind(component, view, R.layout.fragment_translate);
    }
}
