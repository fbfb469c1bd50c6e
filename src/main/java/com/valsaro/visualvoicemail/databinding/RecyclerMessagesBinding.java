/*
 * Wraps the recycler_messages layout, a ConstraintLayout root that holds sender, timestamp,
 * duration and transcription text, and audio, copy and share image buttons. It also holds profile
 * images, speaker and unread icons, a multiselect CheckBox, two nested ConstraintLayouts, barriers
 * and guidelines. bind performs twenty id lookups in a fixed order, stops at the first view it
 * cannot find, and reuses the root as recyclerMessageLayout instead of looking it up. The
 * constructor only copies those results into final fields, so an instance either has every view
 * non-null or was never built, and it holds no other state.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.valsaro.visualvoicemail.R;

public final class RecyclerMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and guidelines are bound like the visible views, so a layout that omits any of them
   * fails bind.
   */
  @NonNull
  public final Barrier recyclerMesagesBarrier;

  /**
   * The same object as rootView: bind casts the root into this field instead of searching for an
   * id.
   */
  @NonNull
  public final ConstraintLayout recyclerMessageLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View recyclerMessageView;

  @NonNull
  public final ImageView recyclerMessagesAudioButton;

  @NonNull
  public final Barrier recyclerMessagesBottomBarrier;

  @NonNull
  public final Guideline recyclerMessagesBottomGuideline;

  @NonNull
  public final ImageView recyclerMessagesCopyButton;

  @NonNull
  public final TextView recyclerMessagesDuration;

  @NonNull
  public final Guideline recyclerMessagesGuideline;

  /**
   * Found by id under the root, so this is a descendant layout, not the root that
   * recyclerMessageLayout holds.
   */
  @NonNull
  public final ConstraintLayout recyclerMessagesInnerLayout;

  /**
   * The CheckBox type lets callers read and set the checked state directly.
   */
  @NonNull
  public final CheckBox recyclerMessagesMultiselect;

  @NonNull
  public final ConstraintLayout recyclerMessagesPremiumLayout;

  /**
   * Declared as ShapeableImageView rather than ImageView, so callers can use its shape settings
   * without casting.
   */
  @NonNull
  public final ShapeableImageView recyclerMessagesProfile;

  @NonNull
  public final ImageView recyclerMessagesProfileCircle;

  @NonNull
  public final TextView recyclerMessagesSender;

  @NonNull
  public final ImageView recyclerMessagesShareButton;

  @NonNull
  public final ImageView recyclerMessagesSpeaker;

  /**
   * Both timestamp TextViews are required, so a layout that provides only one of them fails bind.
   */
  @NonNull
  public final TextView recyclerMessagesTimestampBasic;

  @NonNull
  public final TextView recyclerMessagesTimestampPremium;

  @NonNull
  public final TextView recyclerMessagesTranscription;

  @NonNull
  public final ImageView recyclerMessagesUnread;

  /**
   * The parameters follow the field order exactly. Many of them share a type, such as the eight
   * ImageViews, five TextViews and three ConstraintLayouts, so swapping two of them in a call
   * would still compile but would bind the wrong views.
   */
  private RecyclerMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier recyclerMesagesBarrier, @NonNull ConstraintLayout recyclerMessageLayout,
      @NonNull View recyclerMessageView, @NonNull ImageView recyclerMessagesAudioButton,
      @NonNull Barrier recyclerMessagesBottomBarrier,
      @NonNull Guideline recyclerMessagesBottomGuideline,
      @NonNull ImageView recyclerMessagesCopyButton, @NonNull TextView recyclerMessagesDuration,
      @NonNull Guideline recyclerMessagesGuideline,
      @NonNull ConstraintLayout recyclerMessagesInnerLayout,
      @NonNull CheckBox recyclerMessagesMultiselect,
      @NonNull ConstraintLayout recyclerMessagesPremiumLayout,
      @NonNull ShapeableImageView recyclerMessagesProfile,
      @NonNull ImageView recyclerMessagesProfileCircle, @NonNull TextView recyclerMessagesSender,
      @NonNull ImageView recyclerMessagesShareButton, @NonNull ImageView recyclerMessagesSpeaker,
      @NonNull TextView recyclerMessagesTimestampBasic,
      @NonNull TextView recyclerMessagesTimestampPremium,
      @NonNull TextView recyclerMessagesTranscription, @NonNull ImageView recyclerMessagesUnread) {
    this.rootView = rootView;
    this.recyclerMesagesBarrier = recyclerMesagesBarrier;
    this.recyclerMessageLayout = recyclerMessageLayout;
    this.recyclerMessageView = recyclerMessageView;
    this.recyclerMessagesAudioButton = recyclerMessagesAudioButton;
    this.recyclerMessagesBottomBarrier = recyclerMessagesBottomBarrier;
    this.recyclerMessagesBottomGuideline = recyclerMessagesBottomGuideline;
    this.recyclerMessagesCopyButton = recyclerMessagesCopyButton;
    this.recyclerMessagesDuration = recyclerMessagesDuration;
    this.recyclerMessagesGuideline = recyclerMessagesGuideline;
    this.recyclerMessagesInnerLayout = recyclerMessagesInnerLayout;
    this.recyclerMessagesMultiselect = recyclerMessagesMultiselect;
    this.recyclerMessagesPremiumLayout = recyclerMessagesPremiumLayout;
    this.recyclerMessagesProfile = recyclerMessagesProfile;
    this.recyclerMessagesProfileCircle = recyclerMessagesProfileCircle;
    this.recyclerMessagesSender = recyclerMessagesSender;
    this.recyclerMessagesShareButton = recyclerMessagesShareButton;
    this.recyclerMessagesSpeaker = recyclerMessagesSpeaker;
    this.recyclerMessagesTimestampBasic = recyclerMessagesTimestampBasic;
    this.recyclerMessagesTimestampPremium = recyclerMessagesTimestampPremium;
    this.recyclerMessagesTranscription = recyclerMessagesTranscription;
    this.recyclerMessagesUnread = recyclerMessagesUnread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, since the literal false stops attachment here; the
    // addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.recycler_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMessagesBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    // Checks run top to bottom. If recyclerMessagesDuration is absent, the block is left with id
    // set to its id after the barrier, message view, audio, bottom barrier, bottom guideline and
    // copy views were found, and the views after it are never searched.
    missingId: {
      id = R.id.recyclerMesagesBarrier;
      // The declared type of each variable is the type the found view is cast to, so a view of a
      // different type under this id throws ClassCastException rather than reaching the null
      // check.
      Barrier recyclerMesagesBarrier = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMesagesBarrier == null) {
        break missingId;
      }

      // This cast runs only once the barrier has been found and before every other lookup, so a
      // root of the wrong type surfaces as ClassCastException, not as a missing view.
      ConstraintLayout recyclerMessageLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerMessageView;
      View recyclerMessageView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessageView == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesAudioButton;
      ImageView recyclerMessagesAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesAudioButton == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesBottomBarrier;
      Barrier recyclerMessagesBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesBottomBarrier == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesBottomGuideline;
      Guideline recyclerMessagesBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesBottomGuideline == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesCopyButton;
      ImageView recyclerMessagesCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesCopyButton == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesDuration;
      TextView recyclerMessagesDuration = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesDuration == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesGuideline;
      Guideline recyclerMessagesGuideline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesGuideline == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesInnerLayout;
      // Like recyclerMessagesPremiumLayout below, this layout is searched under the root, and it
      // must be a ConstraintLayout or the cast throws.
      ConstraintLayout recyclerMessagesInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesInnerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesMultiselect;
      CheckBox recyclerMessagesMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesMultiselect == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesPremiumLayout;
      ConstraintLayout recyclerMessagesPremiumLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesPremiumLayout == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesProfile;
      ShapeableImageView recyclerMessagesProfile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesProfile == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesProfileCircle;
      ImageView recyclerMessagesProfileCircle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesProfileCircle == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesSender;
      TextView recyclerMessagesSender = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesSender == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesShareButton;
      ImageView recyclerMessagesShareButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesShareButton == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesSpeaker;
      ImageView recyclerMessagesSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesSpeaker == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesTimestampBasic;
      // The basic and premium timestamps are looked up one after the other, so a layout missing
      // both reports recyclerMessagesTimestampBasic first.
      TextView recyclerMessagesTimestampBasic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesTimestampBasic == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesTimestampPremium;
      TextView recyclerMessagesTimestampPremium = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesTimestampPremium == null) {
        break missingId;
      }

      id = R.id.recyclerMessagesTranscription;
      TextView recyclerMessagesTranscription = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesTranscription == null) {
        break missingId;
      }

      // The last lookup; reaching the return means all twenty ids resolved.
      id = R.id.recyclerMessagesUnread;
      ImageView recyclerMessagesUnread = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessagesUnread == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as recyclerMessageLayout, and the
      // argument order must match the constructor's parameter order.
      return new RecyclerMessagesBinding((ConstraintLayout) rootView, recyclerMesagesBarrier,
          recyclerMessageLayout, recyclerMessageView, recyclerMessagesAudioButton,
          recyclerMessagesBottomBarrier, recyclerMessagesBottomGuideline,
          recyclerMessagesCopyButton, recyclerMessagesDuration, recyclerMessagesGuideline,
          recyclerMessagesInnerLayout, recyclerMessagesMultiselect, recyclerMessagesPremiumLayout,
          recyclerMessagesProfile, recyclerMessagesProfileCircle, recyclerMessagesSender,
          recyclerMessagesShareButton, recyclerMessagesSpeaker, recyclerMessagesTimestampBasic,
          recyclerMessagesTimestampPremium, recyclerMessagesTranscription, recyclerMessagesUnread);
    }
    // The id left by the early exit is turned into a name such as "...:id/recyclerMessagesUnread"
    // so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
