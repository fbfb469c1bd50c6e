/*
 * Wraps the views of the copy_voicemail_text_menu layout in typed final fields: a ConstraintLayout
 * root with an image and a title inside it. Either inflate overload builds the view tree and
 * passes it to bind. bind looks up each required child by ID and throws if one is absent.
 * buttonDrawerCopyLayout and the root returned by getRoot are the same ConstraintLayout object.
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

public final class CopyVoicemailTextMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDrawerCopyImage;

  @NonNull
  public final ConstraintLayout buttonDrawerCopyLayout;

  @NonNull
  public final TextView buttonDrawerCopyTitle;

  private CopyVoicemailTextMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDrawerCopyImage, @NonNull ConstraintLayout buttonDrawerCopyLayout,
      @NonNull TextView buttonDrawerCopyTitle) {
    this.rootView = rootView;
    this.buttonDrawerCopyImage = buttonDrawerCopyImage;
    this.buttonDrawerCopyLayout = buttonDrawerCopyLayout;
    this.buttonDrawerCopyTitle = buttonDrawerCopyTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyVoicemailTextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyVoicemailTextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets the parent's layout params, but the view is never
    // attached here. With attachment, the inflater would return the parent, and bind needs this
    // layout's own root. Attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.copy_voicemail_text_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyVoicemailTextMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Reaching the return below means every required lookup succeeded. A null result skips
    // straight past it to the exception.
    missingId: {
      id = R.id.buttonDrawerCopyImage;
      ImageView buttonDrawerCopyImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerCopyImage == null) {
        break missingId;
      }

      // This field is not looked up because it is the root itself. A root of any other view type
      // fails this cast with ClassCastException, not the missing-view exception.
      ConstraintLayout buttonDrawerCopyLayout = (ConstraintLayout) rootView;

      id = R.id.buttonDrawerCopyTitle;
      TextView buttonDrawerCopyTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawerCopyTitle == null) {
        break missingId;
      }

      return new CopyVoicemailTextMenuBinding((ConstraintLayout) rootView, buttonDrawerCopyImage,
          buttonDrawerCopyLayout, buttonDrawerCopyTitle);
    }
    // Converts the numeric ID left in id into its resource name, so the message names the view
    // that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
