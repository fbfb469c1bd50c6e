/*
 * Holds typed references to the views of the fragment_prem_success_dialog layout so callers can
 * use them without their own lookups. Both inflate overloads load the layout and pass its root to
 * bind. bind can also be given a view that is already inflated. It finds each required child by ID
 * and builds the immutable holder through the private constructor. A missing child aborts binding
 * with an exception that names that view's resource ID, and the root must be a NestedScrollView.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentPremSuccessDialogBinding {
  /**
   * Layout root, returned by both getRoot and getRootScrollView; bind casts the view it receives
   * to this type.
   */
  private final NestedScrollView rootView;

  public final Button premiumGotIt;

  public final TextView premiumSuccessDialogInstruction;

  public final ImageView premiumSuccessDialogLogo;

  public final TextView premiumSuccessDialogTitle;

  public final ConstraintLayout trialLayout;

  private FragmentPremSuccessDialogBinding(NestedScrollView rootView,
      Button premiumGotIt, TextView premiumSuccessDialogInstruction,
      ImageView premiumSuccessDialogLogo, TextView premiumSuccessDialogTitle,
      ConstraintLayout trialLayout) {
    this.rootView = rootView;
    this.premiumGotIt = premiumGotIt;
    this.premiumSuccessDialogInstruction = premiumSuccessDialogInstruction;
    this.premiumSuccessDialogLogo = premiumSuccessDialogLogo;
    this.premiumSuccessDialogTitle = premiumSuccessDialogTitle;
    this.trialLayout = trialLayout;
  }

  /**
   * Returns the same object as getRootScrollView, widened to View for callers that only need a
   * generic root.
   */
  public View getRoot() {
    return getRootScrollView();
  }

  public NestedScrollView getRootScrollView() {
    return rootView;
  }

  public static FragmentPremSuccessDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout params from the layout file are not
    // applied.
    return inflate(inflater, null, false);
  }

  public static FragmentPremSuccessDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflate would otherwise return the parent instead
    // of the layout root that bind needs; passing parent still lets the root's layout params be
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_prem_success_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPremSuccessDialogBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Any failed lookup breaks out with id still holding the ID just tried. For example, if
    // premiumGotIt is found but premiumSuccessDialogInstruction is not, the error names
    // premiumSuccessDialogInstruction and the last three lookups are skipped.
    missingId: {
      id = R.id.premiumGotIt;
      Button premiumGotIt = ViewBindings.findChildViewById(rootView, id);
      if (premiumGotIt == null) {
        break missingId;
      }

      id = R.id.premiumSuccessDialogInstruction;
      TextView premiumSuccessDialogInstruction = ViewBindings.findChildViewById(rootView, id);
      if (premiumSuccessDialogInstruction == null) {
        break missingId;
      }

      id = R.id.premiumSuccessDialogLogo;
      ImageView premiumSuccessDialogLogo = ViewBindings.findChildViewById(rootView, id);
      if (premiumSuccessDialogLogo == null) {
        break missingId;
      }

      id = R.id.premiumSuccessDialogTitle;
      TextView premiumSuccessDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumSuccessDialogTitle == null) {
        break missingId;
      }

      id = R.id.trialLayout;
      ConstraintLayout trialLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a NestedScrollView.
      return new FragmentPremSuccessDialogBinding((NestedScrollView) rootView, premiumGotIt,
          premiumSuccessDialogInstruction, premiumSuccessDialogLogo, premiumSuccessDialogTitle,
          trialLayout);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the error
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
