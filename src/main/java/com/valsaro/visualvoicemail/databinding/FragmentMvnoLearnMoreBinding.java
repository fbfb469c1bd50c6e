/*
 * Holds direct references to the views of the learn-more screen, whose root is a NestedScrollView
 * and which includes two ConstraintLayout containers, several text views, an icon and a cancel
 * button. inflate builds the tree from the layout and passes it to bind. bind resolves each of the
 * eight ids in turn and either returns a fully populated instance or throws, so no field is ever
 * null. The instance keeps no other state, and getRoot returns the same view that bind received.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsaro.visualvoicemail.R;

public final class FragmentMvnoLearnMoreBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that class; a layout with another
   * root type fails with a ClassCastException there instead of at some later use.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView introIcon;

  @NonNull
  public final TextView introMessage;

  @NonNull
  public final ConstraintLayout learnMoreLayout;

  @NonNull
  public final TextView npahIndicatorText;

  @NonNull
  public final ConstraintLayout premiumFeaturesContent;

  @NonNull
  public final TextView trialText1;

  @NonNull
  public final TextView trialText9;

  private FragmentMvnoLearnMoreBinding(@NonNull NestedScrollView rootView,
      @NonNull Button cancelButton, @NonNull ImageView introIcon, @NonNull TextView introMessage,
      @NonNull ConstraintLayout learnMoreLayout, @NonNull TextView npahIndicatorText,
      @NonNull ConstraintLayout premiumFeaturesContent, @NonNull TextView trialText1,
      @NonNull TextView trialText9) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.introIcon = introIcon;
    this.introMessage = introMessage;
    this.learnMoreLayout = learnMoreLayout;
    this.npahIndicatorText = npahIndicatorText;
    this.premiumFeaturesContent = premiumFeaturesContent;
    this.trialText1 = trialText1;
    this.trialText9 = trialText9;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMvnoLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMvnoLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching later by hand keeps the
    // return value the new root rather than the parent, so bind never sees the parent.
    View root = inflater.inflate(R.layout.fragment_mvno_learn_more_, parent, false);
    // Requires a non-null parent whenever attachToParent is true; addView on a null parent throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMvnoLearnMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The order of these checks decides which id the error names. If both intro_icon and
    // trialText9 are absent, the message names intro_icon, because its lookup runs first and the
    // break skips every lookup after it.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.intro_icon;
      ImageView introIcon = ViewBindings.findChildViewById(rootView, id);
      if (introIcon == null) {
        break missingId;
      }

      id = R.id.intro_message;
      TextView introMessage = ViewBindings.findChildViewById(rootView, id);
      if (introMessage == null) {
        break missingId;
      }

      id = R.id.learn_more_layout;
      ConstraintLayout learnMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      id = R.id.npahIndicatorText;
      TextView npahIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (npahIndicatorText == null) {
        break missingId;
      }

      id = R.id.premiumFeaturesContent;
      ConstraintLayout premiumFeaturesContent = ViewBindings.findChildViewById(rootView, id);
      if (premiumFeaturesContent == null) {
        break missingId;
      }

      id = R.id.trialText1;
      TextView trialText1 = ViewBindings.findChildViewById(rootView, id);
      if (trialText1 == null) {
        break missingId;
      }

      id = R.id.trialText9;
      TextView trialText9 = ViewBindings.findChildViewById(rootView, id);
      if (trialText9 == null) {
        break missingId;
      }

      // Every view reaching this constructor call has passed its null check, which is what the
      // @NonNull fields depend on.
      return new FragmentMvnoLearnMoreBinding((NestedScrollView) rootView, cancelButton, introIcon,
          introMessage, learnMoreLayout, npahIndicatorText, premiumFeaturesContent, trialText1,
          trialText9);
    }
    // getResourceName turns the numeric id left in id into its full resource name, so the
    // exception names a view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
