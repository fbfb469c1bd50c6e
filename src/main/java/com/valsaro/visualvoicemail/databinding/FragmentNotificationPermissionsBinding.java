/*
 * Binds the notification-permission-denied layout: a title, a message text, and cancel and
 * settings buttons under a ConstraintLayout root. bind resolves the four children by id and fails
 * on the first one that is absent. The root is exposed twice, through getRoot and through
 * NotificationpermissionsLayout, which refer to the same object. inflate builds the tree and
 * routes it through bind.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsaro.visualvoicemail.R;

public final class FragmentNotificationPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference act on one view.
   */
  @NonNull
  public final ConstraintLayout NotificationpermissionsLayout;

  @NonNull
  public final TextView notificationPermissionsDeniedTitle;

  @NonNull
  public final TextView notificationPermissionsMainDeniedText;

  @NonNull
  public final Button permissionsMainDeniedCancelButton;

  @NonNull
  public final Button permissionsMainDeniedSettingsButton;

  /**
   * When called from bind, the first and second arguments are the same view.
   */
  private FragmentNotificationPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout NotificationpermissionsLayout,
      @NonNull TextView notificationPermissionsDeniedTitle,
      @NonNull TextView notificationPermissionsMainDeniedText,
      @NonNull Button permissionsMainDeniedCancelButton,
      @NonNull Button permissionsMainDeniedSettingsButton) {
    this.rootView = rootView;
    this.NotificationpermissionsLayout = NotificationpermissionsLayout;
    this.notificationPermissionsDeniedTitle = notificationPermissionsDeniedTitle;
    this.notificationPermissionsMainDeniedText = notificationPermissionsMainDeniedText;
    this.permissionsMainDeniedCancelButton = permissionsMainDeniedCancelButton;
    this.permissionsMainDeniedSettingsButton = permissionsMainDeniedSettingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching by hand below keeps root the layout's
    // own root, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_notification_permissions, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationPermissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Taken straight from the root by a cast instead of a lookup, so this view can never be
      // reported missing and no id is assigned for it. A root that is not a ConstraintLayout
      // throws a ClassCastException here, before any lookup.
      ConstraintLayout NotificationpermissionsLayout = (ConstraintLayout) rootView;

      id = R.id.notificationPermissionsDeniedTitle;
      TextView notificationPermissionsDeniedTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionsDeniedTitle == null) {
        break missingId;
      }

      id = R.id.notificationPermissionsMainDeniedText;
      TextView notificationPermissionsMainDeniedText = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionsMainDeniedText == null) {
        break missingId;
      }

      id = R.id.permissionsMainDeniedCancelButton;
      Button permissionsMainDeniedCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsMainDeniedCancelButton == null) {
        break missingId;
      }

      id = R.id.permissionsMainDeniedSettingsButton;
      Button permissionsMainDeniedSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsMainDeniedSettingsButton == null) {
        break missingId;
      }

      // This cast repeats the one above on the same root, so the two constructor arguments are
      // identical.
      return new FragmentNotificationPermissionsBinding((ConstraintLayout) rootView,
          NotificationpermissionsLayout, notificationPermissionsDeniedTitle,
          notificationPermissionsMainDeniedText, permissionsMainDeniedCancelButton,
          permissionsMainDeniedSettingsButton);
    }
    // Only the four child ids can reach this message, checked in order: the title, then the text,
    // then the cancel and settings buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
