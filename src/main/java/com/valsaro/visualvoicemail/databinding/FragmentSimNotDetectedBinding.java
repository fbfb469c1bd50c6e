/*
 * Wraps the SIM-not-detected screen: a ConstraintLayout root holding an image, a retry button and
 * a text view, exposed as final fields. inflate creates the view and passes it to bind. bind finds
 * each child by id in turn and throws, naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentSimNotDetectedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView simCardImage;

    /**
     * This is the same object as rootView, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout simNotDetectedLayout;

    @NonNull
    public final Button simcardNotDetectedRetryBtn;

    @NonNull
    public final TextView textView;

    /**
     * The constructor is private, so instances only come from bind, and only after all three
     * lookups have succeeded.
     */
    private FragmentSimNotDetectedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView simCardImage, @NonNull ConstraintLayout simNotDetectedLayout, @NonNull Button simcardNotDetectedRetryBtn, @NonNull TextView textView) {
        this.rootView = rootView;
        this.simCardImage = simCardImage;
        this.simNotDetectedLayout = simNotDetectedLayout;
        this.simcardNotDetectedRetryBtn = simcardNotDetectedRetryBtn;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimNotDetectedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means the root's layout attributes from the XML are not applied, since no
        // container is available to build layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSimNotDetectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so bind receives the inflated view. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_sim_not_detected, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the view stays attached to
            // the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimNotDetectedBinding bind(@NonNull View view) {
        // id tracks the id being looked up, so a null result produces an exception naming that id.
        int id = R.id.simCardImage;
        ImageView simCardImage = ViewBindings.findChildViewById(view, R.id.simCardImage);
        if (simCardImage != null) {
            // The cast comes after the image lookup. A missing image therefore raises
            // NullPointerException before a root of the wrong type would raise ClassCastException.
            ConstraintLayout simNotDetectedLayout = (ConstraintLayout) view;
            id = R.id.simcardNotDetectedRetryBtn;
            Button simcardNotDetectedRetryBtn = ViewBindings.findChildViewById(view, R.id.simcardNotDetectedRetryBtn);
            if (simcardNotDetectedRetryBtn != null) {
                id = R.id.textView;
                TextView textView = ViewBindings.findChildViewById(view, R.id.textView);
                if (textView != null) {
                    // The root is passed twice, once as rootView and once as simNotDetectedLayout.
                    return new FragmentSimNotDetectedBinding(simNotDetectedLayout, simCardImage, simNotDetectedLayout, simcardNotDetectedRetryBtn, textView);
                }
            }
        }
        // Reached when any lookup returns null. getResourceName gives the full resource name of
        // the id that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
