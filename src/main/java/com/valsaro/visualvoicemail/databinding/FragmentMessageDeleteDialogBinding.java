/*
 * Binds the inflated message-delete dialog layout. inflate builds it detached, adds it to a parent
 * if asked, and then bind resolves the two guidelines, two buttons and two text views in a fixed
 * order. A binding is returned only when all six views exist. The root ConstraintLayout is stored
 * both as rootView and as messageDeleteDialog.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentMessageDeleteDialogBinding {
    private final ConstraintLayout rootView;
    public final Guideline deleteDialogGuidelineLeft;
    public final Guideline deleteDialogGuidelineRight;
    public final Button messageDeleteCancelButton;
    public final Button messageDeleteConfirmButton;
    public final ConstraintLayout messageDeleteDialog;
    public final TextView messageDeleteText;
    public final TextView messageDeleteTitle;

    private FragmentMessageDeleteDialogBinding(ConstraintLayout rootView, Guideline deleteDialogGuidelineLeft, Guideline deleteDialogGuidelineRight, Button messageDeleteCancelButton, Button messageDeleteConfirmButton, ConstraintLayout messageDeleteDialog, TextView messageDeleteText, TextView messageDeleteTitle) {
        this.rootView = rootView;
        this.deleteDialogGuidelineLeft = deleteDialogGuidelineLeft;
        this.deleteDialogGuidelineRight = deleteDialogGuidelineRight;
        this.messageDeleteCancelButton = messageDeleteCancelButton;
        this.messageDeleteConfirmButton = messageDeleteConfirmButton;
        this.messageDeleteDialog = messageDeleteDialog;
        this.messageDeleteText = messageDeleteText;
        this.messageDeleteTitle = messageDeleteTitle;
    }

    public static FragmentMessageDeleteDialogBinding bind(View view) {
        // a.m looks up a child view by id and yields null when it is absent
        int id = R.id.deleteDialogGuidelineLeft;
        // Each step records the id before searching. A failure anywhere therefore reports the
        // first missing view and skips the remaining lookups.
        Guideline guidelineLeft = ViewBindings.findChildViewById(view, R.id.deleteDialogGuidelineLeft);
        if (guidelineLeft != null) {
            id = R.id.deleteDialogGuidelineRight;
            Guideline guidelineRight = ViewBindings.findChildViewById(view, R.id.deleteDialogGuidelineRight);
            if (guidelineRight != null) {
                id = R.id.messageDeleteCancelButton;
                Button cancelButton = ViewBindings.findChildViewById(view, R.id.messageDeleteCancelButton);
                if (cancelButton != null) {
                    id = R.id.messageDeleteConfirmButton;
                    Button confirmButton = ViewBindings.findChildViewById(view, R.id.messageDeleteConfirmButton);
                    if (confirmButton != null) {
                        // The root is cast only after the four earlier lookups succeed, so a root
                        // of any other type throws ClassCastException at this point.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        id = R.id.messageDeleteText;
                        TextView deleteText = ViewBindings.findChildViewById(view, R.id.messageDeleteText);
                        if (deleteText != null) {
                            id = R.id.messageDeleteTitle;
                            TextView deleteTitle = ViewBindings.findChildViewById(view, R.id.messageDeleteTitle);
                            if (deleteTitle != null) {
                                // layout is passed twice: once as the root and once as the
                                // messageDeleteDialog field.
                                return new FragmentMessageDeleteDialogBinding(layout, guidelineLeft, guidelineRight, cancelButton, confirmButton, layout, deleteText, deleteTitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six lookups returns null. getResourceName turns the recorded id
        // into its resource name for the message, for example when messageDeleteTitle is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentMessageDeleteDialogBinding inflate(LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller must place the returned root itself.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return this.rootView;
    }

    /**
     * Returns the same root as getRoot, typed as ConstraintLayout.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FragmentMessageDeleteDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so bind receives the layout's root and not the
        // parent. Adding it to the parent happens afterwards and only on request, and a null
        // parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_message_delete_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
