/*
 * Binds the dialog_personal_greeting_name layout, whose root is a ScrollView, to six typed fields.
 * These are cancel and save buttons, a title, a description, a text field for the greeting name
 * and a progress bar. No field aliases the root; each child is found by a lookup under the root in
 * bind. inflate builds the tree and delegates to bind, which either returns an object with all six
 * fields set or throws naming the first missing ID.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class DialogPersonalGreetingNameBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView dialogDesc;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText editGreetingName;

  @NonNull
  public final ProgressBar saveGreetingProgressBar;

  private DialogPersonalGreetingNameBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSave, @NonNull TextView dialogDesc,
      @NonNull TextView dialogTitle, @NonNull EditText editGreetingName,
      @NonNull ProgressBar saveGreetingProgressBar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.dialogDesc = dialogDesc;
    this.dialogTitle = dialogTitle;
    this.editGreetingName = editGreetingName;
    this.saveGreetingProgressBar = saveGreetingProgressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPersonalGreetingNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPersonalGreetingNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView root rather than parent. Any
    // attaching is done explicitly afterwards.
    View root = inflater.inflate(R.layout.dialog_personal_greeting_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPersonalGreetingNameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run in the order the fields are declared, starting with buttonCancel. The reported ID
    // is therefore the earliest missing one in that order.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.dialogDesc;
      TextView dialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogDesc == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.editGreetingName;
      EditText editGreetingName = ViewBindings.findChildViewById(rootView, id);
      if (editGreetingName == null) {
        break missingId;
      }

      id = R.id.saveGreetingProgressBar;
      ProgressBar saveGreetingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (saveGreetingProgressBar == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all six lookups succeed. A root of another type
      // then throws ClassCastException instead of the missing-view exception.
      return new DialogPersonalGreetingNameBinding((ScrollView) rootView, buttonCancel, buttonSave,
          dialogDesc, dialogTitle, editGreetingName, saveGreetingProgressBar);
    }
    // id still holds the ID of the lookup that returned null, because each check assigns it just
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
