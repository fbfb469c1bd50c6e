/*
 * Declares the data-binding class for fragment_transcript_language: final fields for the layout's
 * views plus a TranscriptionViewModel variable. Creation goes through ViewDataBinding. bind and
 * inflate delegate to ViewDataBinding.bind or inflateInternal for this layout and cast the result
 * to this type, so the object returned is a subclass that implements setTranscriptViewModel.
 * Overloads without a component argument pass null for it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel;

public abstract class FragmentTranscriptLanguageBinding extends ViewDataBinding {
    public final TextView displayMessage;
    public final View divider;
    public final ConstraintLayout languageListLayout;
    public final ProgressBar loadProgressBar;
    public final AppBarToolbar topbarTranscriptLanguage;
    public final RecyclerView tranLanguageList;
    public final CoordinatorLayout tranLanguageListCoordinatorRootView;
    /**
     * Public and mutable. getTranscriptViewModel returns it as it is, so it reads null until
     * something assigns it.
     */
    public TranscriptionViewModel mTranscriptViewModel;

    /**
     * component, view and localFieldCount are handed to ViewDataBinding unchanged; the view
     * arguments are stored exactly as given.
     */
    public FragmentTranscriptLanguageBinding(Object component, View view, int localFieldCount, TextView displayMessage, View divider, ConstraintLayout languageListLayout, ProgressBar loadProgressBar, AppBarToolbar topbarTranscriptLanguage, RecyclerView tranLanguageList, CoordinatorLayout tranLanguageListCoordinatorRootView) {
        super(component, view, localFieldCount);
        this.displayMessage = displayMessage;
        this.divider = divider;
        this.languageListLayout = languageListLayout;
        this.loadProgressBar = loadProgressBar;
        this.topbarTranscriptLanguage = topbarTranscriptLanguage;
        this.tranLanguageList = tranLanguageList;
        this.tranLanguageListCoordinatorRootView = tranLanguageListCoordinatorRootView;
    }

    /**
     * Binds with no component object.
     */
    public static FragmentTranscriptLanguageBinding bind(View view) {
        return bind(view, null);
    }

    /**
     * Casts the binding ViewDataBinding produces for fragment_transcript_language. component is
     * passed through as the component object.
     */
    @Deprecated
    public static FragmentTranscriptLanguageBinding bind(View view, Object component) {
        return (FragmentTranscriptLanguageBinding) ViewDataBinding.bind(component, view, R.layout.fragment_transcript_language);
    }

    public static FragmentTranscriptLanguageBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no component.
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static FragmentTranscriptLanguageBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and attachToParent false, so the root comes back detached and
        // without parent layout parameters.
        return (FragmentTranscriptLanguageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_transcript_language, null, false, component);
    }

    public static FragmentTranscriptLanguageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Delegates with a null component.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static FragmentTranscriptLanguageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // Here the parent and the attach flag go straight to inflateInternal, unlike the
        // view-binding classes, which inflate detached and add the root themselves.
        return (FragmentTranscriptLanguageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_transcript_language, viewGroup, attachToParent, component);
    }

    public TranscriptionViewModel getTranscriptViewModel() {
        return this.mTranscriptViewModel;
    }

    /**
     * Abstract: the concrete binding that bind or inflate returns supplies the body, while
     * getTranscriptViewModel only reads mTranscriptViewModel.
     */
    public abstract void setTranscriptViewModel(TranscriptionViewModel transcriptionViewModel);
}
