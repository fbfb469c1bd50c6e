/*
 * Wraps the progress_dialog_layout layout, a LinearLayout root with one ProgressBar and one
 * TextView. The inflate methods create the view tree and hand it to bind, and bind can also be
 * given an existing view. bind resolves both children by id and only then calls the private
 * constructor, so an instance always holds all three views. Nothing else is stored.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.valsaro.visualvoicemail.R;

public final class ProgressDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView progressbarMessage;

  private ProgressDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar1, @NonNull TextView progressbarMessage) {
    this.rootView = rootView;
    this.progressBar1 = progressBar1;
    this.progressbarMessage = progressbarMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because the literal false stops the inflater from
    // attaching; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // progressBar1 is looked up before progressbarMessage, so when both are absent the exception
    // names progressBar1.
    missingId: {
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressbarMessage;
      TextView progressbarMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressbarMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // lookups succeeded.
      return new ProgressDialogLayoutBinding((LinearLayout) rootView, progressBar1,
          progressbarMessage);
    }
    // The id left by the early exit is turned into its resource name, e.g.
    // "...:id/progressbarMessage", for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
