/*
 * Binds the views of the inbox detail layout to typed fields so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the inflate methods, which
 * end in bind, or hands an already inflated root straight to bind. bind finds all twenty-five
 * child views by resource id, in a fixed order. It builds the object only when every one is
 * present, and otherwise throws naming the first id it could not find. Once built, the object
 * holds final references only, so it never queries the hierarchy again and keeps no other state.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.valsaro.visualvoicemail.R;

/**
 * One instance per inflated root; the fields are captured once in bind and are not refreshed if
 * views are later added to or removed from that root.
 */
public final class FragmentInboxDetailBinding {
    /**
     * Kept private and typed as CoordinatorLayout because bind casts the view it was given to that
     * class; callers reach it only through getRoot.
     */
    private final CoordinatorLayout rootView;

    /**
     * A ViewFlipper shows one child at a time; which of the layout's views are its children is
     * fixed by the layout file, not by this class.
     */
    public final ViewFlipper flipper;
    public final TextView inboxDetailAttemptTranscribeTitle;
    /**
     * Every public field is final and, once bind has returned, non-null, because bind constructs
     * the object only after each lookup has passed its null check.
     */
    public final ConstraintLayout inboxDetailLayout;
    public final ConstraintLayout inboxDetailMainLayout;
    public final TextView inboxDetailSender;
    public final ShapeableImageView inboxDetailSenderProfileCircle;
    public final ImageView inboxDetailSenderProfileImage;
    public final TextView inboxDetailTimestamp;
    public final TextView inboxDetailTranscribeButton;
    public final TextView labelTranscript;
    public final TextView labelTranslation;
    public final TextView loadingLabel;
    public final ProgressBar loadingProgressBar;
    public final TextView loadingSubLabel;
    public final ConstraintLayout loadingView;
    public final MaterialDivider materialDivider;
    public final TextView noTranscriptLabel;
    public final ConstraintLayout noTranscriptView;
    public final NestedScrollView parentScrollView;
    public final TextView transcriptBody;
    public final ConstraintLayout transcriptView;
    public final LinearLayout transcriptionAndTranslationView;
    public final TextView translationBody;
    public final Button translationRemoveButton;
    public final ConstraintLayout translationView;

    /**
     * Private so that instances come only from bind, where every argument has been looked up and
     * null-checked. The parameters follow the field order and the lookup order in bind, and many
     * share a type (TextView, ConstraintLayout), so swapping two of them would still compile but
     * bind the wrong views.
     */
    private FragmentInboxDetailBinding(CoordinatorLayout rootView, ViewFlipper flipper,
                                       TextView inboxDetailAttemptTranscribeTitle, ConstraintLayout inboxDetailLayout,
                                       ConstraintLayout inboxDetailMainLayout, TextView inboxDetailSender,
                                       ShapeableImageView inboxDetailSenderProfileCircle, ImageView inboxDetailSenderProfileImage,
                                       TextView inboxDetailTimestamp, TextView inboxDetailTranscribeButton, TextView labelTranscript,
                                       TextView labelTranslation, TextView loadingLabel, ProgressBar loadingProgressBar,
                                       TextView loadingSubLabel, ConstraintLayout loadingView, MaterialDivider materialDivider,
                                       TextView noTranscriptLabel, ConstraintLayout noTranscriptView, NestedScrollView parentScrollView,
                                       TextView transcriptBody, ConstraintLayout transcriptView, LinearLayout transcriptionAndTranslationView,
                                       TextView translationBody, Button translationRemoveButton, ConstraintLayout translationView) {
        this.rootView = rootView;
        this.flipper = flipper;
        this.inboxDetailAttemptTranscribeTitle = inboxDetailAttemptTranscribeTitle;
        this.inboxDetailLayout = inboxDetailLayout;
        this.inboxDetailMainLayout = inboxDetailMainLayout;
        this.inboxDetailSender = inboxDetailSender;
        this.inboxDetailSenderProfileCircle = inboxDetailSenderProfileCircle;
        this.inboxDetailSenderProfileImage = inboxDetailSenderProfileImage;
        this.inboxDetailTimestamp = inboxDetailTimestamp;
        this.inboxDetailTranscribeButton = inboxDetailTranscribeButton;
        this.labelTranscript = labelTranscript;
        this.labelTranslation = labelTranslation;
        this.loadingLabel = loadingLabel;
        this.loadingProgressBar = loadingProgressBar;
        this.loadingSubLabel = loadingSubLabel;
        this.loadingView = loadingView;
        this.materialDivider = materialDivider;
        this.noTranscriptLabel = noTranscriptLabel;
        this.noTranscriptView = noTranscriptView;
        this.parentScrollView = parentScrollView;
        this.transcriptBody = transcriptBody;
        this.transcriptView = transcriptView;
        this.transcriptionAndTranslationView = transcriptionAndTranslationView;
        this.translationBody = translationBody;
        this.translationRemoveButton = translationRemoveButton;
        this.translationView = translationView;
    }

    /**
     * Returns the view this binding was built on; after inflate(inflater) it has no parent, so the
     * caller is responsible for adding it to a hierarchy.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against any
     * container and the view is not attached; since it ends in bind, it can throw the same
     * missing-view exception.
     */
    public static FragmentInboxDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must not be null, because this method
     * calls parent.addView itself; a null parent with true fails with a NullPointerException
     * before bind runs.
     */
    public static FragmentInboxDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters suited to it, but
        // attachment is refused here; that makes inflate return the layout's own root rather than
        // the parent, which is the view bind must search.
        View root = inflater.inflate(R.layout.fragment_inbox_detail, parent, false);
        // Attaching happens before bind, so if a required view is missing, the root is already
        // inside parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Maps the children of a root that is already inflated; the root must be a CoordinatorLayout,
     * or the cast in the constructor call throws ClassCastException, and that happens only after
     * all lookups have succeeded.
     */
    public static FragmentInboxDetailBinding bind(View rootView) {
        // Holds the id of the lookup in progress; it is set before each search, so when a check
        // fails and control falls out of the nested ifs it still names the view that was missing.
        int id;
        // Every failed null check leaves this block by reaching its end, which leads straight to
        // the throw below; the sole return sits at the innermost level.
        missingId:
        {
            // Lookups run in a fixed order, and if several views are missing only the first in
            // that order is reported. Example: with flipper found but both inboxDetailSender and
            // translationView absent, id stops at R.id.inboxDetailSender and the message names
            // that view.
            id = R.id.flipper;
            // findChildViewById returns null when no descendant of the root has the id; a view
            // with the right id but the wrong class fails at this assignment with a
            // ClassCastException instead of reaching the null check.
            ViewFlipper flipper = ViewBindings.findChildViewById(rootView, R.id.flipper);
            if (flipper != null) {
                // Each step repeats the same pattern: record the id, look the view up, and go one
                // level deeper only if it was found, so the nesting depth equals the number of
                // views checked so far.
                id = R.id.inboxDetailAttemptTranscribeTitle;
                TextView inboxDetailAttemptTranscribeTitle = ViewBindings.findChildViewById(rootView, R.id.inboxDetailAttemptTranscribeTitle);
                if (inboxDetailAttemptTranscribeTitle != null) {
                    id = R.id.inboxDetailLayout;
                    ConstraintLayout inboxDetailLayout = ViewBindings.findChildViewById(rootView, R.id.inboxDetailLayout);
                    if (inboxDetailLayout != null) {
                        id = R.id.inboxDetailMainLayout;
                        ConstraintLayout inboxDetailMainLayout = ViewBindings.findChildViewById(rootView, R.id.inboxDetailMainLayout);
                        if (inboxDetailMainLayout != null) {
                            id = R.id.inboxDetailSender;
                            TextView inboxDetailSender = ViewBindings.findChildViewById(rootView, R.id.inboxDetailSender);
                            if (inboxDetailSender != null) {
                                id = R.id.inboxDetailSenderProfileCircle;
                                ShapeableImageView inboxDetailSenderProfileCircle = ViewBindings.findChildViewById(rootView, R.id.inboxDetailSenderProfileCircle);
                                if (inboxDetailSenderProfileCircle != null) {
                                    id = R.id.inboxDetailSenderProfileImage;
                                    ImageView inboxDetailSenderProfileImage = ViewBindings.findChildViewById(rootView, R.id.inboxDetailSenderProfileImage);
                                    if (inboxDetailSenderProfileImage != null) {
                                        id = R.id.inboxDetailTimestamp;
                                        TextView inboxDetailTimestamp = ViewBindings.findChildViewById(rootView, R.id.inboxDetailTimestamp);
                                        if (inboxDetailTimestamp != null) {
                                            id = R.id.inboxDetailTranscribeButton;
                                            TextView inboxDetailTranscribeButton = ViewBindings.findChildViewById(rootView, R.id.inboxDetailTranscribeButton);
                                            if (inboxDetailTranscribeButton != null) {
                                                id = R.id.labelTranscript;
                                                TextView labelTranscript = ViewBindings.findChildViewById(rootView, R.id.labelTranscript);
                                                if (labelTranscript != null) {
                                                    id = R.id.labelTranslation;
                                                    TextView labelTranslation = ViewBindings.findChildViewById(rootView, R.id.labelTranslation);
                                                    if (labelTranslation != null) {
                                                        id = R.id.loadingLabel;
                                                        TextView loadingLabel = ViewBindings.findChildViewById(rootView, R.id.loadingLabel);
                                                        if (loadingLabel != null) {
                                                            id = R.id.loadingProgressBar;
                                                            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
                                                            if (loadingProgressBar != null) {
                                                                id = R.id.loadingSubLabel;
                                                                TextView loadingSubLabel = ViewBindings.findChildViewById(rootView, R.id.loadingSubLabel);
                                                                if (loadingSubLabel != null) {
                                                                    id = R.id.loadingView;
                                                                    ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
                                                                    if (loadingView != null) {
                                                                        id = R.id.materialDivider;
                                                                        MaterialDivider materialDivider = ViewBindings.findChildViewById(rootView, R.id.materialDivider);
                                                                        if (materialDivider != null) {
                                                                            id = R.id.noTranscriptLabel;
                                                                            TextView noTranscriptLabel = ViewBindings.findChildViewById(rootView, R.id.noTranscriptLabel);
                                                                            if (noTranscriptLabel != null) {
                                                                                id = R.id.noTranscriptView;
                                                                                ConstraintLayout noTranscriptView = ViewBindings.findChildViewById(rootView, R.id.noTranscriptView);
                                                                                if (noTranscriptView != null) {
                                                                                    id = R.id.parentScrollView;
                                                                                    NestedScrollView parentScrollView = ViewBindings.findChildViewById(rootView, R.id.parentScrollView);
                                                                                    if (parentScrollView != null) {
                                                                                        id = R.id.transcriptBody;
                                                                                        TextView transcriptBody = ViewBindings.findChildViewById(rootView, R.id.transcriptBody);
                                                                                        if (transcriptBody != null) {
                                                                                            id = R.id.transcriptView;
                                                                                            ConstraintLayout transcriptView = ViewBindings.findChildViewById(rootView, R.id.transcriptView);
                                                                                            if (transcriptView != null) {
                                                                                                id = R.id.transcriptionAndTranslationView;
                                                                                                LinearLayout transcriptionAndTranslationView = ViewBindings.findChildViewById(rootView, R.id.transcriptionAndTranslationView);
                                                                                                if (transcriptionAndTranslationView != null) {
                                                                                                    id = R.id.translationBody;
                                                                                                    TextView translationBody = ViewBindings.findChildViewById(rootView, R.id.translationBody);
                                                                                                    if (translationBody != null) {
                                                                                                        id = R.id.translationRemoveButton;
                                                                                                        Button translationRemoveButton = ViewBindings.findChildViewById(rootView, R.id.translationRemoveButton);
                                                                                                        if (translationRemoveButton != null) {
                                                                                                            // translationView is the last required view; passing
                                                                                                            // its check is the only route to construction.
                                                                                                            id = R.id.translationView;
                                                                                                            ConstraintLayout translationView = ViewBindings.findChildViewById(rootView, R.id.translationView);
                                                                                                            if (translationView != null) {
                                                                                                                // All twenty-five lookups have succeeded here; the
                                                                                                                // arguments go in the constructor's parameter order,
                                                                                                                // which is also the field order.
                                                                                                                return new FragmentInboxDetailBinding((CoordinatorLayout) rootView, flipper,
                                                                                                                        inboxDetailAttemptTranscribeTitle, inboxDetailLayout, inboxDetailMainLayout,
                                                                                                                        inboxDetailSender, inboxDetailSenderProfileCircle, inboxDetailSenderProfileImage,
                                                                                                                        inboxDetailTimestamp, inboxDetailTranscribeButton, labelTranscript, labelTranslation,
                                                                                                                        loadingLabel, loadingProgressBar, loadingSubLabel, loadingView, materialDivider,
                                                                                                                        noTranscriptLabel, noTranscriptView, parentScrollView, transcriptBody, transcriptView,
                                                                                                                        transcriptionAndTranslationView, translationBody, translationRemoveButton, translationView);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a check failed. getResourceName turns the stored id into its full
        // name, such as com.valsaro.visualvoicemail:id/inboxDetailSender, and concat appends it to
        // the fixed message. If the id has no name in the root's resources, getResourceName throws
        // Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
