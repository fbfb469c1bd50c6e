/*
 * Binds the translate drawer entry layout: a ConstraintLayout root containing an inner
 * ConstraintLayout, an image, and title and subtitle texts. inflate creates the tree and passes it
 * to bind, which looks up the four children in a fixed order and uses the root itself as
 * buttonDrawerTranslateLayout. bind either returns a binding holding all of them or throws, naming
 * the first child it could not find.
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

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class TranslateMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerTranslateImage;

  @NonNull
  public final ConstraintLayout buttonDrawerTranslateInnerLayout;

  /**
   * Same object as rootView; bind fills it from the root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerTranslateLayout;

  @NonNull
  public final TextView buttonDrawerTranslateSubtitle;

  @NonNull
  public final TextView buttonDrawerTranslateTitle;

  private TranslateMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerTranslateImage,
      @NonNull ConstraintLayout buttonDrawerTranslateInnerLayout,
      @NonNull ConstraintLayout buttonDrawerTranslateLayout,
      @NonNull TextView buttonDrawerTranslateSubtitle,
      @NonNull TextView buttonDrawerTranslateTitle) {
    this.rootView = rootView;
    this.buttonDrawerTranslateImage = buttonDrawerTranslateImage;
    this.buttonDrawerTranslateInnerLayout = buttonDrawerTranslateInnerLayout;
    this.buttonDrawerTranslateLayout = buttonDrawerTranslateLayout;
    this.buttonDrawerTranslateSubtitle = buttonDrawerTranslateSubtitle;
    this.buttonDrawerTranslateTitle = buttonDrawerTranslateTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflation.
    View root = inflater.inflate(R.layout.translate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run image, inner layout, subtitle, title; if the image and the title are both absent,
    // only the image id is reported, because the first break ends the search.
    missingId: {
      id = R.id.buttonDrawerTranslateImage;
      ImageView buttonDrawerTranslateImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranslateImage == null) {
        break missingId;
      }

      id = R.id.buttonDrawerTranslateInnerLayout;
      ConstraintLayout buttonDrawerTranslateInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranslateInnerLayout == null) {
        break missingId;
      }

      // This step cannot fail on a missing view, so it never sets id; a root that is not a
      // ConstraintLayout throws ClassCastException instead.
      ConstraintLayout buttonDrawerTranslateLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerTranslateSubtitle;
      TextView buttonDrawerTranslateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranslateSubtitle == null) {
        break missingId;
      }

      id = R.id.buttonDrawerTranslateTitle;
      TextView buttonDrawerTranslateTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerTranslateTitle == null) {
        break missingId;
      }

      return new TranslateMenuBinding((ConstraintLayout) rootView, buttonDrawerTranslateImage,
          buttonDrawerTranslateInnerLayout, buttonDrawerTranslateLayout,
          buttonDrawerTranslateSubtitle, buttonDrawerTranslateTitle);
    }
    // id is the last value assigned before the break, which is the id of the child lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
