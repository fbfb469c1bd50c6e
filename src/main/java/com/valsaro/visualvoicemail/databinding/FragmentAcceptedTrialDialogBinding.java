/*
 * Holds typed references to the views of the fragment_accepted_trial_dialog layout, so callers do
 * not repeat id lookups. A caller either inflates the layout through one of the inflate overloads,
 * which pass the new root to bind, or hands an existing root straight to bind. bind looks up each
 * child by resource id and builds the object only when all nine are found. The root itself must be
 * a NestedScrollView, because bind casts it to that type. Every field is final and is set once in
 * the private constructor, so an instance never changes after bind returns.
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

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class FragmentAcceptedTrialDialogBinding {

  public final Button acceptedTrialButton;

  public final ConstraintLayout acceptedTrialLayout;

  public final TextView acceptedTrialText1;

  public final TextView acceptedTrialText2;

  public final TextView acceptedTrialText3;

  public final TextView acceptedTrialText4;

  public final TextView acceptedTrialTitle;

  public final ConstraintLayout textContentGroup;

  public final ImageView trialAdImage;

  /**
   * The layout's root, reachable only through getRoot; its type is fixed by the cast in bind.
   */
  private final NestedScrollView rootView;

  private FragmentAcceptedTrialDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull Button acceptedTrialButton, @NonNull ConstraintLayout acceptedTrialLayout,
      @NonNull TextView acceptedTrialText1, @NonNull TextView acceptedTrialText2,
      @NonNull TextView acceptedTrialText3, @NonNull TextView acceptedTrialText4,
      @NonNull TextView acceptedTrialTitle, @NonNull ConstraintLayout textContentGroup,
      @NonNull ImageView trialAdImage) {
    this.rootView = rootView;
    this.acceptedTrialButton = acceptedTrialButton;
    this.acceptedTrialLayout = acceptedTrialLayout;
    this.acceptedTrialText1 = acceptedTrialText1;
    this.acceptedTrialText2 = acceptedTrialText2;
    this.acceptedTrialText3 = acceptedTrialText3;
    this.acceptedTrialText4 = acceptedTrialText4;
    this.acceptedTrialTitle = acceptedTrialTitle;
    this.textContentGroup = textContentGroup;
    this.trialAdImage = trialAdImage;
  }

  /**
   * The labelled block lets any failed lookup jump past the constructor call to the throw. Because
   * id is assigned before each search, it still holds the failing view's id when control reaches
   * the exception.
   */
  @NonNull
  public static FragmentAcceptedTrialDialogBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.acceptedTrialButton;
      Button acceptedTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialButton == null) {
        break missingId;
      }

      id = R.id.acceptedTrialLayout;
      ConstraintLayout acceptedTrialLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialLayout == null) {
        break missingId;
      }

      id = R.id.acceptedTrialText1;
      TextView acceptedTrialText1 = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialText1 == null) {
        break missingId;
      }

      id = R.id.acceptedTrialText2;
      TextView acceptedTrialText2 = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialText2 == null) {
        break missingId;
      }

      id = R.id.acceptedTrialText3;
      TextView acceptedTrialText3 = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialText3 == null) {
        break missingId;
      }

      id = R.id.acceptedTrialText4;
      TextView acceptedTrialText4 = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialText4 == null) {
        break missingId;
      }

      id = R.id.acceptedTrialTitle;
      TextView acceptedTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (acceptedTrialTitle == null) {
        break missingId;
      }

      id = R.id.textContentGroup;
      ConstraintLayout textContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (textContentGroup == null) {
        break missingId;
      }

      id = R.id.trialAdImage;
      ImageView trialAdImage = ViewBindings.findChildViewById(rootView, id);
      if (trialAdImage == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root passed in is not a NestedScrollView.
      return new FragmentAcceptedTrialDialogBinding((NestedScrollView) rootView, acceptedTrialButton,
          acceptedTrialLayout, acceptedTrialText1, acceptedTrialText2, acceptedTrialText3,
          acceptedTrialText4, acceptedTrialTitle, textContentGroup, trialAdImage);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentAcceptedTrialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root element's
    // layout attributes take effect only once the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcceptedTrialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout's own root rather than the
    // parent, then attaches by hand. Here parent only supplies layout params; if attachToParent is
    // true it must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.fragment_accepted_trial_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
