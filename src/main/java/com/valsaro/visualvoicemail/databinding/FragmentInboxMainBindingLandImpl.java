/*
 * Keeps one layout of the inbox screen in step with an inbox view model and a media-player view
 * model. Views are looked up once at construction; each binding pass then reads the observed
 * LiveData values, turns them into text, drawables, seek bar values and View.VISIBLE/GONE states,
 * and writes them to the views. All methods share one bit set, mDirtyFlags: setters, invalidateAll
 * and the change handlers only set bits and request a rebind. executeBindings takes and clears
 * those bits under the object lock, recomputes only the values whose bits are set and writes only
 * those views. It also re-registers each LiveData, which keeps change notifications flowing back
 * into onFieldChange.
 */
package com.valsaro.visualvoicemail.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel;
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel;

/**
 * Bits 0 to 24 of mDirtyFlags track the 25 observed LiveData slots, bit 25 a new inbox view model,
 * bit 26 a new media player view model and bit 27 a full invalidation. executeBindings also sets
 * higher bits in its local copy to carry intermediate results from one step to a later one.
 */
public class FragmentInboxMainBindingLandImpl extends FragmentInboxMainBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for that argument.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slots here run from 26 to 65.
     * Slots 0 to 25 are not listed; mapBindings finds those views by their tags, which the
     * constructor clears afterwards.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each put pairs one id with one slot, and the slot must match the index the private
        // constructor casts for that view, or the cast fails or the wrong view is bound.
        sViewsWithIds.put(R.id.messagesLayout, 26);
        sViewsWithIds.put(R.id.messagesToolbar, 27);
        sViewsWithIds.put(R.id.messagesSelectAllButton, 28);
        sViewsWithIds.put(R.id.messagesSelectAllText, 29);
        sViewsWithIds.put(R.id.messagesVoiceSearch, 30);
        sViewsWithIds.put(R.id.messagesToolbarBarrierLeft, 31);
        sViewsWithIds.put(R.id.messagesToolbarBarrierRight, 32);
        sViewsWithIds.put(R.id.messagesInternetError, 33);
        sViewsWithIds.put(R.id.storageFullBanner, 34);
        sViewsWithIds.put(R.id.storageBannerIcon, 35);
        sViewsWithIds.put(R.id.storageBannerHeader, 36);
        sViewsWithIds.put(R.id.storageBannerUpdate, 37);
        sViewsWithIds.put(R.id.storageBannerDismiss, 38);
        sViewsWithIds.put(R.id.inboxBanner, 39);
        sViewsWithIds.put(R.id.bannerLogo, 40);
        sViewsWithIds.put(R.id.trancriptBannerIcon, 41);
        sViewsWithIds.put(R.id.flexLayout2, 42);
        sViewsWithIds.put(R.id.bannerDismiss, 43);
        sViewsWithIds.put(R.id.messagesRefreshLayout, 44);
        sViewsWithIds.put(R.id.vvmListFlipView, 45);
        sViewsWithIds.put(R.id.messagesRecyclerView, 46);
        sViewsWithIds.put(R.id.emptyVMIcon, 47);
        sViewsWithIds.put(R.id.emptyTextMessage, 48);
        sViewsWithIds.put(R.id.messagesAudioLayout, 49);
        sViewsWithIds.put(R.id.audioLayoutDismissButton, 50);
        sViewsWithIds.put(R.id.payload_progressbar, 51);
        sViewsWithIds.put(R.id.messagesAudioButton, 52);
        sViewsWithIds.put(R.id.vector_master, 53);
        sViewsWithIds.put(R.id.messagesEditDownloadImage, 54);
        sViewsWithIds.put(R.id.messagesEditDownloadText, 55);
        sViewsWithIds.put(R.id.messagesEditShareImage, 56);
        sViewsWithIds.put(R.id.messagesEditShareText, 57);
        sViewsWithIds.put(R.id.messagesEditDeleteImage, 58);
        sViewsWithIds.put(R.id.messagesEditDeleteText, 59);
        sViewsWithIds.put(R.id.messagesEditKebabImage, 60);
        sViewsWithIds.put(R.id.messagesEditKebabText, 61);
        sViewsWithIds.put(R.id.messagesBarrier, 62);
        sViewsWithIds.put(R.id.messagesBottomBarrier, 63);
        sViewsWithIds.put(R.id.messagesMainLeftMenu, 64);
        sViewsWithIds.put(R.id.messagesMainRightMenu, 65);
    }

    /**
     * Asks mapBindings for 66 slots, covering indices 0 to 65, then hands the array to the private
     * constructor. The size must stay above the largest slot in sViewsWithIds.
     */
    public FragmentInboxMainBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
                ViewDataBinding.mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * The 25 passed to the base is the number of observed LiveData slots, matching local field ids
     * 0 to 24 in onFieldChange and updateLiveDataRegistration. Each array slot is cast to the view
     * type the base constructor expects, in that constructor's parameter order. Two parameters get
     * null because this layout supplies no view for them.
     */
    private FragmentInboxMainBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 25
            , (android.view.View) bindings[50]
            , (android.widget.Button) bindings[10]
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[47]
            , null
            , (com.google.android.flexbox.FlexboxLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.ImageView) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.SeekBar) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[62]
            , (androidx.constraintlayout.widget.Barrier) bindings[63]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[64]
            , (com.google.android.material.navigation.NavigationView) bindings[65]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[44]
            , (androidx.appcompat.widget.SearchView) bindings[6]
            , (android.widget.CheckBox) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[29]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[27]
            , (androidx.constraintlayout.widget.Barrier) bindings[31]
            , (androidx.constraintlayout.widget.Barrier) bindings[32]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.Button) bindings[38]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.Button) bindings[37]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.sdsmdg.harjot.vectormaster.VectorMasterView) bindings[53]
            , (android.widget.ViewFlipper) bindings[45]
            );
        // Resets the tag of each of the 26 views read from slots 0 to 25, the views mapBindings
        // located by tag, now that lookup is finished.
        this.bannerAction.setTag(null);
        this.bannerContainer.setTag(null);
        this.bannerDismissAction.setTag(null);
        this.bannerText.setTag(null);
        this.bannerUpdate.setTag(null);
        this.inboxVmSyncProgressBarLayout.setTag(null);
        this.messageSearchBackIcon.setTag(null);
        this.messagesAudioSeekbar.setTag(null);
        this.messagesAudioSender.setTag(null);
        this.messagesAudioSpeakerButton.setTag(null);
        this.messagesAudioTimestamp.setTag(null);
        this.messagesCancelButton.setTag(null);
        this.messagesEditDeleteButton.setTag(null);
        this.messagesEditDownloadButton.setTag(null);
        this.messagesEditKebabButton.setTag(null);
        this.messagesEditLayout.setTag(null);
        this.messagesEditShareButton.setTag(null);
        this.messagesHeader.setTag(null);
        this.messagesMainDrawerLayout.setTag(null);
        this.messagesMenuButton.setTag(null);
        this.messagesMoreButton.setTag(null);
        this.messagesNoSearchText.setTag(null);
        this.messagesSearchButton.setTag(null);
        this.messagesSelectAllContainer.setTag(null);
        this.transcriptBannerHeader.setTag(null);
        this.transcriptionBanner.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to this
        // binding.
        setRootTag(root);
        // Sets bit 27 so the first executeBindings pass computes and writes every value. This also
        // replaces the all-ones start value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field is assigned, not ORed, because bit 27 alone is enough: every mask that
                // guards a view write in executeBindings includes 0x8000000, so any pending bits
                // would add nothing.
                mDirtyFlags = 0x8000000L;
        }
        // Called outside the synchronized block, so the lock is not held while the pass is
        // scheduled. The actual work happens later in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even bit 27 alone, means a pass is due. Only executeBindings sets the
            // field back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 11 and 15 are the only two variables this binding accepts, and each is routed to its
        // typed setter. A value of the wrong class fails at the cast with ClassCastException.
        if (11 == variableId) {
            setInboxViewModel((com.valsaro.visualvoicemail.viewmodel.InboxViewModel) variable);
        }
        else if (15 == variableId) {
            setMediaPlayerViewModel((com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel) variable);
        }
        else {
            // An unknown id is reported back as false and leaves the dirty bits untouched.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInboxViewModel(com.valsaro.visualvoicemail.viewmodel.InboxViewModel InboxViewModel) {
        // The field is written before the lock is taken. The bit set inside the lock is what makes
        // the next pass read the new view model.
        this.mInboxViewModel = InboxViewModel;
        synchronized(this) {
            // Bit 25 is in the mask of every inbox-derived value. A new view model, or null,
            // therefore forces all of them to be re-read and their LiveData re-registered.
            mDirtyFlags |= 0x2000000L;
        }
        // Notifies listeners with id 11, the same id that setVariable accepts for this view model.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setMediaPlayerViewModel(com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel MediaPlayerViewModel) {
        this.mMediaPlayerViewModel = MediaPlayerViewModel;
        synchronized(this) {
            // Bit 26 appears only in the masks of the four media-player values, so inbox values
            // are not recomputed when this model changes.
            mDirtyFlags |= 0x4000000L;
        }
        // Uses id 15, matching setVariable.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // slot n marks dirty bit n. For example, a change in slot 7 sets 0x80. Slots 13 and 17
        // both observe the LiveData from getMessagesSelectionMode, but they set different bits for
        // different views. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeInboxViewModelTranscriptBannerVisibility((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeInboxViewModelBannerText((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarMax((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeMediaPlayerViewModelMessagesAudioSender((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeInboxViewModelNoResultsSearchQueryText((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeInboxViewModelMessagesSelectionKebabVisibility((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeInboxViewModelMessagesEditLayoutWeightSum((LiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeInboxViewModelActionable((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeInboxViewModelGetSearchIconifiedByDefault((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeInboxViewModelMessagesSelectionShareVisibility((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeInboxViewModelBannerVisibility((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeInboxViewModelTranscriptBannerText((LiveData<SpannableStringBuilder>) object, fieldId);
            case 12 :
                return onChangeInboxViewModelMessagesAudioSpeakerButton((LiveData<Integer>) object, fieldId);
            case 13 :
                return onChangeInboxViewModelMessagesSelectionMode((LiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeInboxViewModelIsVoicemailLoading((MutableLiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeInboxViewModelBannerDismissAction((LiveData<String>) object, fieldId);
            case 16 :
                return onChangeInboxViewModelMessagesSelectionDownloadVisibility((LiveData<Boolean>) object, fieldId);
            case 17 :
                return onChangeInboxViewModelGetMessagesSelectionMode((LiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition((LiveData<Integer>) object, fieldId);
            case 19 :
                return onChangeInboxViewModelMessagesNoSearchTextVisibility((MutableLiveData<Boolean>) object, fieldId);
            case 20 :
                return onChangeInboxViewModelDismissActionable((LiveData<Boolean>) object, fieldId);
            case 21 :
                return onChangeInboxViewModelMessagesSelectionDeleteVisibility((LiveData<Boolean>) object, fieldId);
            case 22 :
                return onChangeMediaPlayerViewModelMessagesAudioTimestamp((LiveData<String>) object, fieldId);
            case 23 :
                return onChangeInboxViewModelBannerAction((LiveData<String>) object, fieldId);
            case 24 :
                return onChangeInboxViewModelTranscriptBannerAction((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInboxViewModelTranscriptBannerVisibility(LiveData<Boolean> InboxViewModelTranscriptBannerVisibility, int fieldId) {
        // Only fieldId 0 counts as a change, which is the id LiveData observers report. Returning
        // true tells the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0, which the transcription banner step tests through mask
                    // 0xa000001.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerText(LiveData<String> InboxViewModelBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarMax(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSender(LiveData<String> MediaPlayerViewModelMessagesAudioSender, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelNoResultsSearchQueryText(LiveData<String> InboxViewModelNoResultsSearchQueryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionKebabVisibility(LiveData<Boolean> InboxViewModelMessagesSelectionKebabVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesEditLayoutWeightSum(LiveData<Integer> InboxViewModelMessagesEditLayoutWeightSum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelActionable(LiveData<Boolean> InboxViewModelActionable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelGetSearchIconifiedByDefault(LiveData<Boolean> InboxViewModelGetSearchIconifiedByDefault, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionShareVisibility(LiveData<Boolean> InboxViewModelMessagesSelectionShareVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerVisibility(LiveData<Boolean> InboxViewModelBannerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelTranscriptBannerText(LiveData<SpannableStringBuilder> InboxViewModelTranscriptBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesAudioSpeakerButton(LiveData<Integer> InboxViewModelMessagesAudioSpeakerButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionMode(LiveData<Boolean> InboxViewModelMessagesSelectionMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelIsVoicemailLoading(MutableLiveData<Boolean> InboxViewModelIsVoicemailLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 14, which only the sync progress step and its write test, through
                    // mask 0xa004000.
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerDismissAction(LiveData<String> InboxViewModelBannerDismissAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionDownloadVisibility(LiveData<Boolean> InboxViewModelMessagesSelectionDownloadVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelGetMessagesSelectionMode(LiveData<Boolean> InboxViewModelGetMessagesSelectionMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 17 drives the cancel button, the select-all container and the back, menu
                    // and more buttons. Bit 13, set by the other handler for the same getter,
                    // drives only the edit layout.
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition(LiveData<Integer> MediaPlayerViewModelMessagesAudioSeekbarPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 18 guards only the seek bar progress write. Bit 2 covers the maximum
                    // separately, so a position update does not rewrite the maximum.
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesNoSearchTextVisibility(MutableLiveData<Boolean> InboxViewModelMessagesNoSearchTextVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelDismissActionable(LiveData<Boolean> InboxViewModelDismissActionable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionDeleteVisibility(LiveData<Boolean> InboxViewModelMessagesSelectionDeleteVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioTimestamp(LiveData<String> MediaPlayerViewModelMessagesAudioTimestamp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerAction(LiveData<String> InboxViewModelBannerAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelTranscriptBannerAction(LiveData<String> InboxViewModelTranscriptBannerAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 24 is the highest LiveData bit. Mask 0xb000000 combines it with bits 25
                    // and 27 for the bannerUpdate text.
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears mDirtyFlags under the lock, so changes that arrive while views are
        // being written set fresh bits for the next pass instead of being lost. From here on only
        // the local copy is used.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each view model field is read once. A setter running during the pass therefore cannot
        // mix two models into one set of values.
        InboxViewModel inboxViewModel = mInboxViewModel;
        MediaPlayerViewModel mediaPlayerViewModel = mMediaPlayerViewModel;
        boolean selectionModeValue;
        int kebabButtonVisibility;
        int editLayoutWeightSum;
        String noResultsSearchQueryTextValue;
        int transcriptionBannerVisibility;
        int syncProgressVisibility;
        int noSearchTextVisibility;
        int downloadButtonVisibility;
        int dismissActionVisibility;
        int deleteButtonVisibility;
        int shareButtonVisibility;
        int editLayoutVisibility;
        String transcriptBannerActionValue;
        String bannerDismissActionValue;
        String bannerActionValue;
        int bannerContainerVisibility;
        LiveData<Boolean> searchIconifiedByDefault;
        int bannerActionVisibility;
        String bannerTextValue;
        Boolean searchIconifiedByDefaultValue;
        Drawable speakerButtonDrawable;
        String speakerButtonDescription;
        boolean searchIconified;
        int messagesHeaderVisibility;
        int selectionModeVisibility;
        SpannableStringBuilder transcriptBannerTextValue;

        // 0xbbbfff3 covers every inbox bit (0, 1, 4 to 17, 19, 20, 21, 23 and 24) plus bits 25 and
        // 27. Media bits 2, 3, 18, 22 and 26 are left to the second block.
        if ((dirtyFlags & 0xbbbfff3L) != 0) {
            // Each step pairs its own bit with 0xa000000 (bits 25 and 27). It reruns when its
            // LiveData changed, when the inbox view model was replaced, or when everything was
            // invalidated.
            long transcriptBannerVisibilityDirty = dirtyFlags & 0xa000001L;
            if (transcriptBannerVisibilityDirty != 0) {
                LiveData<Boolean> transcriptBannerVisibility;
                // With no view model the LiveData is null. That unregisters slot 0 and yields
                // false below, which hides the banner.
                if (inboxViewModel != null) {
                    transcriptBannerVisibility = inboxViewModel.getTranscriptBannerVisibility();
                } else {
                    transcriptBannerVisibility = null;
                }
                // Points slot 0 at the current LiveData and drops the observer on any earlier one,
                // so later changes arrive in onFieldChange as local field 0.
                updateLiveDataRegistration(0, transcriptBannerVisibility);
                // safeUnbox turns a null LiveData or a null value into false.
                boolean transcriptBannerVisible = ViewDataBinding.safeUnbox(transcriptBannerVisibility != null
                        ? transcriptBannerVisibility.getValue() : null);
                if (transcriptBannerVisibilityDirty != 0) {
                    // Notes the branch taken in the local copy: 1L<<39 when visible, 1L<<38 when
                    // hidden. Branch bits like these sit above the 28 mapped flags and are never
                    // written back to mDirtyFlags.
                    dirtyFlags |= transcriptBannerVisible ? 549755813888L : 274877906944L;
                }
                // Example: true gives View.VISIBLE (0); false or null gives View.GONE (8).
                transcriptionBannerVisibility = transcriptBannerVisible ? View.VISIBLE : View.GONE;
            } else {
                // 0 equals View.VISIBLE, but the write uses the same mask, so this default never
                // reaches the view.
                transcriptionBannerVisibility = 0;
            }
            // A null banner text passes through unchanged and is used both as the text and as the
            // content description.
            if ((dirtyFlags & 0xa000002L) != 0) {
                LiveData<String> bannerText;
                if (inboxViewModel != null) {
                    bannerText = inboxViewModel.getBannerText();
                } else {
                    bannerText = null;
                }
                updateLiveDataRegistration(1, bannerText);
                if (bannerText != null) {
                    bannerTextValue = bannerText.getValue();
                } else {
                    bannerTextValue = null;
                }
            } else {
                bannerTextValue = null;
            }
            // Slot 4 supplies the text of messagesNoSearchText, while slot 19 separately drives
            // that view's visibility.
            if ((dirtyFlags & 0xa000010L) != 0) {
                LiveData<String> noResultsSearchQueryText;
                if (inboxViewModel != null) {
                    noResultsSearchQueryText = inboxViewModel.getNoResultsSearchQueryText();
                } else {
                    noResultsSearchQueryText = null;
                }
                updateLiveDataRegistration(4, noResultsSearchQueryText);
                if (noResultsSearchQueryText != null) {
                    noResultsSearchQueryTextValue = noResultsSearchQueryText.getValue();
                } else {
                    noResultsSearchQueryTextValue = null;
                }
            } else {
                noResultsSearchQueryTextValue = null;
            }
            // Kebab visibility from slot 5; the branch bits are 1L<<59 for visible and 1L<<58 for
            // hidden.
            long kebabVisibilityDirty = dirtyFlags & 0xa000020L;
            if (kebabVisibilityDirty != 0) {
                LiveData<Boolean> messagesSelectionKebabVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionKebabVisibility = inboxViewModel.getMessagesSelectionKebabVisibility();
                } else {
                    messagesSelectionKebabVisibility = null;
                }
                updateLiveDataRegistration(5, messagesSelectionKebabVisibility);
                boolean kebabVisible = ViewDataBinding.safeUnbox(messagesSelectionKebabVisibility != null
                        ? messagesSelectionKebabVisibility.getValue() : null);
                if (kebabVisibilityDirty != 0) {
                    dirtyFlags |= kebabVisible ? 576460752303423488L : 288230376151711744L;
                }
                kebabButtonVisibility = kebabVisible ? View.VISIBLE : View.GONE;
            } else {
                kebabButtonVisibility = 0;
            }
            if ((dirtyFlags & 0xa000040L) != 0) {
                LiveData<Integer> messagesEditLayoutWeightSum;
                if (inboxViewModel != null) {
                    messagesEditLayoutWeightSum = inboxViewModel.getMessagesEditLayoutWeightSum();
                } else {
                    messagesEditLayoutWeightSum = null;
                }
                updateLiveDataRegistration(6, messagesEditLayoutWeightSum);
                // A null LiveData or value becomes a weight sum of 0.
                editLayoutWeightSum = ViewDataBinding.safeUnbox(messagesEditLayoutWeightSum != null
                        ? messagesEditLayoutWeightSum.getValue() : null);
            } else {
                editLayoutWeightSum = 0;
            }
            // Slot 7 decides whether the banner action button shows. Its text comes from slot 23.
            long actionableDirty = dirtyFlags & 0xa000080L;
            if (actionableDirty != 0) {
                LiveData<Boolean> actionable;
                if (inboxViewModel != null) {
                    actionable = inboxViewModel.getActionable();
                } else {
                    actionable = null;
                }
                updateLiveDataRegistration(7, actionable);
                boolean isActionable = ViewDataBinding.safeUnbox(actionable != null ? actionable.getValue() : null);
                if (actionableDirty != 0) {
                    dirtyFlags |= isActionable ? 137438953472L : 68719476736L;
                }
                bannerActionVisibility = isActionable ? View.VISIBLE : View.GONE;
            } else {
                bannerActionVisibility = 0;
            }
            // Runs for bit 8, 25 or 27. It yields both the header visibility and the iconified
            // flag written at the messagesHeader step. The same LiveData is read again after the
            // selection step when selection mode is off.
            if ((dirtyFlags & 0xa000100L) != 0) {
                if (inboxViewModel != null) {
                    searchIconifiedByDefault = inboxViewModel.getSearchIconifiedByDefault();
                } else {
                    searchIconifiedByDefault = null;
                }
                updateLiveDataRegistration(8, searchIconifiedByDefault);
                if (searchIconifiedByDefault != null) {
                    searchIconifiedByDefaultValue = searchIconifiedByDefault.getValue();
                } else {
                    searchIconifiedByDefaultValue = null;
                }
                // A null value becomes false. With no view model, the search view is therefore not
                // iconified by default and the header is hidden.
                searchIconified = ViewDataBinding.safeUnbox(searchIconifiedByDefaultValue);
                // Inside this block the mask always matches, because 0xa000100 is part of it. It
                // records 1L<<53 when iconified and 1L<<52 when not.
                if ((dirtyFlags & 0x4000000a000100L) != 0) {
                    dirtyFlags |= searchIconified ? 9007199254740992L : 4503599627370496L;
                }
                // Bit 50 is set by the selection step further down, so this test matches only if
                // that bit was already in the snapshot. The re-evaluation after the selection step
                // repeats the same test.
                if ((dirtyFlags & 0x4000000000000L) != 0) {
                    dirtyFlags |= searchIconified ? 144115188075855872L : 72057594037927936L;
                }
                messagesHeaderVisibility = searchIconified ? View.VISIBLE : View.GONE;
            } else {
                // Without bits 8, 25 or 27 the iconified values start empty. The re-evaluation
                // below fetches them itself if selection mode is off.
                searchIconifiedByDefault = null;
                searchIconifiedByDefaultValue = null;
                searchIconified = false;
                messagesHeaderVisibility = 0;
            }
            // Share button visibility from slot 9; the branch bits are 1L<<45 for visible and
            // 1L<<44 for hidden.
            long shareVisibilityDirty = dirtyFlags & 0xa000200L;
            if (shareVisibilityDirty != 0) {
                LiveData<Boolean> messagesSelectionShareVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionShareVisibility = inboxViewModel.getMessagesSelectionShareVisibility();
                } else {
                    messagesSelectionShareVisibility = null;
                }
                updateLiveDataRegistration(9, messagesSelectionShareVisibility);
                boolean shareVisible = ViewDataBinding.safeUnbox(messagesSelectionShareVisibility != null
                        ? messagesSelectionShareVisibility.getValue() : null);
                if (shareVisibilityDirty != 0) {
                    dirtyFlags |= shareVisible ? 35184372088832L : 17592186044416L;
                }
                shareButtonVisibility = shareVisible ? View.VISIBLE : View.GONE;
            } else {
                shareButtonVisibility = 0;
            }
            // Banner container visibility from slot 10; the branch bits are 1L<<43 and 1L<<42.
            long bannerVisibilityDirty = dirtyFlags & 0xa000400L;
            if (bannerVisibilityDirty != 0) {
                LiveData<Boolean> bannerVisibility;
                if (inboxViewModel != null) {
                    bannerVisibility = inboxViewModel.getBannerVisibility();
                } else {
                    bannerVisibility = null;
                }
                updateLiveDataRegistration(10, bannerVisibility);
                boolean bannerVisible = ViewDataBinding.safeUnbox(bannerVisibility != null ? bannerVisibility.getValue()
                        : null);
                if (bannerVisibilityDirty != 0) {
                    dirtyFlags |= bannerVisible ? 8796093022208L : 4398046511104L;
                }
                bannerContainerVisibility = bannerVisible ? View.VISIBLE : View.GONE;
            } else {
                bannerContainerVisibility = 0;
            }
            // The value is kept as a SpannableStringBuilder, so its spans reach both the TextView
            // and its content description.
            if ((dirtyFlags & 0xa000800L) != 0) {
                LiveData<SpannableStringBuilder> transcriptBannerText;
                if (inboxViewModel != null) {
                    transcriptBannerText = inboxViewModel.getTranscriptBannerText();
                } else {
                    transcriptBannerText = null;
                }
                updateLiveDataRegistration(11, transcriptBannerText);
                if (transcriptBannerText != null) {
                    transcriptBannerTextValue = transcriptBannerText.getValue();
                } else {
                    transcriptBannerTextValue = null;
                }
            } else {
                transcriptBannerTextValue = null;
            }
            long speakerButtonDirty = dirtyFlags & 0xa001000L;
            if (speakerButtonDirty != 0) {
                LiveData<Integer> audioSpeakerButton;
                if (inboxViewModel != null) {
                    audioSpeakerButton = inboxViewModel.getMessagesAudioSpeakerButton();
                } else {
                    audioSpeakerButton = null;
                }
                updateLiveDataRegistration(12, audioSpeakerButton);
                // The LiveData holds a drawable resource id, and null becomes 0.
                int speakerButtonResource = ViewDataBinding.safeUnbox(audioSpeakerButton != null
                        ? audioSpeakerButton.getValue() : null);
                // Resolves the drawable through the root view's context each time slot 12, bit 25
                // or bit 27 is dirty.
                speakerButtonDrawable = getRoot().getContext().getDrawable(speakerButtonResource);
                // Only the exact id ic_speaker_circle_off counts as off. Example: the off id gives
                // the speakerOFF description and bit 61; any other id gives speakerON and bit 60.
                boolean speakerOff = speakerButtonResource == R.drawable.ic_speaker_circle_off;
                if (speakerButtonDirty != 0) {
                    dirtyFlags |= speakerOff ? 2305843009213693952L : 1152921504606846976L;
                }
                // The description string is taken from the speaker button's own resources, and it
                // changes together with the drawable.
                speakerButtonDescription = this.messagesAudioSpeakerButton.getResources()
                        .getString(speakerOff ? R.string.speakerOFF : R.string.speakerON);
            } else {
                speakerButtonDescription = null;
                speakerButtonDrawable = null;
            }
            // Edit layout visibility follows selection mode through slot 13. Its weight sum comes
            // from slot 6 under another mask.
            long editLayoutDirty = dirtyFlags & 0xa002000L;
            if (editLayoutDirty != 0) {
                LiveData<Boolean> messagesSelectionMode;
                if (inboxViewModel != null) {
                    messagesSelectionMode = inboxViewModel.getMessagesSelectionMode();
                } else {
                    messagesSelectionMode = null;
                }
                updateLiveDataRegistration(13, messagesSelectionMode);
                boolean inSelectionMode = ViewDataBinding.safeUnbox(messagesSelectionMode != null
                        ? messagesSelectionMode.getValue() : null);
                if (editLayoutDirty != 0) {
                    dirtyFlags |= inSelectionMode ? 140737488355328L : 70368744177664L;
                }
                editLayoutVisibility = inSelectionMode ? View.VISIBLE : View.GONE;
            } else {
                editLayoutVisibility = 0;
            }
            long voicemailLoadingDirty = dirtyFlags & 0xa004000L;
            if (voicemailLoadingDirty != 0) {
                // This is a raw LiveData, so the value is cast to Boolean before unboxing, and a
                // non-Boolean value would fail at that cast.
                LiveData voicemailLoading;
                if (inboxViewModel != null) {
                    voicemailLoading = inboxViewModel.isVoicemailLoading();
                } else {
                    voicemailLoading = null;
                }
                updateLiveDataRegistration(14, voicemailLoading);
                boolean loading = ViewDataBinding.safeUnbox(voicemailLoading != null
                        ? (Boolean) voicemailLoading.getValue() : null);
                if (voicemailLoadingDirty != 0) {
                    dirtyFlags |= loading ? 562949953421312L : 281474976710656L;
                }
                // True shows the sync progress layout; false or null hides it.
                syncProgressVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                syncProgressVisibility = 0;
            }
            // Slot 15 supplies the text of the banner dismiss action. Its visibility comes from
            // slot 20.
            if ((dirtyFlags & 0xa008000L) != 0) {
                LiveData<String> bannerDismissAction;
                if (inboxViewModel != null) {
                    bannerDismissAction = inboxViewModel.getBannerDismissAction();
                } else {
                    bannerDismissAction = null;
                }
                updateLiveDataRegistration(15, bannerDismissAction);
                if (bannerDismissAction != null) {
                    bannerDismissActionValue = bannerDismissAction.getValue();
                } else {
                    bannerDismissActionValue = null;
                }
            } else {
                bannerDismissActionValue = null;
            }
            // Download button visibility from slot 16; the branch bits are 1L<<31 and 1L<<30.
            long downloadVisibilityDirty = dirtyFlags & 0xa010000L;
            if (downloadVisibilityDirty != 0) {
                LiveData<Boolean> messagesSelectionDownloadVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionDownloadVisibility = inboxViewModel.getMessagesSelectionDownloadVisibility();
                } else {
                    messagesSelectionDownloadVisibility = null;
                }
                updateLiveDataRegistration(16, messagesSelectionDownloadVisibility);
                boolean downloadVisible = ViewDataBinding.safeUnbox(messagesSelectionDownloadVisibility != null
                        ? messagesSelectionDownloadVisibility.getValue() : null);
                if (downloadVisibilityDirty != 0) {
                    dirtyFlags |= downloadVisible ? 2147483648L : 1073741824L;
                }
                downloadButtonVisibility = downloadVisible ? View.VISIBLE : View.GONE;
            } else {
                downloadButtonVisibility = 0;
            }
            // Mask 0xa020100 includes bit 8. A change to the search-iconified LiveData therefore
            // also reruns this step, because the back, menu and more buttons depend on both
            // values.
            if ((dirtyFlags & 0xa020100L) != 0) {
                LiveData<Boolean> messagesSelectionMode;
                if (inboxViewModel != null) {
                    messagesSelectionMode = inboxViewModel.getMessagesSelectionMode();
                } else {
                    messagesSelectionMode = null;
                }
                // Slot 17 registers the same getter as slot 13 but gets its own observer and bit.
                updateLiveDataRegistration(17, messagesSelectionMode);
                selectionModeValue = ViewDataBinding.safeUnbox(messagesSelectionMode != null ? messagesSelectionMode.getValue()
                        : null);
                if ((dirtyFlags & 0xa020000L) != 0) {
                    dirtyFlags |= selectionModeValue ? 2199023255552L : 1099511627776L;
                }
                if ((dirtyFlags & 0xa020100L) != 0) {
                    // The branch chosen here decides whether the search-iconified re-evaluation
                    // below runs. Only the false branch sets 0x4000000000000 (bit 50) and bit 54;
                    // the true branch sets bits 51 and 55.
                    if (selectionModeValue) {
                        dirtyFlags |= 0x8000000000000L | 36028797018963968L;
                    } else {
                        // also marks the search-iconified result for re-evaluation below
                        dirtyFlags |= 0x4000000000000L | 18014398509481984L;
                    }
                }
                // Only a real change of selection state (bit 17, 25 or 27) can hide the cancel and
                // select-all views. When only bit 8 triggered this step the result is VISIBLE, but
                // the write under mask 0xa020000 is then skipped.
                if ((dirtyFlags & 0xa020000L) != 0 && !selectionModeValue) {
                    selectionModeVisibility = View.GONE;
                } else {
                    selectionModeVisibility = View.VISIBLE;
                }
            } else {
                // selectionModeValue stays false here. Its reader below is guarded by this same
                // mask.
                selectionModeValue = false;
                selectionModeVisibility = 0;
            }
            // Slot 19 drives the no-results text visibility; the branch bits are 1L<<29 and
            // 1L<<28.
            long noSearchTextDirty = dirtyFlags & 0xa080000L;
            if (noSearchTextDirty != 0) {
                LiveData messagesNoSearchTextVisibility;
                if (inboxViewModel != null) {
                    messagesNoSearchTextVisibility = inboxViewModel.getMessagesNoSearchTextVisibility();
                } else {
                    messagesNoSearchTextVisibility = null;
                }
                updateLiveDataRegistration(19, messagesNoSearchTextVisibility);
                // This raw LiveData's value is cast to Boolean, and a null value gives false and
                // hides the text.
                boolean noSearchTextVisible = ViewDataBinding.safeUnbox(messagesNoSearchTextVisibility != null
                        ? (Boolean) messagesNoSearchTextVisibility.getValue() : null);
                if (noSearchTextDirty != 0) {
                    dirtyFlags |= noSearchTextVisible ? 536870912L : 268435456L;
                }
                noSearchTextVisibility = noSearchTextVisible ? View.VISIBLE : View.GONE;
            } else {
                noSearchTextVisibility = 0;
            }
            // Slot 20 decides whether the banner dismiss action shows; the branch bits are 1L<<35
            // and 1L<<34.
            long dismissActionableDirty = dirtyFlags & 0xa100000L;
            if (dismissActionableDirty != 0) {
                LiveData<Boolean> dismissActionable;
                if (inboxViewModel != null) {
                    dismissActionable = inboxViewModel.getDismissActionable();
                } else {
                    dismissActionable = null;
                }
                updateLiveDataRegistration(20, dismissActionable);
                boolean isDismissActionable = ViewDataBinding.safeUnbox(dismissActionable != null ? dismissActionable.getValue()
                        : null);
                if (dismissActionableDirty != 0) {
                    dirtyFlags |= isDismissActionable ? 34359738368L : 17179869184L;
                }
                dismissActionVisibility = isDismissActionable ? View.VISIBLE : View.GONE;
            } else {
                dismissActionVisibility = 0;
            }
            // Delete button visibility from slot 21; the branch bits are 1L<<33 and 1L<<32.
            long deleteVisibilityDirty = dirtyFlags & 0xa200000L;
            if (deleteVisibilityDirty != 0) {
                LiveData<Boolean> messagesSelectionDeleteVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionDeleteVisibility = inboxViewModel.getMessagesSelectionDeleteVisibility();
                } else {
                    messagesSelectionDeleteVisibility = null;
                }
                updateLiveDataRegistration(21, messagesSelectionDeleteVisibility);
                boolean deleteVisible = ViewDataBinding.safeUnbox(messagesSelectionDeleteVisibility != null
                        ? messagesSelectionDeleteVisibility.getValue() : null);
                if (deleteVisibilityDirty != 0) {
                    dirtyFlags |= deleteVisible ? 8589934592L : 4294967296L;
                }
                deleteButtonVisibility = deleteVisible ? View.VISIBLE : View.GONE;
            } else {
                deleteButtonVisibility = 0;
            }
            // Slot 23 supplies the banner action text. It is written under the same mask
            // 0xa800000.
            if ((dirtyFlags & 0xa800000L) != 0) {
                LiveData<String> bannerAction;
                if (inboxViewModel != null) {
                    bannerAction = inboxViewModel.getBannerAction();
                } else {
                    bannerAction = null;
                }
                updateLiveDataRegistration(23, bannerAction);
                if (bannerAction != null) {
                    bannerActionValue = bannerAction.getValue();
                } else {
                    bannerActionValue = null;
                }
            } else {
                bannerActionValue = null;
            }
            // Mask 0xb000000 is bits 24, 25 and 27. The text goes to bannerUpdate.
            if ((dirtyFlags & 0xb000000L) != 0) {
                LiveData<String> transcriptBannerAction;
                if (inboxViewModel != null) {
                    transcriptBannerAction = inboxViewModel.getTranscriptBannerAction();
                } else {
                    transcriptBannerAction = null;
                }
                updateLiveDataRegistration(24, transcriptBannerAction);
                if (transcriptBannerAction != null) {
                    transcriptBannerActionValue = transcriptBannerAction.getValue();
                } else {
                    transcriptBannerActionValue = null;
                }
            } else {
                transcriptBannerActionValue = null;
            }
        } else {
            // No inbox bit is set, so every inbox value takes 0 or null. None of these defaults is
            // written, because each write mask needs an inbox bit or bit 25 or 27, and bits 50 and
            // 54 stay clear.
            transcriptBannerActionValue = null;
            bannerContainerVisibility = 0;
            dismissActionVisibility = 0;
            syncProgressVisibility = 0;
            speakerButtonDescription = null;
            bannerTextValue = null;
            bannerActionVisibility = 0;
            selectionModeVisibility = 0;
            speakerButtonDrawable = null;
            bannerActionValue = null;
            bannerDismissActionValue = null;
            noSearchTextVisibility = 0;
            shareButtonVisibility = 0;
            editLayoutVisibility = 0;
            downloadButtonVisibility = 0;
            searchIconifiedByDefault = null;
            deleteButtonVisibility = 0;
            searchIconifiedByDefaultValue = null;
            searchIconified = false;
            messagesHeaderVisibility = 0;
            selectionModeValue = false;
            transcriptBannerTextValue = null;
            transcriptionBannerVisibility = 0;
            kebabButtonVisibility = 0;
            editLayoutWeightSum = 0;
            noResultsSearchQueryTextValue = null;
        }
        int seekbarPosition;
        String audioTimestampValue;
        int seekbarMax;
        String audioSenderValue;
        // 0xc44000c selects media bits 2, 3, 18 and 22 plus 26 and 27. Each step below pairs its
        // own bit with 0xc000000.
        if ((dirtyFlags & 0xc44000cL) != 0) {
            if ((dirtyFlags & 0xc000004L) != 0) {
                LiveData<Integer> messagesAudioSeekbarMax;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSeekbarMax = mediaPlayerViewModel.getMessagesAudioSeekbarMax();
                } else {
                    messagesAudioSeekbarMax = null;
                }
                updateLiveDataRegistration(2, messagesAudioSeekbarMax);
                // The seek bar maximum comes from slot 2, and null becomes 0.
                seekbarMax = ViewDataBinding.safeUnbox(messagesAudioSeekbarMax != null
                        ? messagesAudioSeekbarMax.getValue() : null);
            } else {
                seekbarMax = 0;
            }
            // Slot 3 supplies the sender text, which passes through null unchanged.
            if ((dirtyFlags & 0xc000008L) != 0) {
                LiveData<String> messagesAudioSender;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSender = mediaPlayerViewModel.getMessagesAudioSender();
                } else {
                    messagesAudioSender = null;
                }
                updateLiveDataRegistration(3, messagesAudioSender);
                if (messagesAudioSender != null) {
                    audioSenderValue = messagesAudioSender.getValue();
                } else {
                    audioSenderValue = null;
                }
            } else {
                audioSenderValue = null;
            }
            if ((dirtyFlags & 0xc040000L) != 0) {
                LiveData<Integer> messagesAudioSeekbarPosition;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSeekbarPosition = mediaPlayerViewModel.getMessagesAudioSeekbarPosition();
                } else {
                    messagesAudioSeekbarPosition = null;
                }
                updateLiveDataRegistration(18, messagesAudioSeekbarPosition);
                // The seek bar position comes from slot 18, and null becomes 0.
                seekbarPosition = ViewDataBinding.safeUnbox(messagesAudioSeekbarPosition != null
                        ? messagesAudioSeekbarPosition.getValue() : null);
            } else {
                seekbarPosition = 0;
            }
            // Slot 22 supplies the timestamp text, written under the same mask 0xc400000.
            if ((dirtyFlags & 0xc400000L) != 0) {
                LiveData<String> messagesAudioTimestamp;
                if (mediaPlayerViewModel != null) {
                    messagesAudioTimestamp = mediaPlayerViewModel.getMessagesAudioTimestamp();
                } else {
                    messagesAudioTimestamp = null;
                }
                updateLiveDataRegistration(22, messagesAudioTimestamp);
                if (messagesAudioTimestamp != null) {
                    audioTimestampValue = messagesAudioTimestamp.getValue();
                } else {
                    audioTimestampValue = null;
                }
            } else {
                audioTimestampValue = null;
            }
        } else {
            // No media bit is set, and these defaults are not written because each media write
            // needs bit 2, 3, 18, 22, 26 or 27.
            seekbarPosition = 0;
            seekbarMax = 0;
            audioSenderValue = null;
            audioTimestampValue = null;
        }
        // Outside selection mode, the back icon depends on the search-iconified value, so it is
        // worked out here after the selection step has decided on bits 50 and 54.
        int backIconVisibilityOutsideSelection;
        // 0x44000000000000 is bits 50 and 54, which the selection step sets together only when
        // selection is off. This block supplies the iconified value when only the selection
        // LiveData changed, because the earlier search step then did not run.
        if ((dirtyFlags & 0x44000000000000L) != 0) {
            // Reads the LiveData again from the view model and keeps slot 8 registered. With no
            // view model it falls back to the earlier local, which is then null as well.
            LiveData<Boolean> iconifiedByDefault = inboxViewModel != null ? inboxViewModel.getSearchIconifiedByDefault()
                    : searchIconifiedByDefault;
            updateLiveDataRegistration(8, iconifiedByDefault);
            // Example with no view model: the value is null, so searchIconified is false. That
            // makes the back icon VISIBLE and, below, the menu and more buttons GONE.
            searchIconified = ViewDataBinding.safeUnbox(iconifiedByDefault != null ? iconifiedByDefault.getValue() : searchIconifiedByDefaultValue);
            if ((dirtyFlags & 0x4000000a000100L) != 0) {
                dirtyFlags |= searchIconified ? 9007199254740992L : 4503599627370496L;
            }
            if ((dirtyFlags & 0x4000000000000L) != 0) {
                dirtyFlags |= searchIconified ? 144115188075855872L : 72057594037927936L;
            }
            // Recomputes the header visibility. It is written to messagesHeader only under mask
            // 0xa000100, but it also feeds the menu buttons below.
            if ((dirtyFlags & 0x40000000000000L) != 0) {
                messagesHeaderVisibility = searchIconified ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4000000000000L) != 0) {
                // This is the inverse of the header: iconified true hides the back icon, false
                // shows it.
                backIconVisibilityOutsideSelection = searchIconified ? View.GONE : View.VISIBLE;
            } else {
                backIconVisibilityOutsideSelection = 0;
            }
        } else {
            backIconVisibilityOutsideSelection = 0;
        }
        // Example: selection on gives back, menu and more all GONE. Selection off with iconified
        // true gives back GONE and menu and more VISIBLE. Selection off with iconified false gives
        // back VISIBLE and menu and more GONE.
        long selectionModeDirty = dirtyFlags & 0xa020100L;
        int backIconVisibility;
        int menuButtonsVisibility;
        if (selectionModeDirty != 0) {
            // When selection mode is on, GONE wins regardless of the search state.
            backIconVisibility = selectionModeValue ? View.GONE : backIconVisibilityOutsideSelection;
            menuButtonsVisibility = selectionModeValue ? View.GONE : messagesHeaderVisibility;
        } else {
            backIconVisibility = 0;
            menuButtonsVisibility = 0;
        }

        // Each view is touched only when the mask that produced its value matches, so defaults
        // from skipped steps never overwrite a view. A new write must reuse its value's mask, or
        // it will push 0 (View.VISIBLE) or null.
        if ((dirtyFlags & 0xa800000L) != 0) {
            TextViewBindingAdapter.setText(this.bannerAction, bannerActionValue);
        }
        if ((dirtyFlags & 0xa000080L) != 0) {
            this.bannerAction.setVisibility(bannerActionVisibility);
        }
        if ((dirtyFlags & 0xa000400L) != 0) {
            this.bannerContainer.setVisibility(bannerContainerVisibility);
        }
        if ((dirtyFlags & 0xa008000L) != 0) {
            TextViewBindingAdapter.setText(this.bannerDismissAction, bannerDismissActionValue);
        }
        if ((dirtyFlags & 0xa100000L) != 0) {
            this.bannerDismissAction.setVisibility(dismissActionVisibility);
        }
        if ((dirtyFlags & 0xa000002L) != 0) {
            // The SDK check guards only the content description; the text is set either way.
            if (getBuildSdkInt() >= 4) {

                this.bannerText.setContentDescription(bannerTextValue);
            }
            TextViewBindingAdapter.setText(this.bannerText, bannerTextValue);
        }
        if ((dirtyFlags & 0xb000000L) != 0) {
            TextViewBindingAdapter.setText(this.bannerUpdate, transcriptBannerActionValue);
        }
        if ((dirtyFlags & 0xa004000L) != 0) {
            this.inboxVmSyncProgressBarLayout.setVisibility(syncProgressVisibility);
        }
        // These three views share mask 0xa020100, so a change in either selection mode or search
        // state reapplies all three.
        if (selectionModeDirty != 0) {
            this.messageSearchBackIcon.setVisibility(backIconVisibility);
            this.messagesMenuButton.setVisibility(menuButtonsVisibility);
            this.messagesMoreButton.setVisibility(menuButtonsVisibility);
        }
        // The maximum is written before the progress. When both change in one pass, the new
        // position is applied against the new maximum rather than being clamped to the old one.
        if ((dirtyFlags & 0xc000004L) != 0) {
            this.messagesAudioSeekbar.setMax(seekbarMax);
        }
        if ((dirtyFlags & 0xc040000L) != 0) {
            SeekBarBindingAdapter.setProgress(this.messagesAudioSeekbar, seekbarPosition);
        }
        if ((dirtyFlags & 0xc000008L) != 0) {
            TextViewBindingAdapter.setText(this.messagesAudioSender, audioSenderValue);
        }
        // The drawable and its description come from the same slot 12 value, so they are updated
        // together.
        if ((dirtyFlags & 0xa001000L) != 0) {
            if (getBuildSdkInt() >= 4) {

                this.messagesAudioSpeakerButton.setContentDescription(speakerButtonDescription);
            }
            this.messagesAudioSpeakerButton.setImageDrawable(speakerButtonDrawable);
        }
        if ((dirtyFlags & 0xc400000L) != 0) {
            TextViewBindingAdapter.setText(this.messagesAudioTimestamp, audioTimestampValue);
        }
        // The cancel button and select-all container share one visibility. They use mask
        // 0xa020000, without bit 8, so a search change alone leaves them as they are.
        if ((dirtyFlags & 0xa020000L) != 0) {
            this.messagesCancelButton.setVisibility(selectionModeVisibility);
            this.messagesSelectAllContainer.setVisibility(selectionModeVisibility);
        }
        if ((dirtyFlags & 0xa200000L) != 0) {
            this.messagesEditDeleteButton.setVisibility(deleteButtonVisibility);
        }
        if ((dirtyFlags & 0xa010000L) != 0) {
            this.messagesEditDownloadButton.setVisibility(downloadButtonVisibility);
        }
        if ((dirtyFlags & 0xa000020L) != 0) {
            this.messagesEditKebabButton.setVisibility(kebabButtonVisibility);
        }
        if ((dirtyFlags & 0xa002000L) != 0) {
            this.messagesEditLayout.setVisibility(editLayoutVisibility);
        }
        // The weight sum from slot 6 is applied independently of the visibility write just above.
        if ((dirtyFlags & 0xa000040L) != 0) {
            this.messagesEditLayout.setWeightSum(editLayoutWeightSum);
        }
        if ((dirtyFlags & 0xa000200L) != 0) {
            this.messagesEditShareButton.setVisibility(shareButtonVisibility);
        }
        // The header visibility and the search view's iconified-by-default flag both come from
        // slot 8 and change together.
        if ((dirtyFlags & 0xa000100L) != 0) {
            this.messagesHeader.setVisibility(messagesHeaderVisibility);
            this.messagesSearchButton.setIconifiedByDefault(searchIconified);
        }
        if ((dirtyFlags & 0xa000010L) != 0) {
            TextViewBindingAdapter.setText(this.messagesNoSearchText, noResultsSearchQueryTextValue);
        }
        // The text and the visibility of messagesNoSearchText come from slots 4 and 19 and are
        // written under separate masks.
        if ((dirtyFlags & 0xa080000L) != 0) {
            this.messagesNoSearchText.setVisibility(noSearchTextVisibility);
        }
        // The spanned transcript text is set as both the content description and the displayed
        // text.
        if ((dirtyFlags & 0xa000800L) != 0) {
            if (getBuildSdkInt() >= 4) {

                this.transcriptBannerHeader.setContentDescription(transcriptBannerTextValue);
            }
            TextViewBindingAdapter.setText(this.transcriptBannerHeader, transcriptBannerTextValue);
        }
        // Transcription banner visibility from slot 0; this is the last write of the pass.
        if ((dirtyFlags & 0xa000001L) != 0) {
            this.transcriptionBanner.setVisibility(transcriptionBannerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inboxViewModel.transcriptBannerVisibility
        flag 1 (0x2L): inboxViewModel.bannerText
        flag 2 (0x4L): mediaPlayerViewModel.messagesAudioSeekbarMax
        flag 3 (0x8L): mediaPlayerViewModel.messagesAudioSender
        flag 4 (0x10L): inboxViewModel.noResultsSearchQueryText
        flag 5 (0x20L): inboxViewModel.messagesSelectionKebabVisibility
        flag 6 (0x40L): inboxViewModel.messagesEditLayoutWeightSum
        flag 7 (0x80L): inboxViewModel.actionable
        flag 8 (0x100L): inboxViewModel.getSearchIconifiedByDefault();
        flag 9 (0x200L): inboxViewModel.messagesSelectionShareVisibility
        flag 10 (0x400L): inboxViewModel.bannerVisibility
        flag 11 (0x800L): inboxViewModel.transcriptBannerText
        flag 12 (0x1000L): inboxViewModel.messagesAudioSpeakerButton
        flag 13 (0x2000L): inboxViewModel.messagesSelectionMode
        flag 14 (0x4000L): inboxViewModel.isVoicemailLoading
        flag 15 (0x8000L): inboxViewModel.bannerDismissAction
        flag 16 (0x10000L): inboxViewModel.messagesSelectionDownloadVisibility
        flag 17 (0x20000L): inboxViewModel.getMessagesSelectionMode();
        flag 18 (0x40000L): mediaPlayerViewModel.messagesAudioSeekbarPosition
        flag 19 (0x80000L): inboxViewModel.messagesNoSearchTextVisibility
        flag 20 (0x100000L): inboxViewModel.dismissActionable
        flag 21 (0x200000L): inboxViewModel.messagesSelectionDeleteVisibility
        flag 22 (0x400000L): mediaPlayerViewModel.messagesAudioTimestamp
        flag 23 (0x800000L): inboxViewModel.bannerAction
        flag 24 (0x1000000L): inboxViewModel.transcriptBannerAction
        flag 25 (0x2000000L): inboxViewModel
        flag 26 (0x4000000L): mediaPlayerViewModel
        flag 27 (0x8000000L): invalidateAll
    flag mapping end*/
}
