/*
 * Wraps the kebab_menu_download layout in a holder with typed references to its root
 * ConstraintLayout, an icon ImageView and a title TextView. Both inflate overloads funnel into
 * bind, which looks up each required child by resource ID and builds the holder. A missing child
 * aborts binding with a NullPointerException naming that ID.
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

public final class KebabMenuDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout buttonDrawerAccountLayout;

  @NonNull
  public final ImageView buttonDownload;

  @NonNull
  public final TextView buttonDownloadTitle;

  private KebabMenuDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonDrawerAccountLayout, @NonNull ImageView buttonDownload,
      @NonNull TextView buttonDownloadTitle) {
    this.rootView = rootView;
    this.buttonDrawerAccountLayout = buttonDrawerAccountLayout;
    this.buttonDownload = buttonDownload;
    this.buttonDownloadTitle = buttonDownloadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KebabMenuDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KebabMenuDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater derive layout params from
    // parent yet still return the new root. Attaching is then done by hand below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.kebab_menu_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KebabMenuDownloadBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just searched,
    // so the message below names the absent view. If buttonDownload is found but
    // buttonDownloadTitle is not, id is R.id.buttonDownloadTitle.
    missingId: {
      id = R.id.buttonDownload;
      ImageView buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.buttonDownloadTitle;
      TextView buttonDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadTitle == null) {
        break missingId;
      }

      ConstraintLayout buttonDrawerAccountLayout = (ConstraintLayout) rootView;

      return new KebabMenuDownloadBinding((ConstraintLayout) rootView, buttonDrawerAccountLayout,
          buttonDownload, buttonDownloadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
