/*
 * Binds the button_app_settings_greetingspin row, whose root ConstraintLayout holds a chevron, an
 * image, and summary and summary-title texts. inflate builds the tree detached, attaches it only
 * on request, and passes the root to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first absent one. The root serves as both rootView and
 * buttonDrawerGreetingsAndPinLayout.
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

public final class ButtonAppSettingsGreetingspinBinding {

    @NonNull
    public final ImageView buttonDrawerGreetingsAndPinChevron;

    @NonNull
    public final ImageView buttonDrawerGreetingsAndPinImage;

    /**
     * Same object as getRoot(), because the cast root view fills both slots.
     */
    @NonNull
    public final ConstraintLayout buttonDrawerGreetingsAndPinLayout;

    @NonNull
    public final TextView buttonDrawerGreetingsPinSummary;

    @NonNull
    public final TextView buttonDrawerGreetingsPinSummaryTitle;
    private final ConstraintLayout rootView;

    private ButtonAppSettingsGreetingspinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonDrawerGreetingsAndPinChevron, @NonNull ImageView buttonDrawerGreetingsAndPinImage, @NonNull ConstraintLayout buttonDrawerGreetingsAndPinLayout, @NonNull TextView buttonDrawerGreetingsPinSummary, @NonNull TextView buttonDrawerGreetingsPinSummaryTitle) {
        this.rootView = rootView;
        this.buttonDrawerGreetingsAndPinChevron = buttonDrawerGreetingsAndPinChevron;
        this.buttonDrawerGreetingsAndPinImage = buttonDrawerGreetingsAndPinImage;
        this.buttonDrawerGreetingsAndPinLayout = buttonDrawerGreetingsAndPinLayout;
        this.buttonDrawerGreetingsPinSummary = buttonDrawerGreetingsPinSummary;
        this.buttonDrawerGreetingsPinSummaryTitle = buttonDrawerGreetingsPinSummaryTitle;
    }

    @NonNull
    public static ButtonAppSettingsGreetingspinBinding bind(@NonNull View view) {
        // missingId is set to each ID just before its lookup, so a null result leaves the failing
        // ID for the message below. For example, if the image is absent, missingId is
        // buttonDrawerGreetingsAndPinImage when the throw runs.
        int missingId = R.id.buttonDrawerGreetingsAndPinChevron;
        ImageView chevron = ViewBindings.findChildViewById(view, R.id.buttonDrawerGreetingsAndPinChevron);
        if (chevron != null) {
            missingId = R.id.buttonDrawerGreetingsAndPinImage;
            ImageView image = ViewBindings.findChildViewById(view, R.id.buttonDrawerGreetingsAndPinImage);
            if (image != null) {
                // The root is cast, not searched for. A root that is not a ConstraintLayout throws
                // ClassCastException instead of the NullPointerException below.
                ConstraintLayout buttonDrawerGreetingsAndPinLayout = (ConstraintLayout) view;
                missingId = R.id.buttonDrawerGreetingsPinSummary;
                TextView summary = ViewBindings.findChildViewById(view, R.id.buttonDrawerGreetingsPinSummary);
                if (summary != null) {
                    missingId = R.id.buttonDrawerGreetingsPinSummaryTitle;
                    TextView summaryTitle = ViewBindings.findChildViewById(view, R.id.buttonDrawerGreetingsPinSummaryTitle);
                    if (summaryTitle != null) {
                        return new ButtonAppSettingsGreetingspinBinding(buttonDrawerGreetingsAndPinLayout, chevron, image, buttonDrawerGreetingsAndPinLayout, summary, summaryTitle);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ButtonAppSettingsGreetingspinBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ButtonAppSettingsGreetingspinBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so viewGroup only supplies layout
        // params. Attaching below needs viewGroup to be non-null.
        View root = layoutInflater.inflate(R.layout.button_app_settings_greetingspin, viewGroup, false);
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
