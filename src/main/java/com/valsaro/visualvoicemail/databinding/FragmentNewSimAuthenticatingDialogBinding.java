/*
 * Binds the new-SIM authenticating dialog layout: title, description and status text views, a SIM
 * image, a ConstraintLayout and a ProgressBar. inflate creates the view tree and forwards its root
 * to bind. bind finds all six views by id under that root and builds the binding only when every
 * one is present. Fields are final and set once, so a binding is tied to one inflated tree, and a
 * new tree needs a new bind call.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsaro.visualvoicemail.R;

public final class FragmentNewSimAuthenticatingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newSimAuthenticateDesc;

  @NonNull
  public final TextView newSimAuthenticatingText;

  @NonNull
  public final TextView newSimDetectedTitle;

  @NonNull
  public final ConstraintLayout setupActivatingLayout;

  @NonNull
  public final ProgressBar setupActivatingProgressBar;

  @NonNull
  public final ImageView simImageView;

  /**
   * Stores the references unchanged, with no lookup or check of its own; it relies on bind having
   * already rejected nulls.
   */
  private FragmentNewSimAuthenticatingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newSimAuthenticateDesc, @NonNull TextView newSimAuthenticatingText,
      @NonNull TextView newSimDetectedTitle, @NonNull ConstraintLayout setupActivatingLayout,
      @NonNull ProgressBar setupActivatingProgressBar, @NonNull ImageView simImageView) {
    this.rootView = rootView;
    this.newSimAuthenticateDesc = newSimAuthenticateDesc;
    this.newSimAuthenticatingText = newSimAuthenticatingText;
    this.newSimDetectedTitle = newSimDetectedTitle;
    this.setupActivatingLayout = setupActivatingLayout;
    this.setupActivatingProgressBar = setupActivatingProgressBar;
    this.simImageView = simImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewSimAuthenticatingDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSimAuthenticatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching afterwards keeps root pointing at the
    // dialog's own root instead of the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.fragment_new_sim_authenticating_dialog, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the inflated root, never the parent, so its cast applies to the
    // layout's own root even when the tree has been attached.
    return bind(root);
  }

  @NonNull
  public static FragmentNewSimAuthenticatingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Success returns from inside this block, so control reaches the throw after it only by a
    // break, and only on failure.
    missingId: {
      id = R.id.new_sim_authenticate_desc;
      TextView newSimAuthenticateDesc = ViewBindings.findChildViewById(rootView, id);
      if (newSimAuthenticateDesc == null) {
        break missingId;
      }

      id = R.id.newSimAuthenticatingText;
      TextView newSimAuthenticatingText = ViewBindings.findChildViewById(rootView, id);
      if (newSimAuthenticatingText == null) {
        break missingId;
      }

      id = R.id.new_sim_detected_title;
      TextView newSimDetectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (newSimDetectedTitle == null) {
        break missingId;
      }

      id = R.id.setupActivatingLayout;
      ConstraintLayout setupActivatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupActivatingLayout == null) {
        break missingId;
      }

      id = R.id.setupActivatingProgressBar;
      ProgressBar setupActivatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (setupActivatingProgressBar == null) {
        break missingId;
      }

      id = R.id.simImageView;
      ImageView simImageView = ViewBindings.findChildViewById(rootView, id);
      if (simImageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. setupActivatingLayout was found
      // among the root's descendants and is a separate object from it.
      return new FragmentNewSimAuthenticatingDialogBinding((ConstraintLayout) rootView,
          newSimAuthenticateDesc, newSimAuthenticatingText, newSimDetectedTitle,
          setupActivatingLayout, setupActivatingProgressBar, simImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view produces an exception with a message rather than a null field. For example, a
    // layout without simImageView fails here, and the text carries that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
