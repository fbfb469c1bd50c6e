/*
 * Declares typed view fields for the button_app_settings_voicemail_transcriptions layout on the
 * data binding runtime; a concrete subclass resolves and supplies them. The static bind and
 * inflate overloads all end in ViewDataBinding.bind or inflateInternal with this layout's ID and
 * cast the binding they get back. Overloads without a component pass null for it, and those taking
 * one are deprecated.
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

public abstract class ButtonAppSettingsVoicemailTranscriptionsBinding extends ViewDataBinding {

    @NonNull
    public final TextView buttonDrawerVoicemailTranscription;

    @NonNull
    public final ImageView buttonDrawerVoicemailTranscriptionChevron;

    @NonNull
    public final ImageView buttonDrawerVoicemailTranscriptionImage;

    @NonNull
    public final ConstraintLayout buttonDrawerVoicemailTranscriptionLayout;

    @NonNull
    public final TextView buttonDrawerVoicemailTranscriptionTitle;

    /**
     * Subclasses pass views already resolved from the layout; the implementation passes 0 for
     * localFieldCount.
     */
    public ButtonAppSettingsVoicemailTranscriptionsBinding(Object component, View view, int localFieldCount, TextView buttonDrawerVoicemailTranscription, ImageView buttonDrawerVoicemailTranscriptionChevron, ImageView buttonDrawerVoicemailTranscriptionImage, ConstraintLayout buttonDrawerVoicemailTranscriptionLayout, TextView buttonDrawerVoicemailTranscriptionTitle) {
        super(component, view, localFieldCount);
        this.buttonDrawerVoicemailTranscription = buttonDrawerVoicemailTranscription;
        this.buttonDrawerVoicemailTranscriptionChevron = buttonDrawerVoicemailTranscriptionChevron;
        this.buttonDrawerVoicemailTranscriptionImage = buttonDrawerVoicemailTranscriptionImage;
        this.buttonDrawerVoicemailTranscriptionLayout = buttonDrawerVoicemailTranscriptionLayout;
        this.buttonDrawerVoicemailTranscriptionTitle = buttonDrawerVoicemailTranscriptionTitle;
    }

    /**
     * Delegates to the deprecated two-argument overload with a null component, so both share one
     * path.
     */
    public static ButtonAppSettingsVoicemailTranscriptionsBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @NonNull
    public static ButtonAppSettingsVoicemailTranscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ButtonAppSettingsVoicemailTranscriptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must belong to this layout, because the result is cast to this type.
        return (ButtonAppSettingsVoicemailTranscriptionsBinding) ViewDataBinding.bind(component, view, R.layout.button_app_settings_voicemail_transcriptions);
    }

    @NonNull
    public static ButtonAppSettingsVoicemailTranscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Reuses the four-argument form with a null component; viewGroup and attachToParent go
        // straight to inflateInternal.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static ButtonAppSettingsVoicemailTranscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // No parent and no attachment, so the returned root is detached and gets no layout params
        // from a parent.
        return (ButtonAppSettingsVoicemailTranscriptionsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.button_app_settings_voicemail_transcriptions, null, false, component);
    }

    @Deprecated
    public static ButtonAppSettingsVoicemailTranscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (ButtonAppSettingsVoicemailTranscriptionsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.button_app_settings_voicemail_transcriptions, viewGroup, attachToParent, component);
    }
}
