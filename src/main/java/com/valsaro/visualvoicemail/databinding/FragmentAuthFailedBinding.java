/*
 * Gives typed access to the views of the fragment_auth_failed layout. The inflate overloads build
 * the view tree and pass its root to bind. bind finds each required child by ID in a fixed order
 * and then calls the private constructor. Callers that already hold an inflated root can call bind
 * directly. Every field is final and set once, so a binding always reflects the single tree it was
 * created from and is never re-pointed at new views.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore non-null once a binding exists.
 */
public final class FragmentAuthFailedBinding {
    /**
     * Same object as setupVmAuthFailedLayout. Both hold the view that was passed to bind.
     */
    private final ConstraintLayout rootView;
    public final Button setupVmAuthFailedExitButton;
    public final ConstraintLayout setupVmAuthFailedLayout;
    public final Button setupVmAuthFailedRetryButton;
    public final ConstraintLayout setupVmAuthFailedTextGroup;
    public final TextView setupVmAuthFailedTitle;
    public final TextView setupVmAuthFailedWifiText;

    public static FragmentAuthFailedBinding bind(View view) {
        // id holds the ID about to be looked up, so the exception below names the first required
        // view that came back null. Set it before each lookup.
        int id = R.id.setupVmAuthFailedExitButton;
        // findChildViewById searches the root's descendants and returns the type of the variable
        // it is assigned to. A layout widget of a different class throws ClassCastException on
        // assignment rather than yielding null.
        Button setupVmAuthFailedExitButton = ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedExitButton);
        if (setupVmAuthFailedExitButton != null) {
            // The root is taken by cast rather than by lookup, so it is never null-checked here. A
            // root that is not a ConstraintLayout throws ClassCastException at this step.
            ConstraintLayout setupVmAuthFailedLayout = (ConstraintLayout) view;
            id = R.id.setupVmAuthFailedRetryButton;
            Button setupVmAuthFailedRetryButton = ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedRetryButton);
            if (setupVmAuthFailedRetryButton != null) {
                id = R.id.setupVmAuthFailedTextGroup;
                ConstraintLayout setupVmAuthFailedTextGroup = ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedTextGroup);
                if (setupVmAuthFailedTextGroup != null) {
                    id = R.id.setupVmAuthFailedTitle;
                    TextView setupVmAuthFailedTitle = ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedTitle);
                    if (setupVmAuthFailedTitle != null) {
                        id = R.id.setupVmAuthFailedWifiText;
                        TextView setupVmAuthFailedWifiText = ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedWifiText);
                        if (setupVmAuthFailedWifiText != null) {
                            return new FragmentAuthFailedBinding((ConstraintLayout) view, setupVmAuthFailedExitButton, setupVmAuthFailedLayout, setupVmAuthFailedRetryButton, setupVmAuthFailedTextGroup, setupVmAuthFailedTitle, setupVmAuthFailedWifiText);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the full resource name of
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passes a null parent, so the root gets no parent-derived layout params and comes back
     * unattached.
     */
    public static FragmentAuthFailedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same root as getRootView, typed as View for callers that need only the base
     * type.
     */
    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Stores the references without checks. bind has already shown each one to be non-null.
     */
    private FragmentAuthFailedBinding(ConstraintLayout rootView, Button setupVmAuthFailedExitButton, ConstraintLayout setupVmAuthFailedLayout, Button setupVmAuthFailedRetryButton, ConstraintLayout setupVmAuthFailedTextGroup, TextView setupVmAuthFailedTitle, TextView setupVmAuthFailedWifiText) {
        this.rootView = rootView;
        this.setupVmAuthFailedExitButton = setupVmAuthFailedExitButton;
        this.setupVmAuthFailedLayout = setupVmAuthFailedLayout;
        this.setupVmAuthFailedRetryButton = setupVmAuthFailedRetryButton;
        this.setupVmAuthFailedTextGroup = setupVmAuthFailedTextGroup;
        this.setupVmAuthFailedTitle = setupVmAuthFailedTitle;
        this.setupVmAuthFailedWifiText = setupVmAuthFailedWifiText;
    }

    public static FragmentAuthFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params because attach is false here.
        // attachToParent alone decides attaching, and attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_auth_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. A missing child therefore throws from bind while root is
        // already attached to parent.
        return bind(root);
    }
}
