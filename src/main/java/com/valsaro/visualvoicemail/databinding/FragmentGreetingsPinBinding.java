/*
 * Binds the fragment_greetings_pin layout to typed references for its root, its two rows and the
 * toolbar. inflate builds the view tree and hands the root to bind, which finds each required
 * child by id and returns a binding holding direct references. If a child is absent, bind throws a
 * NullPointerException that names the missing id, and it keeps no state beyond those references.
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
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public final class FragmentGreetingsPinBinding {
    /**
     * Same object that bind stores as greetingsLayout; both come from the root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView greetingsArrow;

    @NonNull
    public final TextView greetingsDetail;

    @NonNull
    public final ConstraintLayout greetingsLayout;

    @NonNull
    public final TextView greetingsText;

    @NonNull
    public final ConstraintLayout layoutGreetings;

    @NonNull
    public final ConstraintLayout layoutPin;

    @NonNull
    public final ImageView pinArrow;

    @NonNull
    public final TextView pinDetail;

    @NonNull
    public final TextView pinText;

    @NonNull
    public final AppBarToolbar topbarGreetingsPin;

    private FragmentGreetingsPinBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView greetingsArrow, @NonNull TextView greetingsDetail,
            @NonNull ConstraintLayout greetingsLayout, @NonNull TextView greetingsText,
            @NonNull ConstraintLayout layoutGreetings, @NonNull ConstraintLayout layoutPin,
            @NonNull ImageView pinArrow, @NonNull TextView pinDetail, @NonNull TextView pinText,
            @NonNull AppBarToolbar topbarGreetingsPin) {
        this.rootView = rootView;
        this.greetingsArrow = greetingsArrow;
        this.greetingsDetail = greetingsDetail;
        this.greetingsLayout = greetingsLayout;
        this.greetingsText = greetingsText;
        this.layoutGreetings = layoutGreetings;
        this.layoutPin = layoutPin;
        this.pinArrow = pinArrow;
        this.pinDetail = pinDetail;
        this.pinText = pinText;
        this.topbarGreetingsPin = topbarGreetingsPin;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static FragmentGreetingsPinBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the tree is built detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGreetingsPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the root is added by hand so the binding always wraps the
        // layout's own root. Passing true for attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_greetings_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);

    }

    @NonNull
    public static FragmentGreetingsPinBinding bind(@NonNull View rootView) {

        int id;
        // Each failed lookup breaks out of the labelled block with id still holding the id that
        // failed, which the exception message then uses.
        missingId: {
            id = R.id.greetingsArrow;
            ImageView greetingsArrow = ViewBindings.findChildViewById(rootView, id);
            if (greetingsArrow == null) {
                break missingId;
            }

            id = R.id.greetingsDetail;
            TextView greetingsDetail = ViewBindings.findChildViewById(rootView, id);
            if (greetingsDetail == null) {
                break missingId;
            }

            // greetingsLayout is the root itself, so it needs no lookup; a root that is not a
            // ConstraintLayout fails this cast.
            ConstraintLayout greetingsLayout = (ConstraintLayout) rootView;

            id = R.id.greetingsText;
            TextView greetingsText = ViewBindings.findChildViewById(rootView, id);
            if (greetingsText == null) {
                break missingId;
            }

            id = R.id.layoutGreetings;
            ConstraintLayout layoutGreetings = ViewBindings.findChildViewById(rootView, id);
            if (layoutGreetings == null) {
                break missingId;
            }

            id = R.id.layoutPin;
            ConstraintLayout layoutPin = ViewBindings.findChildViewById(rootView, id);
            if (layoutPin == null) {
                break missingId;
            }

            id = R.id.pinArrow;
            ImageView pinArrow = ViewBindings.findChildViewById(rootView, id);
            if (pinArrow == null) {
                break missingId;
            }

            id = R.id.pinDetail;
            TextView pinDetail = ViewBindings.findChildViewById(rootView, id);
            if (pinDetail == null) {
                break missingId;
            }

            id = R.id.pinText;
            TextView pinText = ViewBindings.findChildViewById(rootView, id);
            if (pinText == null) {
                break missingId;
            }

            id = R.id.topbarGreetingsPin;
            AppBarToolbar topbarGreetingsPin = ViewBindings.findChildViewById(rootView, id);
            if (topbarGreetingsPin == null) {
                break missingId;
            }

            return new FragmentGreetingsPinBinding((ConstraintLayout) rootView, greetingsArrow,
                    greetingsDetail, greetingsLayout, greetingsText, layoutGreetings, layoutPin,
                    pinArrow, pinDetail, pinText, topbarGreetingsPin);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
