/*
 * Holds typed references to a layout's root ConstraintLayout and its icon and title views. inflate
 * builds the view tree without attaching it, adds it to the parent only when asked, and hands the
 * root to bind. bind looks up each required child by ID and throws a NullPointerException naming
 * the first ID it cannot find, so a partly built binding is never returned.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class KebabMenuCallVoicemailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonCallVoicemail;

  @NonNull
  public final TextView buttonCallVoicemailTitle;

  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  private KebabMenuCallVoicemailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonCallVoicemail, @NonNull TextView buttonCallVoicemailTitle,
      @NonNull ConstraintLayout buttonDrawerAccountLayout) {
    this.rootView = rootView;
    this.buttonCallVoicemail = buttonCallVoicemail;
    this.buttonCallVoicemailTitle = buttonCallVoicemailTitle;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuCallVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuCallVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the root take layout parameters from the
    // parent without being added to it yet.
    View root = inflater.inflate(R.layout.kebab_menu_call_voicemail, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuCallVoicemailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // not found; success returns from inside the block.
    missingId: {
      id = R.id.buttonCallVoicemail;
      ImageView buttonCallVoicemail = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallVoicemail == null) {
        break missingId;
      }

      id = R.id.buttonCallVoicemailTitle;
      TextView buttonCallVoicemailTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallVoicemailTitle == null) {
        break missingId;
      }

      // The account layout is the root view itself, so no lookup is needed and it cannot be
      // missing.
      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      return new KebabMenuCallVoicemailBinding((ConstraintLayout) rootView, buttonCallVoicemail,
          buttonCallVoicemailTitle, buttonDrawerAccountLayout);
    }
    // getResourceName turns the numeric ID into its resource name, so the message identifies which
    // view is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
