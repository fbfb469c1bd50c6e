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
 * Holds the views of fragment_auth_failed. Each field is set once, in the private constructor, and
 * only bind creates instances.
 */
public final class FragmentAuthFailedBinding {
    private final ConstraintLayout rootView;
    public final Button setupVmAuthFailedExitButton;
    public final ConstraintLayout setupVmAuthFailedLayout;
    public final Button setupVmAuthFailedRetryButton;
    public final ConstraintLayout setupVmAuthFailedTextGroup;
    public final TextView setupVmAuthFailedTitle;
    public final TextView setupVmAuthFailedWifiText;

    public static FragmentAuthFailedBinding bind(View view) {
        // i holds the ID about to be looked up, so the exception below names the first required
        // view that came back null. Set it before each lookup.
        int i = R.id.setupVmAuthFailedExitButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedExitButton);
        if (button != null) {
            // The root itself fills setupVmAuthFailedLayout, so that field and rootView are the
            // same object and it can never be reported missing. The cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.setupVmAuthFailedRetryButton;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedRetryButton);
            if (button2 != null) {
                i = R.id.setupVmAuthFailedTextGroup;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedTextGroup);
                if (constraintLayout2 != null) {
                    i = R.id.setupVmAuthFailedTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedTitle);
                    if (textView != null) {
                        i = R.id.setupVmAuthFailedWifiText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.setupVmAuthFailedWifiText);
                        if (textView2 != null) {
                            return new FragmentAuthFailedBinding((ConstraintLayout) view, button, constraintLayout, button2, constraintLayout2, textView, textView2);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the full resource name of
        // ID i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentAuthFailedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    private FragmentAuthFailedBinding(ConstraintLayout constraintLayout, Button button, ConstraintLayout constraintLayout2, Button button2, ConstraintLayout constraintLayout3, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.setupVmAuthFailedExitButton = button;
        this.setupVmAuthFailedLayout = constraintLayout2;
        this.setupVmAuthFailedRetryButton = button2;
        this.setupVmAuthFailedTextGroup = constraintLayout3;
        this.setupVmAuthFailedTitle = textView;
        this.setupVmAuthFailedWifiText = textView2;
    }

    public static FragmentAuthFailedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent, when given, only supplies layout params because attach is false here. z
        // alone decides attaching, and z true with a null viewGroup throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.fragment_auth_failed, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
