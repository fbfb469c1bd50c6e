/*
 * Binds the inbox detail pager layout to a MediaPlayerViewModel and an InboxViewModel. The
 * constructor maps the inflated hierarchy into a 13-slot array, passes those views to the parent
 * class and marks everything dirty. Setters and LiveData change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-registers observers on the current LiveData instances, and pushes the seekbar, speaker icon,
 * timestamp and sender values into five views. Every read and write of mDirtyFlags inside the
 * methods happens under synchronized(this), while the view updates run outside the lock.
 */
package com.valsaro.visualvoicemail.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel;
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel;

public class FragmentInboxDetailPagerBindingLandImpl extends FragmentInboxDetailPagerBinding  {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 12 of the bindings array, for views that only need a stored
     * reference. Slots 0 to 4 are filled from the views that receive bound values.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inboxDetailPagerLayout, 5);
        sViewsWithIds.put(R.id.appToolbar, 6);
        sViewsWithIds.put(R.id.inboxDetailPager, 7);
        sViewsWithIds.put(R.id.inboxDetailAudioLayout, 8);
        sViewsWithIds.put(R.id.payload_progressbar, 9);
        sViewsWithIds.put(R.id.inboxDetailAudioButton, 10);
        sViewsWithIds.put(R.id.vector_master_detail, 11);
        sViewsWithIds.put(R.id.inboxDetailSwipeMenu, 12);
    }

    public FragmentInboxDetailPagerBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array of 13 entries, one per slot, which
        // the private constructor casts into the parent's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentInboxDetailPagerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots. It matches the ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange. The casts pair each array slot with the
        // parent constructor's parameter order, so reordering the slot map without reordering
        // these casts would wire the wrong views.
        super(bindingComponent, root, 5
            , (AppBarToolbar) bindings[6]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[8]
            , (SeekBar) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (DrawerLayout) bindings[0]
            , (ViewPager2) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (NavigationView) bindings[12]
            , (TextView) bindings[2]
            , (ProgressBar) bindings[9]
            , (VectorMasterView) bindings[11]
            );
        // Clears the tags on the five bound views, the ones in slots 0 to 4, after mapping has
        // located them.
        this.inboxDetailAudioSeekbar.setTag(null);
        this.inboxDetailAudioSpeakerButton.setTag(null);
        this.inboxDetailAudioTimestamp.setTag(null);
        this.inboxDetailDrawerLayout.setTag(null);
        this.messagesAudioSender.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Replaces the field initializer's all-ones value with bit 0x80 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x80 is part of every mask tested in
                // executeBindings, so this bit alone refreshes all five views and makes any
                // pending per-field bits redundant.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including one whose rebind has already been requested but not
            // yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 15 selects the media player model and 11 the inbox model. Any other id returns false,
        // telling the caller that this layout does not use that variable.
        if (15 == variableId) {
            setMediaPlayerViewModel((MediaPlayerViewModel) variable);
        }
        else if (11 == variableId) {
            setInboxViewModel((InboxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMediaPlayerViewModel(@Nullable MediaPlayerViewModel MediaPlayerViewModel) {
        // The field is written before the flag. executeBindings reads the field only after it has
        // cleared the flags, so it sees the new model. Bit 0x20 appears in masks 0xa1, 0xa4, 0xa8
        // and 0xb0, so all four views driven by the media player refresh.
        this.mMediaPlayerViewModel = MediaPlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setInboxViewModel(@Nullable InboxViewModel InboxViewModel) {
        // Bit 0x40 appears only in mask 0xc2, so swapping this model reloads just the speaker
        // icon.
        this.mInboxViewModel = InboxViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // The casts are only correct as long as those slot assignments stay in step with this
        // switch. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeInboxViewModelMessagesAudioSpeakerButton((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarMax((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeMediaPlayerViewModelMessagesAudioTimestamp((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeMediaPlayerViewModelMessagesAudioSender((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarPosition, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets a bit and returns true. Any other
        // fieldId leaves the flags untouched. Bit 0x1 feeds mask 0xa1, so only the seekbar
        // progress is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesAudioSpeakerButton(LiveData<Integer> InboxViewModelMessagesAudioSpeakerButton, int fieldId) {
        // Bit 0x2 is read only by mask 0xc2, which re-resolves the speaker drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarMax(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarMax, int fieldId) {
        // Bit 0x4 is read by mask 0xa4, which rewrites the seekbar maximum.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioTimestamp(LiveData<String> MediaPlayerViewModelMessagesAudioTimestamp, int fieldId) {
        // Bit 0x8 is read by mask 0xa8, which rewrites the timestamp text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSender(LiveData<String> MediaPlayerViewModelMessagesAudioSender, int fieldId) {
        // Bit 0x10 is read by mask 0xb0, which rewrites the sender text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives while views
        // are being updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults, 0 for ints and null for strings and the drawable, are what the views
        // receive when a model or its LiveData is null.
        int mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue = 0;
        MediaPlayerViewModel mediaPlayerViewModel = mMediaPlayerViewModel;
        LiveData<String> mediaPlayerViewModelMessagesAudioTimestamp = null;
        String mediaPlayerViewModelMessagesAudioTimestampGetValue = null;
        LiveData<Integer> mediaPlayerViewModelMessagesAudioSeekbarMax = null;
        int mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue = 0;
        LiveData<Integer> mediaPlayerViewModelMessagesAudioSeekbarPosition = null;
        Drawable messagesAudioSpeakerIcon = null;
        LiveData<String> mediaPlayerViewModelMessagesAudioSender = null;
        String mediaPlayerViewModelMessagesAudioSenderGetValue = null;
        InboxViewModel inboxViewModel = mInboxViewModel;
        LiveData<Integer> inboxViewModelMessagesAudioSpeakerButton = null;
        int inboxViewModelMessagesAudioSpeakerButtonGetValue = 0;

        // Mask 0xbd is the union of the bits that feed the media player views: 0x1, 0x4, 0x8,
        // 0x10, 0x20 and 0x80. When only inbox-side bits are set, this whole block is skipped.
        if ((dirtyFlags & 0xbdL) != 0) {


            // Example: a position change sets 0x1. Since 0x1 & 0xa1 is nonzero, this block runs,
            // but 0x1 & 0xa4, 0xa8 and 0xb0 are all zero, so the other reads are skipped.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarPosition
                        mediaPlayerViewModelMessagesAudioSeekbarPosition = mediaPlayerViewModel.getMessagesAudioSeekbarPosition();
                    }
                    // If the model is null, this passes null and drops the observer in slot 0. A
                    // different LiveData instance moves the observer to it, so the old one stops
                    // triggering rebinds. safeUnbox then turns a null value into 0.
                    updateLiveDataRegistration(0, mediaPlayerViewModelMessagesAudioSeekbarPosition);


                    // read mediaPlayerViewModel.messagesAudioSeekbarPosition.getValue()
                    mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue = ViewDataBinding.safeUnbox(mediaPlayerViewModelMessagesAudioSeekbarPosition != null
                            ? mediaPlayerViewModelMessagesAudioSeekbarPosition.getValue() : null);
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarMax
                        mediaPlayerViewModelMessagesAudioSeekbarMax = mediaPlayerViewModel.getMessagesAudioSeekbarMax();
                    }
                    // Slot 2 tracks the maximum. As with the position, a missing model or value
                    // yields 0.
                    updateLiveDataRegistration(2, mediaPlayerViewModelMessagesAudioSeekbarMax);


                    // read mediaPlayerViewModel.messagesAudioSeekbarMax.getValue()
                    mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue = ViewDataBinding.safeUnbox(mediaPlayerViewModelMessagesAudioSeekbarMax != null
                            ? mediaPlayerViewModelMessagesAudioSeekbarMax.getValue() : null);
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioTimestamp
                        mediaPlayerViewModelMessagesAudioTimestamp = mediaPlayerViewModel.getMessagesAudioTimestamp();
                    }
                    updateLiveDataRegistration(3, mediaPlayerViewModelMessagesAudioTimestamp);


                    // String values are not unboxed, so the text stays null when either the model
                    // or its LiveData is null.
                    if (mediaPlayerViewModelMessagesAudioTimestamp != null) {
                        // read mediaPlayerViewModel.messagesAudioTimestamp.getValue()
                        mediaPlayerViewModelMessagesAudioTimestampGetValue = mediaPlayerViewModelMessagesAudioTimestamp.getValue();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioSender
                        mediaPlayerViewModelMessagesAudioSender = mediaPlayerViewModel.getMessagesAudioSender();
                    }
                    // Slot 4 follows the sender LiveData of whichever model is current.
                    updateLiveDataRegistration(4, mediaPlayerViewModelMessagesAudioSender);


                    if (mediaPlayerViewModelMessagesAudioSender != null) {
                        // read mediaPlayerViewModel.messagesAudioSender.getValue()
                        mediaPlayerViewModelMessagesAudioSenderGetValue = mediaPlayerViewModelMessagesAudioSender.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {


            // This is the same mask as the outer test. Bits 0x2, 0x40 or 0x80 all lead to
            // reloading the speaker value through slot 1.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (inboxViewModel != null) {
                        // read inboxViewModel.messagesAudioSpeakerButton
                        inboxViewModelMessagesAudioSpeakerButton = inboxViewModel.getMessagesAudioSpeakerButton();
                    }
                    updateLiveDataRegistration(1, inboxViewModelMessagesAudioSpeakerButton);


                    // read inboxViewModel.messagesAudioSpeakerButton.getValue()
                    inboxViewModelMessagesAudioSpeakerButtonGetValue = ViewDataBinding.safeUnbox(inboxViewModelMessagesAudioSpeakerButton != null
                            ? inboxViewModelMessagesAudioSpeakerButton.getValue() : null);
                    // The Integer value is used as a drawable resource id and resolved through the
                    // root view's Context.
                    messagesAudioSpeakerIcon = getRoot().getContext().getDrawable(inboxViewModelMessagesAudioSpeakerButtonGetValue);
            }
        }
        // setMax runs before setProgress. A new position is therefore checked against the new
        // maximum rather than an older, smaller one: for example, max going from 0 to 30000
        // together with position 12000 in the same pass.
        if ((dirtyFlags & 0xa4L) != 0) {

                this.inboxDetailAudioSeekbar.setMax(mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

                SeekBarBindingAdapter.setProgress(this.inboxDetailAudioSeekbar, mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                // The drawable is reapplied only when the inbox model, its speaker LiveData or a
                // full invalidate changed.
                this.inboxDetailAudioSpeakerButton.setImageDrawable(messagesAudioSpeakerIcon);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inboxDetailAudioTimestamp, mediaPlayerViewModelMessagesAudioTimestampGetValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messagesAudioSender, mediaPlayerViewModelMessagesAudioSenderGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaPlayerViewModel.messagesAudioSeekbarPosition
        flag 1 (0x2L): inboxViewModel.messagesAudioSpeakerButton
        flag 2 (0x4L): mediaPlayerViewModel.messagesAudioSeekbarMax
        flag 3 (0x8L): mediaPlayerViewModel.messagesAudioTimestamp
        flag 4 (0x10L): mediaPlayerViewModel.messagesAudioSender
        flag 5 (0x20L): mediaPlayerViewModel
        flag 6 (0x40L): inboxViewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
