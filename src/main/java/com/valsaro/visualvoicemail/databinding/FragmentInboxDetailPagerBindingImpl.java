/*
 * Keeps three views in step with the media player view model: the seek bar's maximum, its progress
 * and the timestamp text. Each source is a LiveData the binding observes, and a change sets a bit
 * in mDirtyFlags and asks the base class for a rebind. executeBindings later takes and clears all
 * bits at once, then updates only the views whose bits were set. Setting a new media player model
 * sets a bit that every update checks, so all three sources are looked up again and their
 * observers moved to the new LiveData objects.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel;
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel;

public class FragmentInboxDetailPagerBindingImpl extends FragmentInboxDetailPagerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slots 0 to 2 are not listed; the
     * constructor takes them as the root and the two views that executeBindings writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.inboxDetailPagerLayout, 3);
        sViewsWithIds.put(R.id.appToolbar, 4);
        sViewsWithIds.put(R.id.inboxDetailPager, 5);
        sViewsWithIds.put(R.id.inboxDetailAudioLayout, 6);
        sViewsWithIds.put(R.id.payload_progressbar, 7);
        sViewsWithIds.put(R.id.vector_master_detail, 8);
        sViewsWithIds.put(R.id.inboxDetailAudioButton, 9);
        sViewsWithIds.put(R.id.inboxDetailAudioSpeakerButton, 10);
        sViewsWithIds.put(R.id.inboxDetailSwipeMenu, 11);
    }

    public FragmentInboxDetailPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: nine entries in sViewsWithIds plus slots 0 to 2. mapBindings walks
        // the hierarchy once, and the array goes to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentInboxDetailPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData sources, matching localFieldId 0 to 2 in onFieldChange; the
        // null argument fills messagesAudioSender, which this layout does not supply.
        super(bindingComponent, root, 3
            , (AppBarToolbar) bindings[4]
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[6]
            , (SeekBar) bindings[1]
            , (ImageView) bindings[10]
            , (TextView) bindings[2]
            , (DrawerLayout) bindings[0]
            , (ViewPager2) bindings[5]
            , (ConstraintLayout) bindings[3]
            , (NavigationView) bindings[11]
            , null
            , (ProgressBar) bindings[7]
            , (VectorMasterView) bindings[8]
            );
        // The tags on the three views taken from slots 0 to 2 are cleared once mapping is done.
        this.inboxDetailAudioSeekbar.setTag(null);
        this.inboxDetailAudioTimestamp.setTag(null);
        this.inboxDetailDrawerLayout.setTag(null);
        // Links this binding to the root view so that later lookups from that view return it.
        setRootTag(root);
        // Flags everything dirty so the first pass fills all three views even before any model is
        // set; with no model they get max 0, progress 0 and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is part of each update mask (0x29, 0x2a, 0x2c), so
                // this bit alone refreshes every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that executeBindings uses to take and clear
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 and 11 are the only variable ids this binding accepts; any other returns false,
        // telling the caller the variable does not belong to this layout.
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
    public void setInboxViewModel(@Nullable InboxViewModel InboxViewModel) {
        // Stores the model only; it sets no flag and requests no rebind.
        this.mInboxViewModel = InboxViewModel;
    }

    @Override
    public void setMediaPlayerViewModel(@Nullable MediaPlayerViewModel MediaPlayerViewModel) {
        this.mMediaPlayerViewModel = MediaPlayerViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three masks, so the next pass re-reads every LiveData from the new
            // model and moves the observers over; a null model unregisters all three and resets
            // the views to 0, 0 and null.
            mDirtyFlags |= 0x8L;
        }
        // Uses id 15, the same id setVariable maps to this model.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for position, 1 for max,
        // 2 for timestamp. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarMax((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeMediaPlayerViewModelMessagesAudioTimestamp((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarPosition, int fieldId) {
        // Only fieldId 0 marks the source dirty; any other id returns false and leads to no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarMax(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 belongs to the max mask 0x2a.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioTimestamp(LiveData<String> MediaPlayerViewModelMessagesAudioTimestamp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 belongs to the timestamp mask 0x2c.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and is applied in the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaPlayerViewModel mediaPlayerViewModel = mMediaPlayerViewModel;
        int mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue = 0;
        LiveData<java.lang.String> mediaPlayerViewModelMessagesAudioTimestamp = null;
        int mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue = 0;
        LiveData<java.lang.Integer> mediaPlayerViewModelMessagesAudioSeekbarPosition = null;
        String mediaPlayerViewModelMessagesAudioTimestampGetValue = null;
        Integer mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue1 = null;
        LiveData<java.lang.Integer> mediaPlayerViewModelMessagesAudioSeekbarMax = null;
        Integer mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue1 = null;

        // 0x2f is the union of the three masks; each mask is its own bit plus 0x8 (new model) and
        // 0x20 (invalidateAll). Example: if only the position changes, flags are 0x1, and since
        // 0x1 & 0x29 is nonzero only the position block runs.
        if ((dirtyFlags & 0x2fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarPosition
                        mediaPlayerViewModelMessagesAudioSeekbarPosition = mediaPlayerViewModel.getMessagesAudioSeekbarPosition();
                    }
                    // Registering on each pass moves the observer from any earlier LiveData to
                    // this one, or drops it when this one is null.
                    updateLiveDataRegistration(0, mediaPlayerViewModelMessagesAudioSeekbarPosition);


                    if (mediaPlayerViewModelMessagesAudioSeekbarPosition != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarPosition.getValue()
                        mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue1 = mediaPlayerViewModelMessagesAudioSeekbarPosition.getValue();
                    }
                // safeUnbox turns a null Integer into 0, so a missing model or an unset LiveData
                // gives progress 0 rather than a NullPointerException.
                mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue = ViewDataBinding.safeUnbox(mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue1);
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarMax
                        mediaPlayerViewModelMessagesAudioSeekbarMax = mediaPlayerViewModel.getMessagesAudioSeekbarMax();
                    }
                    updateLiveDataRegistration(1, mediaPlayerViewModelMessagesAudioSeekbarMax);


                    if (mediaPlayerViewModelMessagesAudioSeekbarMax != null) {
                        // read mediaPlayerViewModel.messagesAudioSeekbarMax.getValue()
                        mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue1 = mediaPlayerViewModelMessagesAudioSeekbarMax.getValue();
                    }
                mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue = ViewDataBinding.safeUnbox(mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue1);
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (mediaPlayerViewModel != null) {
                        // read mediaPlayerViewModel.messagesAudioTimestamp
                        mediaPlayerViewModelMessagesAudioTimestamp = mediaPlayerViewModel.getMessagesAudioTimestamp();
                    }
                    updateLiveDataRegistration(2, mediaPlayerViewModelMessagesAudioTimestamp);


                    if (mediaPlayerViewModelMessagesAudioTimestamp != null) {
                        // read mediaPlayerViewModel.messagesAudioTimestamp.getValue()
                        mediaPlayerViewModelMessagesAudioTimestampGetValue = mediaPlayerViewModelMessagesAudioTimestamp.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // Max is set before progress because a SeekBar clamps progress to its current max.
            // With an old max of 0, a new max of 30000 and a progress of 12000, setting progress
            // first would clamp it to 0.
            this.inboxDetailAudioSeekbar.setMax(mediaPlayerViewModelMessagesAudioSeekbarMaxGetValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            SeekBarBindingAdapter.setProgress(this.inboxDetailAudioSeekbar, mediaPlayerViewModelMessagesAudioSeekbarPositionGetValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text is unchanged, so a
            // timestamp update carrying the same string leaves the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inboxDetailAudioTimestamp, mediaPlayerViewModelMessagesAudioTimestampGetValue);
        }
    }
    /**
     * Starts with all bits set; the constructor's call to invalidateAll replaces this with 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaPlayerViewModel.messagesAudioSeekbarPosition
        flag 1 (0x2L): mediaPlayerViewModel.messagesAudioSeekbarMax
        flag 2 (0x4L): mediaPlayerViewModel.messagesAudioTimestamp
        flag 3 (0x8L): mediaPlayerViewModel
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
