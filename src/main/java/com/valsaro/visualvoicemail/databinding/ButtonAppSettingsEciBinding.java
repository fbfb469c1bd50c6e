/*
 * Declares the typed view fields for the button_app_settings_eci layout on the data binding
 * runtime; a concrete subclass fills them. Every static bind and inflate overload ends in
 * ViewDataBinding.bind or inflateInternal with this layout ID and casts the binding it gets back
 * to this type. Overloads taking a component are deprecated, and the others pass null for it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public abstract class ButtonAppSettingsEciBinding extends ViewDataBinding {

    @NonNull
    public final TextView buttonDrawerECI;

    @NonNull
    public final ImageView buttonDrawerECIChevron;

    @NonNull
    public final ImageView buttonDrawerECIImage;

    @NonNull
    public final ConstraintLayout buttonDrawerECILayout;

    @NonNull
    public final TextView buttonDrawerECITitle;

    /**
     * Subclasses call this with views already resolved from the layout; the implementation passes
     * 0 for localFieldCount.
     */
    public ButtonAppSettingsEciBinding(Object component, View view, int localFieldCount, TextView buttonDrawerECI, ImageView buttonDrawerECIChevron, ImageView buttonDrawerECIImage, ConstraintLayout buttonDrawerECILayout, TextView buttonDrawerECITitle) {
        super(component, view, localFieldCount);
        this.buttonDrawerECI = buttonDrawerECI;
        this.buttonDrawerECIChevron = buttonDrawerECIChevron;
        this.buttonDrawerECIImage = buttonDrawerECIImage;
        this.buttonDrawerECILayout = buttonDrawerECILayout;
        this.buttonDrawerECITitle = buttonDrawerECITitle;
    }

    public static ButtonAppSettingsEciBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @NonNull
    public static ButtonAppSettingsEciBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ButtonAppSettingsEciBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from button_app_settings_eci.
        return (ButtonAppSettingsEciBinding) ViewDataBinding.bind(component, view, R.layout.button_app_settings_eci);
    }

    @NonNull
    public static ButtonAppSettingsEciBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static ButtonAppSettingsEciBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and no attachment; the single-argument inflate relies on this.
        return (ButtonAppSettingsEciBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.button_app_settings_eci, null, false, component);
    }

    @Deprecated
    public static ButtonAppSettingsEciBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (ButtonAppSettingsEciBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.button_app_settings_eci, viewGroup, attachToParent, component);
    }
}
