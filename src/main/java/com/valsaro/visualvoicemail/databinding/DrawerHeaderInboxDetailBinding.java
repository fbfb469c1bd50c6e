/*
 * Binds the drawer_header_inbox_detail layout: sender name, timestamp, a shaped profile circle, a
 * profile image, and a toolbar of the AppBarToolbar type. The four sender and timestamp views are
 * required and checked in bind. The toolbar is looked up without a check and stored as null when
 * the inflated layout lacks it. Code using landscapeDetailMenuToolbar must test it for null,
 * whereas the other fields are non-null once bind returns.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public final class DrawerHeaderInboxDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inboxDetailHeaderSender;

  @NonNull
  public final ShapeableImageView inboxDetailHeaderSenderProfileCircle;

  @NonNull
  public final ImageView inboxDetailHeaderSenderProfileImage;

  @NonNull
  public final TextView inboxDetailHeaderTimestamp;

  /**
   * This field is null whenever the bound layout has no view with this ID. bind never throws
   * because it is absent.
   */
  @Nullable
  public final AppBarToolbar landscapeDetailMenuToolbar;

  private DrawerHeaderInboxDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inboxDetailHeaderSender,
      @NonNull ShapeableImageView inboxDetailHeaderSenderProfileCircle,
      @NonNull ImageView inboxDetailHeaderSenderProfileImage,
      @NonNull TextView inboxDetailHeaderTimestamp,
      @Nullable AppBarToolbar landscapeDetailMenuToolbar) {
    this.rootView = rootView;
    this.inboxDetailHeaderSender = inboxDetailHeaderSender;
    this.inboxDetailHeaderSenderProfileCircle = inboxDetailHeaderSenderProfileCircle;
    this.inboxDetailHeaderSenderProfileImage = inboxDetailHeaderSenderProfileImage;
    this.inboxDetailHeaderTimestamp = inboxDetailHeaderTimestamp;
    this.landscapeDetailMenuToolbar = landscapeDetailMenuToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderInboxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderInboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call does not attach to parent, so it returns this layout's root rather than
    // parent; bind is run on that root.
    View root = inflater.inflate(R.layout.drawer_header_inbox_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderInboxDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Only the four required lookups assign id. The exception can therefore only ever name one of
    // those four views.
    missingId: {
      id = R.id.inboxDetailHeaderSender;
      TextView inboxDetailHeaderSender = ViewBindings.findChildViewById(rootView, id);
      if (inboxDetailHeaderSender == null) {
        break missingId;
      }

      id = R.id.inboxDetailHeaderSenderProfileCircle;
      ShapeableImageView inboxDetailHeaderSenderProfileCircle =
          ViewBindings.findChildViewById(rootView, id);
      if (inboxDetailHeaderSenderProfileCircle == null) {
        break missingId;
      }

      id = R.id.inboxDetailHeaderSenderProfileImage;
      ImageView inboxDetailHeaderSenderProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (inboxDetailHeaderSenderProfileImage == null) {
        break missingId;
      }

      id = R.id.inboxDetailHeaderTimestamp;
      TextView inboxDetailHeaderTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (inboxDetailHeaderTimestamp == null) {
        break missingId;
      }

      // Only present in some layout variants, so it may be null.
      AppBarToolbar landscapeDetailMenuToolbar =
          ViewBindings.findChildViewById(rootView, R.id.landscapeDetailMenuToolbar);

      // The toolbar is passed in exactly as found, which may be null.
      return new DrawerHeaderInboxDetailBinding((ConstraintLayout) rootView,
          inboxDetailHeaderSender, inboxDetailHeaderSenderProfileCircle,
          inboxDetailHeaderSenderProfileImage, inboxDetailHeaderTimestamp,
          landscapeDetailMenuToolbar);
    }
    // id names whichever of the four required views was looked up last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
