/*
 * Binds the button_app_language_settings row, exposing its root ConstraintLayout, an inner
 * appLanguageLayout, a chevron image, and title and summary texts. inflate builds the tree
 * detached, attaches it only on request, and passes the root to bind. bind looks the children up
 * one at a time and stops at the first missing one, reporting its resource name in a
 * NullPointerException.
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

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ButtonAppLanguageSettingsBinding {

    @NonNull
    public final ConstraintLayout appLanguageLayout;

    @NonNull
    public final ImageView buttonDrawerAppLanguageChevron;

    /**
     * Same object as rootView, because bind passes the cast root view for both this field and the
     * root.
     */
    @NonNull
    public final ConstraintLayout buttonDrawerAppLanguageLayout;

    @NonNull
    public final TextView buttonDrawerAppLanguageSummary;

    @NonNull
    public final TextView buttonDrawerAppLanguageTitle;
    private final ConstraintLayout rootView;

    private ButtonAppLanguageSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout appLanguageLayout, @NonNull ImageView buttonDrawerAppLanguageChevron, @NonNull ConstraintLayout buttonDrawerAppLanguageLayout, @NonNull TextView buttonDrawerAppLanguageSummary, @NonNull TextView buttonDrawerAppLanguageTitle) {
        this.rootView = rootView;
        this.appLanguageLayout = appLanguageLayout;
        this.buttonDrawerAppLanguageChevron = buttonDrawerAppLanguageChevron;
        this.buttonDrawerAppLanguageLayout = buttonDrawerAppLanguageLayout;
        this.buttonDrawerAppLanguageSummary = buttonDrawerAppLanguageSummary;
        this.buttonDrawerAppLanguageTitle = buttonDrawerAppLanguageTitle;
    }

    @NonNull
    public static ButtonAppLanguageSettingsBinding bind(@NonNull View view) {
        // missingId is advanced before each lookup so that a null result leaves the failing ID for
        // the throw below. For example, a layout lacking the chevron leaves missingId at
        // buttonDrawerAppLanguageChevron.
        int missingId = R.id.appLanguageLayout;
        ConstraintLayout appLanguageLayout = ViewBindings.findChildViewById(view, R.id.appLanguageLayout);
        if (appLanguageLayout != null) {
            missingId = R.id.buttonDrawerAppLanguageChevron;
            ImageView chevron = ViewBindings.findChildViewById(view, R.id.buttonDrawerAppLanguageChevron);
            if (chevron != null) {
                // The root is cast rather than searched for, since it is the view passed in. It
                // fills both the rootView and buttonDrawerAppLanguageLayout slots.
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                missingId = R.id.buttonDrawerAppLanguageSummary;
                TextView summary = ViewBindings.findChildViewById(view, R.id.buttonDrawerAppLanguageSummary);
                if (summary != null) {
                    missingId = R.id.buttonDrawerAppLanguageTitle;
                    TextView title = ViewBindings.findChildViewById(view, R.id.buttonDrawerAppLanguageTitle);
                    if (title != null) {
                        return new ButtonAppLanguageSettingsBinding(rootLayout, appLanguageLayout, chevron, rootLayout, summary, title);
                    }
                }
            }
        }
        // Reached only through a failed lookup; a complete chain returns from inside the innermost
        // check.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ButtonAppLanguageSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ButtonAppLanguageSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so viewGroup only supplies layout
        // params. viewGroup must be non-null if the caller asks to attach.
        View root = layoutInflater.inflate(R.layout.button_app_language_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
