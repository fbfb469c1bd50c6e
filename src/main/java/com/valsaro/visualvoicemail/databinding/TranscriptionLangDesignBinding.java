/*
 * Wraps the transcription language row layout, a ConstraintLayout holding one RadioButton, and
 * gives typed access to that button. Both inflate overloads create the view tree and hand it to
 * bind, which finds the button by id and fails at once when it is absent.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class TranscriptionLangDesignBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton languageNameItem;

  private TranscriptionLangDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton languageNameItem) {
    this.rootView = rootView;
    this.languageNameItem = languageNameItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranscriptionLangDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranscriptionLangDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; adding to it happens below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.transcription_lang_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranscriptionLangDesignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.languageNameItem;
      RadioButton languageNameItem = ViewBindings.findChildViewById(rootView, id);
      if (languageNameItem == null) {
        break missingId;
      }

      return new TranscriptionLangDesignBinding((ConstraintLayout) rootView, languageNameItem);
    }
    // Reached only through the break, so id holds the RadioButton's id; getResourceName turns it
    // into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
