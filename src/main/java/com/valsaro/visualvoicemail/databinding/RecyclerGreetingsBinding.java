/*
 * Wraps the recycler_greetings layout, whose ConstraintLayout root holds a divider, an arrow
 * image, duration and title text, two guidelines and a radio button. bind resolves seven children
 * by id, in the order the fields are declared, and stops at the first one not found. It reuses the
 * root itself as recyclerGreetingsLayout. The private constructor only copies the results into
 * final fields, so a returned binding has every view present and rootView and
 * recyclerGreetingsLayout refer to the same object.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class RecyclerGreetingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView recyclerGreetingsArrow;

  @NonNull
  public final TextView recyclerGreetingsDuration;

  /**
   * Both guidelines are required like any other child: a layout that lacks either of them fails
   * bind.
   */
  @NonNull
  public final Guideline recyclerGreetingsGuidelineLeft;

  @NonNull
  public final Guideline recyclerGreetingsGuidelineRight;

  /**
   * The same object as rootView: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout recyclerGreetingsLayout;

  @NonNull
  public final RadioButton recyclerGreetingsRadioButton;

  @NonNull
  public final TextView recyclerGreetingsTitle;

  /**
   * The parameter order matches the field order, and several parameters share a type, such as the
   * two TextViews and the two Guidelines; swapping two of them would still compile but would store
   * the wrong views.
   */
  private RecyclerGreetingsBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
      @NonNull ImageView recyclerGreetingsArrow, @NonNull TextView recyclerGreetingsDuration,
      @NonNull Guideline recyclerGreetingsGuidelineLeft,
      @NonNull Guideline recyclerGreetingsGuidelineRight,
      @NonNull ConstraintLayout recyclerGreetingsLayout,
      @NonNull RadioButton recyclerGreetingsRadioButton, @NonNull TextView recyclerGreetingsTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.recyclerGreetingsArrow = recyclerGreetingsArrow;
    this.recyclerGreetingsDuration = recyclerGreetingsDuration;
    this.recyclerGreetingsGuidelineLeft = recyclerGreetingsGuidelineLeft;
    this.recyclerGreetingsGuidelineRight = recyclerGreetingsGuidelineRight;
    this.recyclerGreetingsLayout = recyclerGreetingsLayout;
    this.recyclerGreetingsRadioButton = recyclerGreetingsRadioButton;
    this.recyclerGreetingsTitle = recyclerGreetingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot() wherever the row belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets the inflater use the parent's layout params without
    // adding the view; the manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_greetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerGreetingsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // Lookups run in declaration order. If recyclerGreetingsRadioButton is absent, id holds its id
    // when the block is left, after the divider, arrow, duration and both guidelines were already
    // found.
    missingId: {
      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.recyclerGreetingsArrow;
      ImageView recyclerGreetingsArrow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsArrow == null) {
        break missingId;
      }

      id = R.id.recyclerGreetingsDuration;
      TextView recyclerGreetingsDuration = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsDuration == null) {
        break missingId;
      }

      id = R.id.recyclerGreetingsGuidelineLeft;
      Guideline recyclerGreetingsGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.recyclerGreetingsGuidelineRight;
      Guideline recyclerGreetingsGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsGuidelineRight == null) {
        break missingId;
      }

      // This cast runs before the radio button and title lookups, so a root of the wrong type
      // throws ClassCastException even when those later children are also absent.
      ConstraintLayout recyclerGreetingsLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerGreetingsRadioButton;
      RadioButton recyclerGreetingsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsRadioButton == null) {
        break missingId;
      }

      id = R.id.recyclerGreetingsTitle;
      TextView recyclerGreetingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGreetingsTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as recyclerGreetingsLayout.
      return new RecyclerGreetingsBinding((ConstraintLayout) rootView, dividerLine,
          recyclerGreetingsArrow, recyclerGreetingsDuration, recyclerGreetingsGuidelineLeft,
          recyclerGreetingsGuidelineRight, recyclerGreetingsLayout, recyclerGreetingsRadioButton,
          recyclerGreetingsTitle);
    }
    // The id left by the early exit is resolved to its resource name, for example
    // "...:id/recyclerGreetingsTitle", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
