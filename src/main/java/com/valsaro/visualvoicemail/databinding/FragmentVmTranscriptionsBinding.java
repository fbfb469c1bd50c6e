/*
 * Gives the voicemail-transcriptions screen's data binding its abstract base. It holds final
 * references to the screen's banners, email and SMS delivery rows and their switches, the progress
 * container, and the app bar. It also carries one bindable variable, a VmTranscriptionsViewModel,
 * which concrete subclasses receive through the abstract setter. Every inflate and bind overload
 * ends in a ViewDataBinding entry point with the fragment_vm_transcriptions layout ID. That entry
 * point supplies the concrete subclass, and the overloads without a component pass null for the
 * default one.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel;

public abstract class FragmentVmTranscriptionsBinding extends ViewDataBinding {
    @NonNull
    public final Button bannerDismiss;

    @NonNull
    public final Button bannerUpdate;

    @NonNull
    public final View dualDivider;

    @NonNull
    public final ImageView editEmail;

    @NonNull
    public final TextView emailAddressText;

    @NonNull
    public final ConstraintLayout emailBladeLayout;

    @NonNull
    public final FlexboxLayout flexLayout2;

    @NonNull
    public final ImageView microphoneMagentaIcon;

    @NonNull
    public final TextView microphonePermissionRequestText;

    /**
     * Holds an ImageView under this exact identifier; callers must use the name as spelled.
     */
    @NonNull
    public final ImageView trancriptBannerIcon;

    @NonNull
    public final TextView transcriptBannerHeader;

    @NonNull
    public final RelativeLayout transcriptionBanner;

    /**
     * A ConstraintLayout Barrier, a helper that positions other views and draws nothing itself.
     */
    @NonNull
    public final Barrier transcriptionBarrier;

    @NonNull
    public final RelativeLayout transcriptionUnavailableBanner;

    /**
     * Typed as a FrameLayout, so callers get container methods such as visibility changes but no
     * ProgressBar API.
     */
    @NonNull
    public final FrameLayout transcriptionsProgressBar;

    @NonNull
    public final TextView vmTranscriptionEmailInputSummary;

    @NonNull
    public final TextView vmTranscriptionEmailInputTitle;

    /**
     * The email and SMS delivery options each have a SwitchMaterial toggle, with a title and a
     * summary TextView beside it.
     */
    @NonNull
    public final SwitchMaterial vmTranscriptionEmailToggle;

    @NonNull
    public final TextView vmTranscriptionSmsInputSummary;

    @NonNull
    public final TextView vmTranscriptionSmsInputTitle;

    @NonNull
    public final SwitchMaterial vmTranscriptionSmsToggle;

    /**
     * AppBarToolbar is the app's own custom view type from its ui.custom package, not a platform
     * widget.
     */
    @NonNull
    public final AppBarToolbar vmTranscriptionsAppBar;

    @NonNull
    public final ConstraintLayout vmTranscriptionsContentLayout;

    @NonNull
    public final TextView vmTranscriptionsDeliveryOptionTitle;

    @NonNull
    public final ConstraintLayout vmTranscriptionsEmailInputLayout;

    @NonNull
    public final ConstraintLayout vmTranscriptionsLayout;

    @NonNull
    public final ConstraintLayout vmTranscriptionsSmsInputLayout;

    /**
     * The abstract setter below is the hook through which a subclass reacts to a new view model;
     * assigning this public field directly bypasses it.
     */
    @Bindable
    public VmTranscriptionsViewModel mVmTranscriptionsViewModel;

    /**
     * Views arrive already found and cast by the subclass; this constructor only stores them after
     * ViewDataBinding has been initialised.
     */
    public FragmentVmTranscriptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button bannerDismiss, Button bannerUpdate, View dualDivider, ImageView editEmail,
            TextView emailAddressText, ConstraintLayout emailBladeLayout, FlexboxLayout flexLayout2,
            ImageView microphoneMagentaIcon, TextView microphonePermissionRequestText,
            ImageView trancriptBannerIcon, TextView transcriptBannerHeader, RelativeLayout transcriptionBanner,
            Barrier transcriptionBarrier, RelativeLayout transcriptionUnavailableBanner,
            FrameLayout transcriptionsProgressBar, TextView vmTranscriptionEmailInputSummary,
            TextView vmTranscriptionEmailInputTitle, SwitchMaterial vmTranscriptionEmailToggle,
            TextView vmTranscriptionSmsInputSummary, TextView vmTranscriptionSmsInputTitle,
            SwitchMaterial vmTranscriptionSmsToggle, AppBarToolbar vmTranscriptionsAppBar,
            ConstraintLayout vmTranscriptionsContentLayout,
            TextView vmTranscriptionsDeliveryOptionTitle,
            ConstraintLayout vmTranscriptionsEmailInputLayout, ConstraintLayout vmTranscriptionsLayout,
            ConstraintLayout vmTranscriptionsSmsInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerDismiss = bannerDismiss;
        this.bannerUpdate = bannerUpdate;
        this.dualDivider = dualDivider;
        this.editEmail = editEmail;
        this.emailAddressText = emailAddressText;
        this.emailBladeLayout = emailBladeLayout;
        this.flexLayout2 = flexLayout2;
        this.microphoneMagentaIcon = microphoneMagentaIcon;
        this.microphonePermissionRequestText = microphonePermissionRequestText;
        this.trancriptBannerIcon = trancriptBannerIcon;
        this.transcriptBannerHeader = transcriptBannerHeader;
        this.transcriptionBanner = transcriptionBanner;
        this.transcriptionBarrier = transcriptionBarrier;
        this.transcriptionUnavailableBanner = transcriptionUnavailableBanner;
        this.transcriptionsProgressBar = transcriptionsProgressBar;
        this.vmTranscriptionEmailInputSummary = vmTranscriptionEmailInputSummary;
        this.vmTranscriptionEmailInputTitle = vmTranscriptionEmailInputTitle;
        this.vmTranscriptionEmailToggle = vmTranscriptionEmailToggle;
        this.vmTranscriptionSmsInputSummary = vmTranscriptionSmsInputSummary;
        this.vmTranscriptionSmsInputTitle = vmTranscriptionSmsInputTitle;
        this.vmTranscriptionSmsToggle = vmTranscriptionSmsToggle;
        this.vmTranscriptionsAppBar = vmTranscriptionsAppBar;
        this.vmTranscriptionsContentLayout = vmTranscriptionsContentLayout;
        this.vmTranscriptionsDeliveryOptionTitle = vmTranscriptionsDeliveryOptionTitle;
        this.vmTranscriptionsEmailInputLayout = vmTranscriptionsEmailInputLayout;
        this.vmTranscriptionsLayout = vmTranscriptionsLayout;
        this.vmTranscriptionsSmsInputLayout = vmTranscriptionsSmsInputLayout;
    }

    /**
     * Returns null until setVmTranscriptionsViewModel has been called, or after it was called with
     * null.
     */
    @Nullable
    public VmTranscriptionsViewModel getVmTranscriptionsViewModel() {
        return mVmTranscriptionsViewModel;
    }

    /**
     * Accepts null, so a subclass implementing this must handle a cleared view model.
     */
    public abstract void setVmTranscriptionsViewModel(@Nullable VmTranscriptionsViewModel vmTranscriptionsViewModel);

    @NonNull
    public static FragmentVmTranscriptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with a null component, so the binding uses the
        // default component.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentVmTranscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FragmentVmTranscriptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The returned object is whatever ViewDataBinding builds for this layout ID, viewed
        // through this abstract type.
        return ViewDataBinding.<FragmentVmTranscriptionsBinding>inflateInternal(inflater, R.layout.fragment_vm_transcriptions, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentVmTranscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, leaving the caller to place the root in a
        // hierarchy.
        return ViewDataBinding.<FragmentVmTranscriptionsBinding>inflateInternal(inflater, R.layout.fragment_vm_transcriptions, null, false, component);
    }

    public static FragmentVmTranscriptionsBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentVmTranscriptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout ID lets ViewDataBinding verify that the view came from
        // fragment_vm_transcriptions before the result is cast.
        return (FragmentVmTranscriptionsBinding)bind(component, view, R.layout.fragment_vm_transcriptions);
    }
}
