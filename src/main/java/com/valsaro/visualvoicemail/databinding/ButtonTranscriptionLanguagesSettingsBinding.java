/*
 * Holds typed references to the transcription language settings button layout: a ConstraintLayout
 * root whose children include another ConstraintLayout, a chevron ImageView and three TextViews
 * for title, subtitle and summary. inflate creates the views and passes the root to bind, which
 * finds five children by id, uses the root itself for buttonDrawerTranscriptionLanguageLayout, and
 * throws with the resource name of the first child missing.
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

public final class ButtonTranscriptionLanguagesSettingsBinding implements ViewBinding {
  /**
   * Same view as buttonDrawerTranscriptionLanguageLayout, which bind sets from the cast root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerAppLanguageChevron;

  /**
   * Despite the name close to transcriptionLanguageLayout, this is the root itself, while that one
   * is a child found by id.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerTranscriptionLanguageLayout;

  @NonNull
  public final TextView buttonDrawerTranscriptionLanguageSummary;

  @NonNull
  public final TextView buttonDrawerTranscriptionLanguageTitle;

  @NonNull
  public final TextView buttonDrawerTranscriptionSubtitle;

  /**
   * A child ConstraintLayout under the root that must be present for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout transcriptionLanguageLayout;

  private ButtonTranscriptionLanguagesSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerAppLanguageChevron,
      @NonNull ConstraintLayout buttonDrawerTranscriptionLanguageLayout,
      @NonNull TextView buttonDrawerTranscriptionLanguageSummary,
      @NonNull TextView buttonDrawerTranscriptionLanguageTitle,
      @NonNull TextView buttonDrawerTranscriptionSubtitle,
      @NonNull ConstraintLayout transcriptionLanguageLayout) {
    this.rootView = rootView;
    this.buttonDrawerAppLanguageChevron = buttonDrawerAppLanguageChevron;
    this.buttonDrawerTranscriptionLanguageLayout = buttonDrawerTranscriptionLanguageLayout;
    this.buttonDrawerTranscriptionLanguageSummary = buttonDrawerTranscriptionLanguageSummary;
    this.buttonDrawerTranscriptionLanguageTitle = buttonDrawerTranscriptionLanguageTitle;
    this.buttonDrawerTranscriptionSubtitle = buttonDrawerTranscriptionSubtitle;
    this.transcriptionLanguageLayout = transcriptionLanguageLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTranscriptionLanguagesSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is neither given layout params by a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTranscriptionLanguagesSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root, which bind requires; attaching here
    // would return the parent instead.
    View root = inflater.inflate(R.layout.button_transcription_languages_settings, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTranscriptionLanguagesSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Before each search id takes the next view's id, so a break leaves it on the missing one; the
    // order here is chevron, summary, title, subtitle, then the inner layout.
    missingId: {
      id = R.id.buttonDrawerAppLanguageChevron;
      ImageView buttonDrawerAppLanguageChevron = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerAppLanguageChevron == null) {
        break missingId;
      }

      // The root is cast, not looked up, so id is not changed and this step cannot break out; a
      // root of another type throws ClassCastException.
      ConstraintLayout buttonDrawerTranscriptionLanguageLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerTranscriptionLanguageSummary;
      TextView buttonDrawerTranscriptionLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranscriptionLanguageSummary == null) {
        break missingId;
      }

      id = R.id.buttonDrawerTranscriptionLanguageTitle;
      TextView buttonDrawerTranscriptionLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranscriptionLanguageTitle == null) {
        break missingId;
      }

      id = R.id.buttonDrawerTranscriptionSubtitle;
      TextView buttonDrawerTranscriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranscriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.transcriptionLanguageLayout;
      ConstraintLayout transcriptionLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionLanguageLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new ButtonTranscriptionLanguagesSettingsBinding((ConstraintLayout) rootView,
          buttonDrawerAppLanguageChevron, buttonDrawerTranscriptionLanguageLayout,
          buttonDrawerTranscriptionLanguageSummary, buttonDrawerTranscriptionLanguageTitle,
          buttonDrawerTranscriptionSubtitle, transcriptionLanguageLayout);
    }
    // id still holds the failed lookup's value, and getResourceName expands it into a full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
