/*
 * Holds typed references to the views of the inbox contacts layout, whose root is a
 * ConstraintLayout with image, text and button children. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by ID and either constructs the holder or
 * throws on the first child it cannot find. Nothing is attached to the views; the object only
 * keeps references and exposes them through final fields and getRoot.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentInboxContactsBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final ImageView inboxContactsArrow;

    @NonNull
    public final TextView inboxContactsDismissButton;

    @NonNull
    public final ImageView inboxContactsImage;

    @NonNull
    public final ConstraintLayout inboxContactsLayout;

    @NonNull
    public final ImageView inboxContactsLogo;

    @NonNull
    public final TextView inboxContactsNeverButton;

    @NonNull
    public final Button inboxContactsSettingsButton;

    @NonNull
    public final TextView inboxContactsText;

    @NonNull
    public final TextView inboxContactsTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private FragmentInboxContactsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView inboxContactsArrow, @NonNull TextView inboxContactsDismissButton,
            @NonNull ImageView inboxContactsImage, @NonNull ConstraintLayout inboxContactsLayout,
            @NonNull ImageView inboxContactsLogo, @NonNull TextView inboxContactsNeverButton,
            @NonNull Button inboxContactsSettingsButton, @NonNull TextView inboxContactsText,
            @NonNull TextView inboxContactsTitle) {
        this.rootView = rootView;
        this.inboxContactsArrow = inboxContactsArrow;
        this.inboxContactsDismissButton = inboxContactsDismissButton;
        this.inboxContactsImage = inboxContactsImage;
        this.inboxContactsLayout = inboxContactsLayout;
        this.inboxContactsLogo = inboxContactsLogo;
        this.inboxContactsNeverButton = inboxContactsNeverButton;
        this.inboxContactsSettingsButton = inboxContactsSettingsButton;
        this.inboxContactsText = inboxContactsText;
        this.inboxContactsTitle = inboxContactsTitle;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // The same object as inboxContactsLayout, since bind passes the root for both.
        return rootView;
    }

    @NonNull
    public static FragmentInboxContactsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInboxContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root here; the parent, when given, only supplies the root's
        // layout params. Attaching happens by hand below, and calling with attachToParent true and
        // a null parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.fragment_inbox_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInboxContactsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when one returns null the break leaves it naming
        // the view that was not found.
        int id;
        missingId: {
            id = R.id.inboxContactsArrow;
            ImageView inboxContactsArrow = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsArrow == null) {
                break missingId;
            }

            id = R.id.inboxContactsDismissButton;
            TextView inboxContactsDismissButton = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsDismissButton == null) {
                break missingId;
            }

            id = R.id.inboxContactsImage;
            ImageView inboxContactsImage = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsImage == null) {
                break missingId;
            }

            // inboxContactsLayout is the root itself, so it is cast rather than looked up. A root
            // that is not a ConstraintLayout throws ClassCastException.
            ConstraintLayout inboxContactsLayout = (ConstraintLayout) rootView;

            id = R.id.inboxContactsLogo;
            ImageView inboxContactsLogo = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsLogo == null) {
                break missingId;
            }

            id = R.id.inboxContactsNeverButton;
            TextView inboxContactsNeverButton = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsNeverButton == null) {
                break missingId;
            }

            id = R.id.inboxContactsSettingsButton;
            Button inboxContactsSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsSettingsButton == null) {
                break missingId;
            }

            id = R.id.inboxContactsText;
            TextView inboxContactsText = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsText == null) {
                break missingId;
            }

            id = R.id.inboxContactsTitle;
            TextView inboxContactsTitle = ViewBindings.findChildViewById(rootView, id);
            if (inboxContactsTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The root is passed twice, once as
            // rootView and once as inboxContactsLayout.
            return new FragmentInboxContactsBinding((ConstraintLayout) rootView, inboxContactsArrow,
                    inboxContactsDismissButton, inboxContactsImage, inboxContactsLayout, inboxContactsLogo,
                    inboxContactsNeverButton, inboxContactsSettingsButton, inboxContactsText, inboxContactsTitle);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full name,
        // for example com.valsaro.visualvoicemail:id/inboxContactsLogo when the logo is absent.
        // That name goes into a NullPointerException, so no partially filled holder is ever
        // returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
