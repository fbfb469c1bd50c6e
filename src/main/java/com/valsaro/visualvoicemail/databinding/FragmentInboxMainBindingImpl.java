/*
 * Binds the inbox screen's views to two view models: an inbox model that drives banners, search,
 * selection mode and edit actions, and a media player model that drives the audio seek bar, sender
 * and timestamp. Each observed LiveData is registered under a local field id from 0 to 23. When
 * one changes, onFieldChange sets the matching bit in mDirtyFlags and the base class schedules a
 * rebind. Setting either view model, or calling invalidateAll, sets a wider bit that forces every
 * dependent LiveData to be read again. executeBindings takes and clears the flags under the object
 * lock, re-registers observers, computes visibilities and text, then writes only the dirty values
 * to the views.
 */
package com.valsaro.visualvoicemail.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Holds the views that mapBindings resolved, in the superclass fields, plus one dirty-flag word.
 * That word is shared by the observer callbacks, the two setters, invalidateAll,
 * hasPendingBindings and executeBindings, and every read or write of it happens inside
 * synchronized(this).
 */
public class FragmentInboxMainBindingImpl extends FragmentInboxMainBinding  {

    /**
     * No included layouts are declared, so mapBindings receives null for the include table and
     * resolves only the layout's bound views and the id table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array, for views that carry an id but
     * no binding expression. The layout's bound views take slots 0-24, and this table fills slots
     * 25-67.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits 0-23: LiveData fields, bits 24-25: view models, bit 26: invalidate all
    private long mDirtyFlags = -1L;
    static {
        // Slot numbers must stay unique and below the 68 passed to mapBindings, because a slot at
        // or beyond that size would not fit the bindings array.
        sViewsWithIds.put(R.id.messagesLayout, 25);
        sViewsWithIds.put(R.id.messagesToolbar, 26);
        sViewsWithIds.put(R.id.messagesSelectAllButton, 27);
        sViewsWithIds.put(R.id.messagesSelectAllText, 28);
        sViewsWithIds.put(R.id.messagesVoiceSearch, 29);
        sViewsWithIds.put(R.id.messagesToolbarBarrierLeft, 30);
        sViewsWithIds.put(R.id.messagesToolbarBarrierRight, 31);
        sViewsWithIds.put(R.id.messagesInternetError, 32);
        sViewsWithIds.put(R.id.storageFullBanner, 33);
        sViewsWithIds.put(R.id.storageBannerIcon, 34);
        sViewsWithIds.put(R.id.storageBannerHeader, 35);
        sViewsWithIds.put(R.id.storageBannerUpdate, 36);
        sViewsWithIds.put(R.id.storageBannerDismiss, 37);
        sViewsWithIds.put(R.id.bannerCard, 38);
        sViewsWithIds.put(R.id.inboxBanner, 39);
        sViewsWithIds.put(R.id.bannerLogo, 40);
        sViewsWithIds.put(R.id.flexLayout1, 41);
        sViewsWithIds.put(R.id.trancriptBannerIcon, 42);
        sViewsWithIds.put(R.id.flexLayout2, 43);
        sViewsWithIds.put(R.id.bannerDismiss, 44);
        sViewsWithIds.put(R.id.messagesRefreshLayout, 45);
        sViewsWithIds.put(R.id.vvmListFlipView, 46);
        sViewsWithIds.put(R.id.messagesRecyclerView, 47);
        sViewsWithIds.put(R.id.emptyVMIcon, 48);
        sViewsWithIds.put(R.id.emptyTextMessage, 49);
        sViewsWithIds.put(R.id.messagesAudioLayout, 50);
        sViewsWithIds.put(R.id.payload_progressbar, 51);
        sViewsWithIds.put(R.id.audioLayoutDismissButton, 52);
        sViewsWithIds.put(R.id.vector_master, 53);
        sViewsWithIds.put(R.id.messagesAudioButton, 54);
        sViewsWithIds.put(R.id.messagesAudioSpeakerButton, 55);
        sViewsWithIds.put(R.id.messagesEditDownloadImage, 56);
        sViewsWithIds.put(R.id.messagesEditDownloadText, 57);
        sViewsWithIds.put(R.id.messagesEditShareImage, 58);
        sViewsWithIds.put(R.id.messagesEditShareText, 59);
        sViewsWithIds.put(R.id.messagesEditDeleteImage, 60);
        sViewsWithIds.put(R.id.messagesEditDeleteText, 61);
        sViewsWithIds.put(R.id.messagesEditKebabImage, 62);
        sViewsWithIds.put(R.id.messagesEditKebabText, 63);
        sViewsWithIds.put(R.id.messagesBarrier, 64);
        sViewsWithIds.put(R.id.messagesBottomBarrier, 65);
        sViewsWithIds.put(R.id.messagesMainLeftMenu, 66);
        sViewsWithIds.put(R.id.messagesMainRightMenu, 67);
    }

    /**
     * Public entry point. It resolves the layout's views into a 68-element array, then hands that
     * array to the private constructor, where the casts and the tag clearing happen.
     */
    public FragmentInboxMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 68 is one more than the highest slot used anywhere, which is 67 for
        // messagesMainRightMenu.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the resolved views and passes each one, cast, to the superclass constructor. The
     * order of the arguments must match the superclass parameter order. A wrong index either fails
     * with ClassCastException or binds the wrong view.
     */
    private FragmentInboxMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 24 is the number of local observable fields, ids 0-23, which matches the cases in
        // onFieldChange. The superclass sizes its observer slots from this count, so it must stay
        // one more than the highest id passed to updateLiveDataRegistration.
        super(bindingComponent, root, 24
            , (android.view.View) bindings[52]
            , (android.widget.Button) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[48]
            , (com.google.android.flexbox.FlexboxLayout) bindings[41]
            , (com.google.android.flexbox.FlexboxLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.ImageView) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (android.widget.SeekBar) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.Barrier) bindings[64]
            , (androidx.constraintlayout.widget.Barrier) bindings[65]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[66]
            , (com.google.android.material.navigation.NavigationView) bindings[67]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[47]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[45]
            , (androidx.appcompat.widget.SearchView) bindings[6]
            , (android.widget.CheckBox) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[26]
            , (androidx.constraintlayout.widget.Barrier) bindings[30]
            , (androidx.constraintlayout.widget.Barrier) bindings[31]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.Button) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.Button) bindings[36]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.sdsmdg.harjot.vectormaster.VectorMasterView) bindings[53]
            , (android.widget.ViewFlipper) bindings[46]
            );
        // mapBindings found the bound views through their layout tags. Clearing those tags here
        // leaves each view's tag free for other code to use.
        this.bannerAction.setTag(null);
        this.bannerContainer.setTag(null);
        this.bannerDismissAction.setTag(null);
        this.bannerText.setTag(null);
        this.bannerUpdate.setTag(null);
        this.inboxVmSyncProgressBarLayout.setTag(null);
        this.messageSearchBackIcon.setTag(null);
        this.messagesAudioSeekbar.setTag(null);
        this.messagesAudioSender.setTag(null);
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
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules the first full bind. The field initializer had set mDirtyFlags to all ones.
        // invalidateAll replaces that with only the invalidate-all bit, which both the inbox mask
        // and the media mask in executeBindings test for.
        invalidateAll();
    }

    /**
     * Forces every binding to be recomputed. Plain assignment, not OR, discards any field bits
     * already pending, because the invalidate-all bit alone already selects both stages of
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000000L;
        }
        // requestRebind is called after the lock is released. executeBindings takes the lock again
        // when it snapshots the flags, so the two never nest.
        requestRebind();
    }

    /**
     * Reports whether any dirty bit is still waiting for executeBindings, including the
     * invalidate-all bit set at construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. A pending view model change, a full invalidate and a single
            // changed LiveData all report true, and only a completed executeBindings pass returns
            // the word to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for callers that only have a variable id. The ids 11 and 15 are the two
     * variables this binding accepts, and each is forwarded to its typed setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            // The cast throws ClassCastException if the object passed under id 11 is not an
            // InboxViewModel. A null passes the cast and clears the view model.
            setInboxViewModel((com.valsaro.visualvoicemail.viewmodel.InboxViewModel) variable);
        }
        else if (15 == variableId) {
            // Same for id 15 and MediaPlayerViewModel.
            setMediaPlayerViewModel((com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller can tell this layout has no such variable.
            // Nothing is marked dirty in that case.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the inbox view model and requests a rebind. The field is written before the dirty
     * bit, and executeBindings reads the field only after taking the flags, so that pass sees the
     * new model. Passing null makes every inbox getter result null. On the next pass this
     * unregisters the inbox observers, hides the views whose visibility follows a boolean
     * LiveData, and sets their texts to null.
     */
    @Override
    public void setInboxViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.InboxViewModel InboxViewModel) {
        this.mInboxViewModel = InboxViewModel;
        synchronized(this) {
            // Bit 24 is part of every inbox mask, so all inbox LiveData are fetched again from the
            // new model, not only the ones that changed.
            mDirtyFlags |= 0x1000000L;
        }
        // Tells property-change listeners on this binding that variable 11 changed, before the
        // rebind is queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Follows the same pattern as the inbox setter, for the media player model. Bit 25 selects the
     * seek bar max, seek bar position, sender and timestamp sections in executeBindings. A null
     * model leaves all four at 0 or null on the next pass.
     */
    @Override
    public void setMediaPlayerViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel MediaPlayerViewModel) {
        this.mMediaPlayerViewModel = MediaPlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000000L;
        }
        // 15 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Called by the LiveData observers registered in executeBindings, with the local field id each
     * was registered under. Returning true tells the base class a rebind is needed. An id outside
     * 0-23 falls out of the switch, returns false and changes no flags.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case must match the id passed to updateLiveDataRegistration for the same LiveData.
        // A mismatch would set the wrong dirty bit, so the wrong view would be refreshed and the
        // right one left stale.
        switch (localFieldId) {
            case 0 :
                return onChangeInboxViewModelTranscriptBannerVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeInboxViewModelBannerText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarMax((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeMediaPlayerViewModelMessagesAudioSender((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeInboxViewModelNoResultsSearchQueryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeInboxViewModelMessagesSelectionKebabVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeInboxViewModelMessagesEditLayoutWeightSum((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeInboxViewModelActionable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeInboxViewModelGetSearchIconifiedByDefault((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeInboxViewModelMessagesSelectionShareVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeInboxViewModelBannerVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeInboxViewModelTranscriptBannerText((androidx.lifecycle.LiveData<android.text.SpannableStringBuilder>) object, fieldId);
            case 12 :
                return onChangeInboxViewModelMessagesSelectionMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeInboxViewModelIsVoicemailLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeInboxViewModelBannerDismissAction((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeInboxViewModelMessagesSelectionDownloadVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeInboxViewModelGetMessagesSelectionMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeInboxViewModelMessagesNoSearchTextVisibility((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeInboxViewModelDismissActionable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 20 :
                return onChangeInboxViewModelMessagesSelectionDeleteVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 21 :
                return onChangeMediaPlayerViewModelMessagesAudioTimestamp((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeInboxViewModelBannerAction((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeInboxViewModelTranscriptBannerAction((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        // Ids with no case here request no rebind.
        return false;
    }
    /**
     * Every handler below has this form. A LiveData observer reports fieldId 0, and the handler
     * sets bit 1 << localFieldId, which is bit 0 here, so executeBindings refreshes only what
     * depends on that LiveData.
     */
    private boolean onChangeInboxViewModelTranscriptBannerVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelTranscriptBannerVisibility, int fieldId) {
        // Only fieldId 0 is acted on. Any other fieldId leaves the flags unchanged and returns
        // false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerText(androidx.lifecycle.LiveData<java.lang.String> InboxViewModelBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 2 belongs to the media player model. Its bit 0x4 appears only in the media mask
     * 0x622000c and never in the inbox mask 0x5ddfff3.
     */
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarMax(androidx.lifecycle.LiveData<java.lang.Integer> MediaPlayerViewModelMessagesAudioSeekbarMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioSender(androidx.lifecycle.LiveData<java.lang.String> MediaPlayerViewModelMessagesAudioSender, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelNoResultsSearchQueryText(androidx.lifecycle.LiveData<java.lang.String> InboxViewModelNoResultsSearchQueryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionKebabVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelMessagesSelectionKebabVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesEditLayoutWeightSum(androidx.lifecycle.LiveData<java.lang.Integer> InboxViewModelMessagesEditLayoutWeightSum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelActionable(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelActionable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelGetSearchIconifiedByDefault(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelGetSearchIconifiedByDefault, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionShareVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelMessagesSelectionShareVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelBannerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelTranscriptBannerText(androidx.lifecycle.LiveData<android.text.SpannableStringBuilder> InboxViewModelTranscriptBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionMode(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelMessagesSelectionMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Typed as MutableLiveData because the matching getter isVoicemailLoading returns one.
     * Observing it and setting its dirty bit, bit 13, work the same way as for the plain LiveData
     * handlers.
     */
    private boolean onChangeInboxViewModelIsVoicemailLoading(MutableLiveData<java.lang.Boolean> InboxViewModelIsVoicemailLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelBannerDismissAction(androidx.lifecycle.LiveData<java.lang.String> InboxViewModelBannerDismissAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionDownloadVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelMessagesSelectionDownloadVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 16 is registered with the result of the same getMessagesSelectionMode getter as field
     * 12. Its bit feeds the cancel button, the select-all container, the search back icon and the
     * menu buttons, while bit 12 feeds only the edit layout.
     */
    private boolean onChangeInboxViewModelGetMessagesSelectionMode(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelGetMessagesSelectionMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 2, 3, 17 and 21 are the only LiveData bits owned by the media player model, and
     * executeBindings tests them in its separate media stage.
     */
    private boolean onChangeMediaPlayerViewModelMessagesAudioSeekbarPosition(androidx.lifecycle.LiveData<java.lang.Integer> MediaPlayerViewModelMessagesAudioSeekbarPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 18 is the second MutableLiveData field. It drives only the visibility of the
     * no-search-results text, while field 4 supplies that text.
     */
    private boolean onChangeInboxViewModelMessagesNoSearchTextVisibility(MutableLiveData<java.lang.Boolean> InboxViewModelMessagesNoSearchTextVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelDismissActionable(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelDismissActionable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelMessagesSelectionDeleteVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> InboxViewModelMessagesSelectionDeleteVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaPlayerViewModelMessagesAudioTimestamp(androidx.lifecycle.LiveData<java.lang.String> MediaPlayerViewModelMessagesAudioTimestamp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 22 carries the banner's action label, and field 7 decides whether that button is shown
     * at all.
     */
    private boolean onChangeInboxViewModelBannerAction(androidx.lifecycle.LiveData<java.lang.String> InboxViewModelBannerAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboxViewModelTranscriptBannerAction(androidx.lifecycle.LiveData<java.lang.String> InboxViewModelTranscriptBannerAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three stages: inbox-derived values, then media-derived values,
     * then writes to the views. Each LiveData is read only when its own bit, the owning view model
     * bit or the invalidate-all bit is set. Each view setter checks the same bits as the section
     * that computed its value, so unchanged views are not touched.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A LiveData change that arrives while
        // this method runs sets a fresh bit and schedules another pass, instead of being lost when
        // this pass clears the word.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view models are read once into locals, so every section of this pass uses the same
        // pair. A setter that runs during the pass sets its own bit, and the next pass handles it.
        InboxViewModel inboxViewModel = mInboxViewModel;
        MediaPlayerViewModel mediaPlayerViewModel = mMediaPlayerViewModel;
        // Every branch that skips a local still gives it a default, because Java requires definite
        // assignment. Those defaults do not reach the views, because each setter below checks the
        // same bits as the branch that computes its value.
        int shareButtonVisibility;
        boolean selectionMode;
        String noSearchText;
        int editLayoutWeightSum;
        int bannerContainerVisibility;
        int moreButtonNextFocusForwardId;
        int editLayoutVisibility;
        int downloadButtonVisibility;
        int transcriptionBannerVisibility;
        LiveData<Boolean> searchIconifiedByDefault;
        String bannerActionText;
        int bannerDismissActionVisibility;
        String bannerUpdateText;
        int kebabButtonVisibility;
        int syncProgressVisibility;
        Boolean searchIconifiedByDefaultValue;
        String bannerDismissActionText;
        String bannerTextValue;
        int bannerActionVisibility;
        int noSearchTextVisibility;
        int deleteButtonVisibility;
        boolean iconifiedByDefault;
        int headerVisibility;
        int selectionControlsVisibility;
        SpannableStringBuilder transcriptBannerTextValue;
        // 0x5ddfff3 is the union of the invalidate-all bit, the inbox view model bit and every
        // inbox LiveData bit, which is every bit from 0 to 23 except the media bits 2, 3, 17 and
        // 21. If none is set, the whole inbox stage is skipped.
        if ((0x5ddfff3L & dirtyFlags) != 0L) {
            // Bits 24 and 26 are in this mask, so a new view model or a full invalidate fetches
            // this LiveData again even when its own value has not changed.
            long transcriptBannerVisibilityDirty = dirtyFlags & 0x5000001L;
            if (transcriptBannerVisibilityDirty != 0L) {
                LiveData<Boolean> transcriptBannerVisibility;
                if (inboxViewModel != null) {
                    transcriptBannerVisibility = inboxViewModel.getTranscriptBannerVisibility();
                } else {
                    transcriptBannerVisibility = null;
                }
                // Registers this LiveData under local field 0, replacing whatever was registered
                // there before. Passing null removes the old observer, so a detached model stops
                // driving the view.
                updateLiveDataRegistration(0, transcriptBannerVisibility);
                // safeUnbox turns a null Boolean into false. A LiveData with no value yet, or a
                // missing view model, therefore yields GONE.
                boolean visible = ViewDataBinding.safeUnbox(transcriptBannerVisibility != null
                        ? transcriptBannerVisibility.getValue() : null);
                if (transcriptBannerVisibilityDirty != 0L) {
                    // The higher bits record which branch was taken. They are set only in this
                    // local copy and are never written back to mDirtyFlags.
                    dirtyFlags |= visible ? 1099511627776L : 549755813888L;
                }
                if (!visible) {
                    transcriptionBannerVisibility = View.GONE;
                } else {
                    transcriptionBannerVisibility = View.VISIBLE;
                }
            } else {
                // 0 equals View.VISIBLE, but this default is never applied, because the
                // transcription banner setter checks the same bits as this section.
                transcriptionBannerVisibility = 0;
            }
            // Text sections take a shorter path: fetch, register, then read the raw value. A null
            // value is passed on to the TextView as null, with no unboxing.
            if ((dirtyFlags & 0x5000002L) != 0L) {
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
            // Field 4 supplies the wording shown when a search finds nothing. Its visibility comes
            // separately from field 18.
            if ((dirtyFlags & 0x5000010L) != 0L) {
                LiveData<String> noResultsSearchQueryText;
                if (inboxViewModel != null) {
                    noResultsSearchQueryText = inboxViewModel.getNoResultsSearchQueryText();
                } else {
                    noResultsSearchQueryText = null;
                }
                updateLiveDataRegistration(4, noResultsSearchQueryText);
                if (noResultsSearchQueryText != null) {
                    noSearchText = noResultsSearchQueryText.getValue();
                } else {
                    noSearchText = null;
                }
            } else {
                noSearchText = null;
            }
            // Field 5 shows or hides the kebab button in the edit bar while messages are selected.
            long kebabVisibilityDirty = dirtyFlags & 0x5000020L;
            if (kebabVisibilityDirty != 0L) {
                LiveData<Boolean> messagesSelectionKebabVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionKebabVisibility = inboxViewModel.getMessagesSelectionKebabVisibility();
                } else {
                    messagesSelectionKebabVisibility = null;
                }
                updateLiveDataRegistration(5, messagesSelectionKebabVisibility);
                boolean visible = ViewDataBinding.safeUnbox(messagesSelectionKebabVisibility != null
                        ? messagesSelectionKebabVisibility.getValue() : null);
                if (kebabVisibilityDirty != 0L) {
                    dirtyFlags |= visible ? 1152921504606846976L : 576460752303423488L;
                }
                if (!visible) {
                    kebabButtonVisibility = View.GONE;
                } else {
                    kebabButtonVisibility = View.VISIBLE;
                }
            } else {
                kebabButtonVisibility = 0;
            }
            // The weight sum is unboxed, so null becomes 0 and an Integer 3 becomes
            // setWeightSum(3) later. On a LinearLayout a weight sum of 0 or less means the sum of
            // the children's weights is used instead.
            if ((dirtyFlags & 0x5000040L) != 0L) {
                LiveData<Integer> messagesEditLayoutWeightSum;
                if (inboxViewModel != null) {
                    messagesEditLayoutWeightSum = inboxViewModel.getMessagesEditLayoutWeightSum();
                } else {
                    messagesEditLayoutWeightSum = null;
                }
                updateLiveDataRegistration(6, messagesEditLayoutWeightSum);
                editLayoutWeightSum = ViewDataBinding.safeUnbox(messagesEditLayoutWeightSum != null
                        ? messagesEditLayoutWeightSum.getValue() : null);
            } else {
                editLayoutWeightSum = 0;
            }
            // Field 7 decides whether the banner's action button is shown. Null counts as false
            // and gives GONE.
            long actionableDirty = dirtyFlags & 0x5000080L;
            if (actionableDirty != 0L) {
                LiveData<Boolean> actionable;
                if (inboxViewModel != null) {
                    actionable = inboxViewModel.getActionable();
                } else {
                    actionable = null;
                }
                updateLiveDataRegistration(7, actionable);
                boolean visible = ViewDataBinding.safeUnbox(actionable != null ? actionable.getValue() : null);
                if (actionableDirty != 0L) {
                    dirtyFlags |= visible ? 274877906944L : 137438953472L;
                }
                if (!visible) {
                    bannerActionVisibility = View.GONE;
                } else {
                    bannerActionVisibility = View.VISIBLE;
                }
            } else {
                bannerActionVisibility = 0;
            }
            // The search iconified state drives messagesHeader visibility and the SearchView's
            // iconified-by-default setting. When selection mode is off, it also drives the search
            // back icon and the menu buttons.
            if ((dirtyFlags & 0x5000100L) != 0L) {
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
                iconifiedByDefault = ViewDataBinding.safeUnbox(searchIconifiedByDefaultValue);
                // Inside this branch the mask always matches through bits 24-26 and 8, so bit 54
                // (iconified) or bit 53 (not iconified) is recorded here every time.
                if ((dirtyFlags & 0x80000005000100L) != 0L) {
                    dirtyFlags |= iconifiedByDefault ? 18014398509481984L : 9007199254740992L;
                }
                if ((dirtyFlags & 0x8000000000000L) != 0L) {
                    dirtyFlags |= iconifiedByDefault ? 288230376151711744L : 144115188075855872L;
                }
                // The header is shown only while the search view is iconified by default. A null
                // value counts as not iconified and hides the header.
                if (!iconifiedByDefault) {
                    headerVisibility = View.GONE;
                } else {
                    headerVisibility = View.VISIBLE;
                }
            } else {
                searchIconifiedByDefault = null;
                searchIconifiedByDefaultValue = null;
                iconifiedByDefault = false;
                headerVisibility = 0;
            }
            // Field 9 shows or hides the share button in the edit bar.
            long shareVisibilityDirty = dirtyFlags & 0x5000200L;
            if (shareVisibilityDirty != 0L) {
                LiveData<Boolean> messagesSelectionShareVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionShareVisibility = inboxViewModel.getMessagesSelectionShareVisibility();
                } else {
                    messagesSelectionShareVisibility = null;
                }
                updateLiveDataRegistration(9, messagesSelectionShareVisibility);
                boolean visible = ViewDataBinding.safeUnbox(messagesSelectionShareVisibility != null
                        ? messagesSelectionShareVisibility.getValue() : null);
                if (shareVisibilityDirty != 0L) {
                    dirtyFlags |= visible ? 70368744177664L : 35184372088832L;
                }
                if (!visible) {
                    shareButtonVisibility = View.GONE;
                } else {
                    shareButtonVisibility = View.VISIBLE;
                }
            } else {
                shareButtonVisibility = 0;
            }
            // Field 10 drives two results from one boolean: the banner container's visibility and
            // the keyboard focus target of the more button.
            long bannerVisibilityDirty = dirtyFlags & 0x5000400L;
            if (bannerVisibilityDirty != 0L) {
                LiveData<Boolean> bannerVisibility;
                if (inboxViewModel != null) {
                    bannerVisibility = inboxViewModel.getBannerVisibility();
                } else {
                    bannerVisibility = null;
                }
                updateLiveDataRegistration(10, bannerVisibility);
                boolean visible = ViewDataBinding.safeUnbox(bannerVisibility != null ? bannerVisibility.getValue()
                        : null);
                if (bannerVisibilityDirty != 0L) {
                    long flagsWithBranch;
                    long branchFlag;
                    // Records bit 32 and bit 44 for the visible branch, or bit 31 and bit 43 for
                    // the hidden branch, in the local copy.
                    if (visible) {
                        flagsWithBranch = dirtyFlags | 0x100000000L;
                        branchFlag = 17592186044416L;
                    } else {
                        flagsWithBranch = dirtyFlags | 0x80000000L;
                        branchFlag = 8796093022208L;
                    }
                    dirtyFlags = flagsWithBranch | branchFlag;
                }
                // With the banner shown, moving focus forward from the more button lands on the
                // banner's dismiss action. With the banner hidden, focus goes straight to the
                // message list.
                if (visible) {
                    moreButtonNextFocusForwardId = R.id.bannerDismissAction;
                } else {
                    moreButtonNextFocusForwardId = R.id.messagesRecyclerView;
                }
                if (visible) {
                    bannerContainerVisibility = View.VISIBLE;
                } else {
                    bannerContainerVisibility = View.GONE;
                }
            } else {
                bannerContainerVisibility = 0;
                moreButtonNextFocusForwardId = 0;
            }
            // The transcript banner text is a SpannableStringBuilder, so any styling spans it
            // carries reach the header TextView unchanged.
            if ((dirtyFlags & 0x5000800L) != 0L) {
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
            // Field 12 uses selection mode only to show or hide the edit action layout.
            long selectionModeDirty = dirtyFlags & 0x5001000L;
            if (selectionModeDirty != 0L) {
                LiveData<Boolean> messagesSelectionMode;
                if (inboxViewModel != null) {
                    messagesSelectionMode = inboxViewModel.getMessagesSelectionMode();
                } else {
                    messagesSelectionMode = null;
                }
                updateLiveDataRegistration(12, messagesSelectionMode);
                boolean visible = ViewDataBinding.safeUnbox(messagesSelectionMode != null
                        ? messagesSelectionMode.getValue() : null);
                if (selectionModeDirty != 0L) {
                    dirtyFlags |= visible ? 281474976710656L : 140737488355328L;
                }
                if (!visible) {
                    editLayoutVisibility = View.GONE;
                } else {
                    editLayoutVisibility = View.VISIBLE;
                }
            } else {
                editLayoutVisibility = 0;
            }
            // Field 13 shows the sync progress layout while voicemail is loading, and hides it
            // when the value is false or null.
            long voicemailLoadingDirty = dirtyFlags & 0x5002000L;
            if (voicemailLoadingDirty != 0L) {
                MutableLiveData<Boolean> voicemailLoading;
                if (inboxViewModel != null) {
                    voicemailLoading = inboxViewModel.isVoicemailLoading();
                } else {
                    voicemailLoading = null;
                }
                updateLiveDataRegistration(13, voicemailLoading);
                boolean visible = ViewDataBinding.safeUnbox(voicemailLoading != null
                        ? voicemailLoading.getValue() : null);
                if (voicemailLoadingDirty != 0L) {
                    dirtyFlags |= visible ? 1125899906842624L : 562949953421312L;
                }
                if (!visible) {
                    syncProgressVisibility = View.GONE;
                } else {
                    syncProgressVisibility = View.VISIBLE;
                }
            } else {
                syncProgressVisibility = 0;
            }
            // Field 14 supplies the label of the banner's dismiss button. Field 19 controls that
            // button's visibility.
            if ((dirtyFlags & 0x5004000L) != 0L) {
                LiveData<String> bannerDismissAction;
                if (inboxViewModel != null) {
                    bannerDismissAction = inboxViewModel.getBannerDismissAction();
                } else {
                    bannerDismissAction = null;
                }
                updateLiveDataRegistration(14, bannerDismissAction);
                if (bannerDismissAction != null) {
                    bannerDismissActionText = bannerDismissAction.getValue();
                } else {
                    bannerDismissActionText = null;
                }
            } else {
                bannerDismissActionText = null;
            }
            // Field 15 shows or hides the download button in the edit bar.
            long downloadVisibilityDirty = dirtyFlags & 0x5008000L;
            if (downloadVisibilityDirty != 0L) {
                LiveData<Boolean> messagesSelectionDownloadVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionDownloadVisibility = inboxViewModel.getMessagesSelectionDownloadVisibility();
                } else {
                    messagesSelectionDownloadVisibility = null;
                }
                updateLiveDataRegistration(15, messagesSelectionDownloadVisibility);
                boolean visible = ViewDataBinding.safeUnbox(messagesSelectionDownloadVisibility != null
                        ? messagesSelectionDownloadVisibility.getValue() : null);
                if (downloadVisibilityDirty != 0L) {
                    dirtyFlags |= visible ? 1073741824L : 536870912L;
                }
                if (!visible) {
                    downloadButtonVisibility = View.GONE;
                } else {
                    downloadButtonVisibility = View.VISIBLE;
                }
            } else {
                downloadButtonVisibility = 0;
            }
            // 0x5010100 also includes bit 8, so a change in the search iconified LiveData
            // re-evaluates selection mode as well. The back icon and the menu buttons depend on
            // both values.
            if ((dirtyFlags & 0x5010100L) != 0L) {
                LiveData<Boolean> messagesSelectionMode;
                if (inboxViewModel != null) {
                    messagesSelectionMode = inboxViewModel.getMessagesSelectionMode();
                } else {
                    messagesSelectionMode = null;
                }
                // This second registration, under id 16, is what lets the cancel button, the
                // select-all container, the back icon and the menu buttons react to selection
                // mode.
                updateLiveDataRegistration(16, messagesSelectionMode);
                selectionMode = ViewDataBinding.safeUnbox(messagesSelectionMode != null ? messagesSelectionMode.getValue()
                        : null);
                if ((dirtyFlags & 0x5010000L) != 0L) {
                    dirtyFlags |= selectionMode ? 4398046511104L : 2199023255552L;
                }
                // Bits 52 and 56 mark selection mode on, and bits 51 and 55 mark it off. The block
                // after the media stage tests the off pair to recompute the back icon and header
                // visibility.
                if ((dirtyFlags & 0x5010100L) != 0L) {
                    long flagsWithBranch;
                    long branchFlag;
                    if (selectionMode) {
                        flagsWithBranch = dirtyFlags | 0x10000000000000L;
                        branchFlag = 72057594037927936L;
                    } else {
                        flagsWithBranch = dirtyFlags | 0x8000000000000L;
                        branchFlag = 36028797018963968L;
                    }
                    dirtyFlags = flagsWithBranch | branchFlag;
                }
                // Cancel and select-all are hidden outside selection mode and shown inside it.
                // When only bit 8 is dirty, this value stays VISIBLE but is not applied, because
                // their setter checks 0x5010000, which excludes bit 8.
                if ((dirtyFlags & 0x5010000L) != 0L && !selectionMode) {
                    selectionControlsVisibility = View.GONE;
                } else {
                    selectionControlsVisibility = View.VISIBLE;
                }
            } else {
                selectionMode = false;
                selectionControlsVisibility = 0;
            }
            // Field 18 shows or hides the no-search-results text.
            long noSearchTextVisibilityDirty = dirtyFlags & 0x5040000L;
            if (noSearchTextVisibilityDirty != 0L) {
                MutableLiveData<Boolean> messagesNoSearchTextVisibility;
                if (inboxViewModel != null) {
                    messagesNoSearchTextVisibility = inboxViewModel.getMessagesNoSearchTextVisibility();
                } else {
                    messagesNoSearchTextVisibility = null;
                }
                updateLiveDataRegistration(18, messagesNoSearchTextVisibility);
                boolean visible = ViewDataBinding.safeUnbox(messagesNoSearchTextVisibility != null
                        ? messagesNoSearchTextVisibility.getValue() : null);
                if (noSearchTextVisibilityDirty != 0L) {
                    dirtyFlags |= visible ? 268435456L : 134217728L;
                }
                if (!visible) {
                    noSearchTextVisibility = View.GONE;
                } else {
                    noSearchTextVisibility = View.VISIBLE;
                }
            } else {
                noSearchTextVisibility = 0;
            }
            // Field 19 decides whether the banner's dismiss button is shown.
            long dismissActionableDirty = dirtyFlags & 0x5080000L;
            if (dismissActionableDirty != 0L) {
                LiveData<Boolean> dismissActionable;
                if (inboxViewModel != null) {
                    dismissActionable = inboxViewModel.getDismissActionable();
                } else {
                    dismissActionable = null;
                }
                updateLiveDataRegistration(19, dismissActionable);
                boolean visible = ViewDataBinding.safeUnbox(dismissActionable != null ? dismissActionable.getValue()
                        : null);
                if (dismissActionableDirty != 0L) {
                    dirtyFlags |= visible ? 68719476736L : 34359738368L;
                }
                if (!visible) {
                    bannerDismissActionVisibility = View.GONE;
                } else {
                    bannerDismissActionVisibility = View.VISIBLE;
                }
            } else {
                bannerDismissActionVisibility = 0;
            }
            // Field 20 shows or hides the delete button in the edit bar.
            long deleteVisibilityDirty = dirtyFlags & 0x5100000L;
            if (deleteVisibilityDirty != 0L) {
                LiveData<Boolean> messagesSelectionDeleteVisibility;
                if (inboxViewModel != null) {
                    messagesSelectionDeleteVisibility = inboxViewModel.getMessagesSelectionDeleteVisibility();
                } else {
                    messagesSelectionDeleteVisibility = null;
                }
                updateLiveDataRegistration(20, messagesSelectionDeleteVisibility);
                boolean visible = ViewDataBinding.safeUnbox(messagesSelectionDeleteVisibility != null
                        ? messagesSelectionDeleteVisibility.getValue() : null);
                if (deleteVisibilityDirty != 0L) {
                    dirtyFlags |= visible ? 17179869184L : 8589934592L;
                }
                if (!visible) {
                    deleteButtonVisibility = View.GONE;
                } else {
                    deleteButtonVisibility = View.VISIBLE;
                }
            } else {
                deleteButtonVisibility = 0;
            }
            // Field 22's string becomes the label of the bannerAction button.
            if ((dirtyFlags & 0x5400000L) != 0L) {
                LiveData<String> bannerAction;
                if (inboxViewModel != null) {
                    bannerAction = inboxViewModel.getBannerAction();
                } else {
                    bannerAction = null;
                }
                updateLiveDataRegistration(22, bannerAction);
                if (bannerAction != null) {
                    bannerActionText = bannerAction.getValue();
                } else {
                    bannerActionText = null;
                }
            } else {
                bannerActionText = null;
            }
            // The transcript banner's action string is written to the bannerUpdate button, not to
            // the transcript header.
            if ((dirtyFlags & 0x5800000L) != 0L) {
                LiveData<String> transcriptBannerAction;
                if (inboxViewModel != null) {
                    transcriptBannerAction = inboxViewModel.getTranscriptBannerAction();
                } else {
                    transcriptBannerAction = null;
                }
                updateLiveDataRegistration(23, transcriptBannerAction);
                if (transcriptBannerAction != null) {
                    bannerUpdateText = transcriptBannerAction.getValue();
                } else {
                    bannerUpdateText = null;
                }
            } else {
                bannerUpdateText = null;
            }
        } else {
            // Nothing in the inbox stage is dirty. These defaults only satisfy definite
            // assignment, and none of them reaches a view, because every inbox setter's bits are
            // clear.
            bannerUpdateText = null;
            bannerDismissActionVisibility = 0;
            bannerContainerVisibility = 0;
            syncProgressVisibility = 0;
            deleteButtonVisibility = 0;
            bannerActionVisibility = 0;
            selectionControlsVisibility = 0;
            bannerTextValue = null;
            bannerActionText = null;
            moreButtonNextFocusForwardId = 0;
            bannerDismissActionText = null;
            transcriptBannerTextValue = null;
            noSearchTextVisibility = 0;
            shareButtonVisibility = 0;
            editLayoutVisibility = 0;
            kebabButtonVisibility = 0;
            downloadButtonVisibility = 0;
            searchIconifiedByDefault = null;
            searchIconifiedByDefaultValue = null;
            iconifiedByDefault = false;
            headerVisibility = 0;
            selectionMode = false;
            transcriptionBannerVisibility = 0;
            noSearchText = null;
            editLayoutWeightSum = 0;
        }
        String audioTimestamp;
        int audioSeekbarMax;
        String audioSender;
        int audioSeekbarPosition;
        // 0x622000c combines the invalidate-all bit, the media model bit 25 and the media LiveData
        // bits 2, 3, 17 and 21.
        if ((dirtyFlags & 0x622000cL) != 0L) {
            if ((dirtyFlags & 0x6000004L) != 0L) {
                LiveData<Integer> messagesAudioSeekbarMax;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSeekbarMax = mediaPlayerViewModel.getMessagesAudioSeekbarMax();
                } else {
                    messagesAudioSeekbarMax = null;
                }
                // A null max unboxes to 0, and a missing model unregisters field 2.
                updateLiveDataRegistration(2, messagesAudioSeekbarMax);
                audioSeekbarMax = ViewDataBinding.safeUnbox(messagesAudioSeekbarMax != null
                        ? messagesAudioSeekbarMax.getValue() : null);
            } else {
                audioSeekbarMax = 0;
            }
            if ((dirtyFlags & 0x6000008L) != 0L) {
                LiveData<String> messagesAudioSender;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSender = mediaPlayerViewModel.getMessagesAudioSender();
                } else {
                    messagesAudioSender = null;
                }
                // Field 3 supplies the sender text shown in the audio player.
                updateLiveDataRegistration(3, messagesAudioSender);
                if (messagesAudioSender != null) {
                    audioSender = messagesAudioSender.getValue();
                } else {
                    audioSender = null;
                }
            } else {
                audioSender = null;
            }
            if ((dirtyFlags & 0x6020000L) != 0L) {
                LiveData<Integer> messagesAudioSeekbarPosition;
                if (mediaPlayerViewModel != null) {
                    messagesAudioSeekbarPosition = mediaPlayerViewModel.getMessagesAudioSeekbarPosition();
                } else {
                    messagesAudioSeekbarPosition = null;
                }
                updateLiveDataRegistration(17, messagesAudioSeekbarPosition);
                // A null position unboxes to 0.
                audioSeekbarPosition = ViewDataBinding.safeUnbox(messagesAudioSeekbarPosition != null
                        ? messagesAudioSeekbarPosition.getValue() : null);
            } else {
                audioSeekbarPosition = 0;
            }
            if ((dirtyFlags & 0x6200000L) != 0L) {
                LiveData<String> messagesAudioTimestamp;
                if (mediaPlayerViewModel != null) {
                    messagesAudioTimestamp = mediaPlayerViewModel.getMessagesAudioTimestamp();
                } else {
                    messagesAudioTimestamp = null;
                }
                // Field 21 supplies the timestamp text shown in the audio player.
                updateLiveDataRegistration(21, messagesAudioTimestamp);
                if (messagesAudioTimestamp != null) {
                    audioTimestamp = messagesAudioTimestamp.getValue();
                } else {
                    audioTimestamp = null;
                }
            } else {
                audioTimestamp = null;
            }
        } else {
            audioSeekbarPosition = 0;
            audioSeekbarMax = 0;
            audioSender = null;
            audioTimestamp = null;
        }
        int searchBackIconBaseVisibility;
        // 0x88000000000000 is bits 51 and 55, which are set only when the selection section found
        // selection mode off. In that case the search LiveData is read again, so the back icon and
        // the header follow the latest iconified value.
        if ((dirtyFlags & 0x88000000000000L) != 0L) {
            // With no view model, this falls back to the LiveData fetched in the search section,
            // which is null if that section was skipped. Registering id 8 again with the same
            // object leaves that registration in place.
            LiveData<Boolean> iconifiedData = inboxViewModel != null ? inboxViewModel.getSearchIconifiedByDefault()
                    : searchIconifiedByDefault;
            updateLiveDataRegistration(8, iconifiedData);
            // If the LiveData is null, the value read in the search section is used. If both are
            // null, the result is false.
            iconifiedByDefault = ViewDataBinding.safeUnbox(iconifiedData != null ? iconifiedData.getValue() : searchIconifiedByDefaultValue);
            if ((dirtyFlags & 0x80000005000100L) != 0L) {
                dirtyFlags |= iconifiedByDefault ? 18014398509481984L : 9007199254740992L;
            }
            if ((dirtyFlags & 0x8000000000000L) != 0L) {
                dirtyFlags |= iconifiedByDefault ? 288230376151711744L : 144115188075855872L;
            }
            // Bit 55 is set on the selection-off path, so header visibility is recomputed here by
            // the same rule: VISIBLE when iconified, GONE otherwise.
            if ((dirtyFlags & 0x80000000000000L) != 0L) {
                if (iconifiedByDefault) {
                    headerVisibility = View.VISIBLE;
                } else {
                    headerVisibility = View.GONE;
                }
            }
            // The base back-icon visibility is the inverse of the header: hidden while the search
            // view is iconified, shown while it is expanded.
            if ((dirtyFlags & 0x8000000000000L) != 0L) {
                searchBackIconBaseVisibility = iconifiedByDefault ? View.GONE : View.VISIBLE;
            } else {
                searchBackIconBaseVisibility = 0;
            }
        } else {
            searchBackIconBaseVisibility = 0;
        }
        // Worked example: with selection mode off, iconified true gives a GONE back icon and
        // VISIBLE menu and more buttons, while iconified false gives a VISIBLE back icon and GONE
        // buttons. With selection mode on, all three are GONE whatever the search state.
        long selectionOrSearchDirty = dirtyFlags & 0x5010100L;
        int searchBackIconVisibility;
        int menuButtonsVisibility;
        if (selectionOrSearchDirty != 0L) {
            // In selection mode the base value is ignored. That base keeps its default 0 in that
            // case, because the recompute block above did not run.
            searchBackIconVisibility = selectionMode ? View.GONE : searchBackIconBaseVisibility;
            menuButtonsVisibility = selectionMode ? View.GONE : headerVisibility;
        } else {
            menuButtonsVisibility = 0;
            searchBackIconVisibility = 0;
        }
        // From here on, each view write is guarded by the bits of the section that computed its
        // value, so a pass triggered by one LiveData touches only the views that depend on it.
        if ((dirtyFlags & 0x5400000L) != 0L) {
            TextViewBindingAdapter.setText(this.bannerAction, bannerActionText);
        }
        if ((dirtyFlags & 0x5000080L) != 0L) {
            this.bannerAction.setVisibility(bannerActionVisibility);
        }
        if ((dirtyFlags & 0x5000400L) != 0L) {
            bannerContainer.setVisibility(bannerContainerVisibility);
            // setNextFocusForwardId exists only from API 11, hence the runtime SDK check. Banner
            // visibility and focus order change together under the same bits.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                messagesMoreButton.setNextFocusForwardId(moreButtonNextFocusForwardId);
            }
        }
        if ((0x5004000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.bannerDismissAction, bannerDismissActionText);
        }
        if ((0x5080000L & dirtyFlags) != 0L) {
            this.bannerDismissAction.setVisibility(bannerDismissActionVisibility);
        }
        if ((dirtyFlags & 0x5000002L) != 0L) {
            // The content description mirrors the banner text, so accessibility services read the
            // same string. The API 4 check guards that setter.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.bannerText.setContentDescription(bannerTextValue);
            }
            TextViewBindingAdapter.setText(this.bannerText, bannerTextValue);
        }
        if ((0x5800000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(bannerUpdate, bannerUpdateText);
        }
        if ((0x5002000L & dirtyFlags) != 0L) {
            // The sync progress layout follows voicemail loading, bit 13.
            inboxVmSyncProgressBarLayout.setVisibility(syncProgressVisibility);
        }
        // The back icon and both menu buttons share the selection-or-search bits, and the menu and
        // more buttons always receive the same value.
        if (selectionOrSearchDirty != 0L) {
            messageSearchBackIcon.setVisibility(searchBackIconVisibility);
            messagesMenuButton.setVisibility(menuButtonsVisibility);
            messagesMoreButton.setVisibility(menuButtonsVisibility);
        }
        // Max is applied before progress, so a new position is not clamped against the previous
        // max. With an old max of 100, setting progress 15000 first would stop at 100, while
        // setting max 30000 first keeps 15000.
        if ((dirtyFlags & 0x6000004L) != 0L) {
            messagesAudioSeekbar.setMax(audioSeekbarMax);
        }
        if ((dirtyFlags & 0x6020000L) != 0L) {
            // SeekBarBindingAdapter.setProgress makes no call when the seek bar already shows that
            // progress.
            SeekBarBindingAdapter.setProgress(messagesAudioSeekbar, audioSeekbarPosition);
        }
        if ((dirtyFlags & 0x6000008L) != 0L) {
            TextViewBindingAdapter.setText(this.messagesAudioSender, audioSender);
        }
        if ((dirtyFlags & 0x6200000L) != 0L) {
            TextViewBindingAdapter.setText(this.messagesAudioTimestamp, audioTimestamp);
        }
        // Only selection-mode bits reach this setter. A change in search state alone leaves these
        // two views as they were.
        if ((dirtyFlags & 0x5010000L) != 0L) {
            messagesCancelButton.setVisibility(selectionControlsVisibility);
            messagesSelectAllContainer.setVisibility(selectionControlsVisibility);
        }
        if ((0x5100000L & dirtyFlags) != 0L) {
            messagesEditDeleteButton.setVisibility(deleteButtonVisibility);
        }
        if ((0x5008000L & dirtyFlags) != 0L) {
            messagesEditDownloadButton.setVisibility(downloadButtonVisibility);
        }
        if ((dirtyFlags & 0x5000020L) != 0L) {
            messagesEditKebabButton.setVisibility(kebabButtonVisibility);
        }
        if ((0x5001000L & dirtyFlags) != 0L) {
            messagesEditLayout.setVisibility(editLayoutVisibility);
        }
        // The weight sum is applied as given, and 0 lets the LinearLayout total its children's
        // weights itself.
        if ((0x5000040L & dirtyFlags) != 0L) {
            messagesEditLayout.setWeightSum(editLayoutWeightSum);
        }
        if ((0x5000200L & dirtyFlags) != 0L) {
            messagesEditShareButton.setVisibility(shareButtonVisibility);
        }
        // Header visibility and the SearchView setting share bit 8, so they always change
        // together. headerVisibility may have been recomputed by the selection-off block above, by
        // the same rule and with the same result.
        if ((0x5000100L & dirtyFlags) != 0L) {
            messagesHeader.setVisibility(headerVisibility);
            messagesSearchButton.setIconifiedByDefault(iconifiedByDefault);
        }
        if ((dirtyFlags & 0x5000010L) != 0L) {
            TextViewBindingAdapter.setText(messagesNoSearchText, noSearchText);
        }
        // The visibility of the no-results text is set apart from its wording, which uses bit 4.
        if ((0x5040000L & dirtyFlags) != 0L) {
            messagesNoSearchText.setVisibility(noSearchTextVisibility);
        }
        // The spannable value is passed as a CharSequence, so its spans reach the TextView, and
        // the same text also serves as the content description.
        if ((0x5000800L & dirtyFlags) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                transcriptBannerHeader.setContentDescription(transcriptBannerTextValue);
            }
            TextViewBindingAdapter.setText(transcriptBannerHeader, transcriptBannerTextValue);
        }
        // The transcription banner follows field 0 alone, and a null or false value leaves it
        // GONE.
        if ((dirtyFlags & 0x5000001L) != 0L) {
            transcriptionBanner.setVisibility(transcriptionBannerVisibility);
        }
    }
}
