/*
 * Wraps the recycler_translate_lang layout, a ConstraintLayout root with one required TextView,
 * langTitle. bind resolves that single child by id and reuses the root as languageListLayout, then
 * the private constructor stores them. A built instance holds the root under two fields and has no
 * other state.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class RecyclerTranslateLangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView langTitle;

  /**
   * The same object as rootView, filled by a cast rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout languageListLayout;

  private RecyclerTranslateLangBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView langTitle, @NonNull ConstraintLayout languageListLayout) {
    this.rootView = rootView;
    this.langTitle = langTitle;
    this.languageListLayout = languageListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTranslateLangBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTranslateLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; with attachToParent true it must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.recycler_translate_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTranslateLangBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // Only langTitle can be absent, so any NullPointerException from this method names langTitle.
    missingId: {
      id = R.id.langTitle;
      TextView langTitle = ViewBindings.findChildViewById(rootView, id);
      if (langTitle == null) {
        break missingId;
      }

      // This cast runs after langTitle is found, so a root of the wrong type throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout languageListLayout = (ConstraintLayout) rootView;

      return new RecyclerTranslateLangBinding((ConstraintLayout) rootView, langTitle,
          languageListLayout);
    }
    // The resource name of the id, in package:type/name form, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
