/*
 * Binds the new-SIM-detected dialog, whose root is a NestedScrollView, exposing its title,
 * description, SIM image, container layout, exit and new-account buttons, and a guideline. bind is
 * the only place views are resolved. The guideline is looked up without a check and may stay null,
 * while the six other views are required, and any absence aborts with an exception. inflate only
 * creates the tree and hands its root to bind.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsaro.visualvoicemail.R;

public final class FragmentNewSimDetectedDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The only nullable field. bind stores whatever the lookup returned, so code using it must check
   * for null first.
   */
  @Nullable
  public final Guideline guidelineVertical;

  @NonNull
  public final TextView newSimDescription;

  @NonNull
  public final ConstraintLayout newSimDetectedLayout;

  @NonNull
  public final TextView newSimDetectedTitle;

  @NonNull
  public final Button setupExitButton;

  @NonNull
  public final Button setupNewAccountButton;

  @NonNull
  public final ImageView simImageView;

  /**
   * Accepts null only for guidelineVertical, matching the one unchecked lookup in bind.
   */
  private FragmentNewSimDetectedDialogBinding(@NonNull NestedScrollView rootView,
      @Nullable Guideline guidelineVertical, @NonNull TextView newSimDescription,
      @NonNull ConstraintLayout newSimDetectedLayout, @NonNull TextView newSimDetectedTitle,
      @NonNull Button setupExitButton, @NonNull Button setupNewAccountButton,
      @NonNull ImageView simImageView) {
    this.rootView = rootView;
    this.guidelineVertical = guidelineVertical;
    this.newSimDescription = newSimDescription;
    this.newSimDetectedLayout = newSimDetectedLayout;
    this.newSimDetectedTitle = newSimDetectedTitle;
    this.setupExitButton = setupExitButton;
    this.setupNewAccountButton = setupNewAccountButton;
    this.simImageView = simImageView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewSimDetectedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSimDetectedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. Attaching below keeps the returned view the dialog's
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_new_sim_detected_dialog, parent, false);
    // Needs a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewSimDetectedDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The guideline lookup comes before the first id assignment and never breaks, so it cannot
    // change which id the error reports; only the six checked lookups do.
    missingId: {
      // Optional view: not present in every layout variant.
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, R.id.guidelineVertical);

      id = R.id.new_sim_description;
      TextView newSimDescription = ViewBindings.findChildViewById(rootView, id);
      if (newSimDescription == null) {
        break missingId;
      }

      id = R.id.newSimDetectedLayout;
      ConstraintLayout newSimDetectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (newSimDetectedLayout == null) {
        break missingId;
      }

      id = R.id.new_sim_detected_title;
      TextView newSimDetectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (newSimDetectedTitle == null) {
        break missingId;
      }

      id = R.id.setupExitButton;
      Button setupExitButton = ViewBindings.findChildViewById(rootView, id);
      if (setupExitButton == null) {
        break missingId;
      }

      id = R.id.setupNewAccountButton;
      Button setupNewAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (setupNewAccountButton == null) {
        break missingId;
      }

      id = R.id.simImageView;
      ImageView simImageView = ViewBindings.findChildViewById(rootView, id);
      if (simImageView == null) {
        break missingId;
      }

      // Every path that reaches here has non-null values for the six required views;
      // guidelineVertical may still be null.
      return new FragmentNewSimDetectedDialogBinding((NestedScrollView) rootView,
          guidelineVertical, newSimDescription, newSimDetectedLayout, newSimDetectedTitle,
          setupExitButton, setupNewAccountButton, simImageView);
    }
    // If setupExitButton is missing, id was last set to R.id.setupExitButton and the message names
    // it. simImageView and setupNewAccountButton, which come after it in the order, are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
