/*
 * Binds the record-new-greeting screen's views to a RecordNewGreetingViewModel through the Android
 * data binding library. The constructor maps the inflated view tree into an array of 23 views,
 * passes them to the superclass and schedules a first bind. Observed sources (the view model and
 * five of its LiveData values) report changes through onFieldChange, which sets bits in the shared
 * mDirtyFlags word. executeBindings later takes and clears that word under the object lock,
 * recomputes only the values whose bits are set, and pushes them into visibility, seek bar and
 * accessibility setters. One click callback forwards taps on the play/pause image to the view
 * model.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import com.valsaro.visualvoicemail.R;

/**
 * Implementing the callback Listener lets the shared OnClickListener route a click back here by
 * its source id, into _internalCallbackOnClick.
 */
public class FragmentRecordNewGreetingBindingImpl extends FragmentRecordNewGreetingBinding implements com.valsaro.visualvoicemail.generated.callback.OnClickListener.Listener {

    /**
     * Null means this layout has no included layouts for mapBindings to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that carry no binding expression to their slots in the bindings
     * array, slots 7 to 22; slots 0 to 6 hold the views with expressions, which mapBindings finds
     * by their tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recordGreetingAppBar, 7);
        sViewsWithIds.put(R.id.microphonePermissionAlertLayout, 8);
        sViewsWithIds.put(R.id.microphoneMagentaIcon, 9);
        sViewsWithIds.put(R.id.microphonePermissionRequestText, 10);
        sViewsWithIds.put(R.id.microphonePermissionSettingsText, 11);
        sViewsWithIds.put(R.id.recordingCountDesc, 12);
        sViewsWithIds.put(R.id.audioRecorderBackground, 13);
        sViewsWithIds.put(R.id.audioRecordView, 14);
        sViewsWithIds.put(R.id.greetingVectorMaster, 15);
        sViewsWithIds.put(R.id.bottomBarrier, 16);
        sViewsWithIds.put(R.id.bottomView, 17);
        sViewsWithIds.put(R.id.payload_progressbar, 18);
        sViewsWithIds.put(R.id.textRecording, 19);
        sViewsWithIds.put(R.id.mediaControls, 20);
        sViewsWithIds.put(R.id.imageTrash, 21);
        sViewsWithIds.put(R.id.chronometer, 22);
    }
    // variables
    private final android.view.View.OnClickListener mCallback1;

    public FragmentRecordNewGreetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 23 is the 7 tagged slots plus the 16 id slots registered above, so adding a
        // view to either group means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentRecordNewGreetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable local fields, ids 0 to 5, that onFieldChange
        // dispatches on. Each cast must match the view type at its slot, so moving a view in the
        // layout means updating both its index here and sViewsWithIds.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (android.view.View) bindings[17]
            , (android.widget.Button) bindings[2]
            , (android.widget.Chronometer) bindings[22]
            , (android.widget.SeekBar) bindings[3]
            , (com.sdsmdg.harjot.vectormaster.VectorMasterView) bindings[15]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[18]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The tags that let mapBindings locate these seven views are cleared, so the views carry
        // no leftover tag after binding.
        this.changeGreetingName.setTag(null);
        this.greetingPlayAudioSeekbar.setTag(null);
        this.greetingsDetailsProgressBar.setTag(null);
        this.imagePlayPauseRecording.setTag(null);
        this.imageStartStopRecording.setTag(null);
        this.recordGreetingsCoordinatorRootView.setTag(null);
        this.vmGreetingsContentLayout.setTag(null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.valsaro.visualvoicemail.generated.callback.OnClickListener(this, 1);
        // Sets only flag 0x40, which every section mask in executeBindings includes, so the first
        // pass computes every value and also attaches the click listener, the one step gated on
        // 0x40 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits; 0x40 alone is enough
                // because each section mask contains it, e.g. 0x51 = 0x40 | 0x10 | 0x1.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings for later instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; this layout has no child bindings whose
            // pending state would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 16 is the only variable id this binding accepts, and it selects the view model; any
        // other id returns false so the caller can tell the variable does not belong to this
        // layout.
        if (16 == variableId) {
            setRecordNewGreetingViewModel((com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordNewGreetingViewModel(com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel RecordNewGreetingViewModel) {
        // Registering the new object as local field 4 moves the change listener from the previous
        // view model, if any, to this one; later whole-object changes of the view model arrive
        // through onFieldChange case 4.
        updateRegistration(4, RecordNewGreetingViewModel);
        this.mRecordNewGreetingViewModel = RecordNewGreetingViewModel;
        synchronized(this) {
            // Bit 0x10 is in every section mask except the click-listener one, so swapping the
            // view model re-reads all five LiveData values and the greeting type, and re-registers
            // their observers.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners on this binding that variable 16 changed before the rebind is scheduled.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration: 0
        // play/pause visibility, 1 seek bar max, 2 progress, 3 record/stop visibility, 4 the view
        // model, 5 seek bar position. A true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRecordNewGreetingViewModelRecordingPlayPauseVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarMax((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeRecordNewGreetingViewModelShowProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRecordNewGreetingViewModelRecordingRecordStopVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeRecordNewGreetingViewModel((com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel) object, fieldId);
            case 5 :
                return onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordingPlayPauseVisible(androidx.lifecycle.LiveData<Boolean> RecordNewGreetingViewModelRecordingPlayPauseVisible, int fieldId) {
        // Only field id 0 marks the slot dirty; any other id is ignored and returns false. The
        // other five handlers follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarMax(androidx.lifecycle.LiveData<Integer> RecordNewGreetingViewModelRecordNewGreetingSeekbarMax, int fieldId) {
        // Bit 0x2 selects the 0x52 section, which re-reads the seek bar maximum.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelShowProgress(androidx.lifecycle.LiveData<Boolean> RecordNewGreetingViewModelShowProgress, int fieldId) {
        // Bit 0x4 selects the 0x54 section, which drives both the progress overlay and the content
        // layout's accessibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordingRecordStopVisible(androidx.lifecycle.LiveData<Boolean> RecordNewGreetingViewModelRecordingRecordStopVisible, int fieldId) {
        // Bit 0x8 selects the 0x58 section for the record/stop image.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModel(com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel RecordNewGreetingViewModel, int fieldId) {
        // Bit 0x10 matches the setter's bit, so a whole-object change of the view model reruns
        // every value section.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarPosition(androidx.lifecycle.LiveData<Integer> RecordNewGreetingViewModelRecordNewGreetingSeekbarPosition, int fieldId) {
        // Bit 0x20 selects the 0x70 section that reads the seek bar position.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that arrives while
            // this pass runs sets fresh bits for the next pass instead of being lost; bits added
            // to the local copy below never reach the shared field.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValueInt0 = 0;
        androidx.lifecycle.LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarPosition = null;
        int recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE2 = 0;
        androidx.lifecycle.LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarMax = null;
        boolean recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE1 = false;
        boolean recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE4 = false;
        int recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValueInt1 = 0;
        int recordNewGreetingViewModelShowProgressViewIMPORTANTFORACCESSIBILITYNOHIDEDESCENDANTSViewIMPORTANTFORACCESSIBILITYYESInt2 = 0;
        // The field is read once, so the whole pass works on one view model even if the setter
        // runs meanwhile.
        com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel recordNewGreetingViewModel = mRecordNewGreetingViewModel;
        androidx.lifecycle.LiveData<Boolean> recordNewGreetingViewModelRecordingPlayPauseVisible = null;
        boolean recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE0 = false;
        androidx.lifecycle.LiveData<Boolean> recordNewGreetingViewModelShowProgress = null;
        androidx.lifecycle.LiveData<Boolean> recordNewGreetingViewModelRecordingRecordStopVisible = null;
        boolean personalToStringRecordNewGreetingViewModelGreetingTypeEqualsToStringPersonal = false;
        int recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE5 = 0;
        int recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE6 = 0;
        int recordNewGreetingViewModelGreetingTypeToStringPersonalEqualsSwitchRecordNewGreetingViewModelGreetingTypeCase = 0;
        java.lang.String personalString = null;

        // The greeting type is not observed, so this section reruns only when the view model is
        // replaced (0x10) or everything is invalidated (0x40); a later change of greetingType
        // alone does not update the button.
        if ((dirtyFlags & 0x50L) != 0) {

            // The comparison below is null-safe on both sides. With no view model the greeting
            // type counts as null, so it matches only when the personal value is also null. A
            // match gives VISIBLE; otherwise INVISIBLE, which keeps the button's space in the
            // layout.
            personalString = com.valsaro.visualvoicemail.api.model.GreetingType.Personal.getValue();

                // value comparison of the greeting type against the personal greeting value
                personalToStringRecordNewGreetingViewModelGreetingTypeEqualsToStringPersonal = personalString == null ? (recordNewGreetingViewModel != null ? recordNewGreetingViewModel.getGreetingType() : null) == null : personalString.equals(recordNewGreetingViewModel != null ? recordNewGreetingViewModel.getGreetingType() : null);


            if((dirtyFlags & 0x50L) != 0) {
                if(personalToStringRecordNewGreetingViewModelGreetingTypeEqualsToStringPersonal) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read recordNewGreetingViewModel.greetingType == GreetingType.Personal.value ? View.VISIBLE : View.INVISIBLE

                recordNewGreetingViewModelGreetingTypeToStringPersonalEqualsSwitchRecordNewGreetingViewModelGreetingTypeCase = ((personalToStringRecordNewGreetingViewModelGreetingTypeEqualsToStringPersonal) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Mask 0x51 reruns when the play/pause LiveData fired (0x1), the view model changed (0x10)
        // or all was invalidated (0x40). If only the seek bar position changed, dirtyFlags is 0x20
        // and 0x20 & 0x51 = 0, so this section is skipped.
        if ((dirtyFlags & 0x51L) != 0) {

                // With a null view model the LiveData stays null, and everything derived from it
                // falls back to defaults.
                if (recordNewGreetingViewModel != null) {
                    // read recordNewGreetingViewModel.getRecordingPlayPauseVisible()
                    recordNewGreetingViewModelRecordingPlayPauseVisible = recordNewGreetingViewModel.getRecordingPlayPauseVisible();
                }
            // Moves the slot 0 observer to this LiveData; passing null drops the old observer, so
            // a replaced view model's data no longer triggers rebinds.
            updateLiveDataRegistration(0, recordNewGreetingViewModelRecordingPlayPauseVisible);


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordingPlayPauseVisible().getValue())
                recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE0 = androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordingPlayPauseVisible != null ? recordNewGreetingViewModelRecordingPlayPauseVisible.getValue() : null);
            // safeUnbox above turns a null LiveData or a null value into false, so in that case
            // the play/pause image ends up GONE.
            if((dirtyFlags & 0x51L) != 0) {
                if(recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE0) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordingPlayPauseVisible().getValue()) ? View.VISIBLE : View.GONE
                recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE2 = ((recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x52 covers the seek bar maximum; a null view model or value unboxes to 0.
        if ((dirtyFlags & 0x52L) != 0) {

                if (recordNewGreetingViewModel != null) {
                    // read recordNewGreetingViewModel.getRecordNewGreetingSeekbarMax()
                    recordNewGreetingViewModelRecordNewGreetingSeekbarMax = recordNewGreetingViewModel.getRecordNewGreetingSeekbarMax();
                }
            // Slot 1 observes the maximum, so its changes come back through onFieldChange case 1.
            updateLiveDataRegistration(1, recordNewGreetingViewModelRecordNewGreetingSeekbarMax);


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordNewGreetingSeekbarMax().getValue())
                recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValueInt1 = androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordNewGreetingSeekbarMax != null ? recordNewGreetingViewModelRecordNewGreetingSeekbarMax.getValue() : null);
        }
        // Mask 0x54: the one Boolean read here drives two outputs, the overlay's visibility and
        // the content layout's accessibility mode.
        if ((dirtyFlags & 0x54L) != 0) {

                if (recordNewGreetingViewModel != null) {
                    // read recordNewGreetingViewModel.getShowProgress()
                    recordNewGreetingViewModelShowProgress = recordNewGreetingViewModel.getShowProgress();
                }
            // Slot 2 observes the progress flag; null unregisters it.
            updateLiveDataRegistration(2, recordNewGreetingViewModelShowProgress);


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getShowProgress().getValue())
                recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE1 = androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModelShowProgress != null ? recordNewGreetingViewModelShowProgress.getValue() : null);
            if((dirtyFlags & 0x54L) != 0) {
                if(recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE1) {
                        dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x8000L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getShowProgress().getValue()) ? View.VISIBLE : View.GONE
                recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE6 = ((recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getShowProgress().getValue()) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES
                recordNewGreetingViewModelShowProgressViewIMPORTANTFORACCESSIBILITYNOHIDEDESCENDANTSViewIMPORTANTFORACCESSIBILITYYESInt2 = ((recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE1) ? (android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) : (android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES));
        }
        // Mask 0x58 covers the record/stop image; a null value unboxes to false, giving GONE.
        if ((dirtyFlags & 0x58L) != 0) {

                if (recordNewGreetingViewModel != null) {
                    // read recordNewGreetingViewModel.getRecordingRecordStopVisible()
                    recordNewGreetingViewModelRecordingRecordStopVisible = recordNewGreetingViewModel.getRecordingRecordStopVisible();
                }
            // Slot 3 observes the record/stop visibility LiveData.
            updateLiveDataRegistration(3, recordNewGreetingViewModelRecordingRecordStopVisible);


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordingRecordStopVisible().getValue())
                recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE4 = androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordingRecordStopVisible != null ? recordNewGreetingViewModelRecordingRecordStopVisible.getValue() : null);
            if((dirtyFlags & 0x58L) != 0) {
                if(recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE4) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordingRecordStopVisible().getValue()) ? View.VISIBLE : View.GONE
                recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE5 = ((recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x70 covers the seek bar position; a null view model or value gives position 0.
        if ((dirtyFlags & 0x70L) != 0) {

                if (recordNewGreetingViewModel != null) {
                    // read recordNewGreetingViewModel.getRecordNewGreetingSeekbarPosition()
                    recordNewGreetingViewModelRecordNewGreetingSeekbarPosition = recordNewGreetingViewModel.getRecordNewGreetingSeekbarPosition();
                }
            // Slot 5 observes the position, which may update often during playback; each update
            // reruns only this section, because 0x20 is in no other mask.
            updateLiveDataRegistration(5, recordNewGreetingViewModelRecordNewGreetingSeekbarPosition);


                // read androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.getRecordNewGreetingSeekbarPosition().getValue())
                recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordNewGreetingSeekbarPosition != null ? recordNewGreetingViewModelRecordNewGreetingSeekbarPosition.getValue() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x50L) != 0) {
            // api target 1

            this.changeGreetingName.setVisibility(recordNewGreetingViewModelGreetingTypeToStringPersonalEqualsSwitchRecordNewGreetingViewModelGreetingTypeCase);
        }
        // The maximum is applied before the progress below, so on a pass where both changed, the
        // new position is clamped against the new maximum rather than the old one.
        if ((dirtyFlags & 0x52L) != 0) {
            // api target 1

            this.greetingPlayAudioSeekbar.setMax(recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValueInt1);
        }
        // The unboxed Integer position is passed to the adapter, which sets the bar's progress.
        if ((dirtyFlags & 0x70L) != 0) {
            // api target 1

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.greetingPlayAudioSeekbar, (int) recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValueInt0);
        }
        // While the progress overlay shows, the content layout and its descendants are hidden from
        // accessibility services; when it is gone, the layout is marked important again.
        if ((dirtyFlags & 0x54L) != 0) {
            // api target 1

            this.greetingsDetailsProgressBar.setVisibility(recordNewGreetingViewModelShowProgressViewVISIBLEViewGONE6);
            // setImportantForAccessibility needs API level 16, so on older devices only the
            // overlay's visibility changes.
            if (getBuildSdkInt() >= 16) {
                this.vmGreetingsContentLayout.setImportantForAccessibility(recordNewGreetingViewModelShowProgressViewIMPORTANTFORACCESSIBILITYNOHIDEDESCENDANTSViewIMPORTANTFORACCESSIBILITYYESInt2);
            }
        }
        // The listener is attached only on the 0x40 pass. The callback reads the view model when a
        // click happens, so replacing the view model needs no re-attach.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.imagePlayPauseRecording.setOnClickListener(mCallback1);
        }
        // Reuses the VISIBLE or GONE value computed in the 0x51 section.
        if ((dirtyFlags & 0x51L) != 0) {
            // api target 1

            this.imagePlayPauseRecording.setVisibility(recordNewGreetingViewModelRecordingPlayPauseVisibleViewVISIBLEViewGONE2);
        }
        // Reuses the VISIBLE or GONE value computed in the 0x58 section.
        if ((dirtyFlags & 0x58L) != 0) {
            // api target 1

            this.imageStartStopRecording.setVisibility(recordNewGreetingViewModelRecordingRecordStopVisibleViewVISIBLEViewGONE5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // recordNewGreetingViewModel != null
        boolean recordNewGreetingViewModelJavaLangObjectNull = false;
        // recordNewGreetingViewModel
        com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel recordNewGreetingViewModel = mRecordNewGreetingViewModel;



        // sourceId is not checked because mCallback1, with source id 1, is the only callback. The
        // view model is read when the click happens, and with none set the tap is ignored.
        recordNewGreetingViewModelJavaLangObjectNull = (recordNewGreetingViewModel) != (null);
        if (recordNewGreetingViewModelJavaLangObjectNull) {




            // Any resulting change to the play/pause or record/stop visibility reaches the views
            // through the observed LiveData slots, not through this call.
            recordNewGreetingViewModel.setPlayPauseStatus();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordNewGreetingViewModel.recordingPlayPauseVisible
        flag 1 (0x2L): recordNewGreetingViewModel.recordNewGreetingSeekbarMax
        flag 2 (0x4L): recordNewGreetingViewModel.showProgress
        flag 3 (0x8L): recordNewGreetingViewModel.recordingRecordStopVisible
        flag 4 (0x10L): recordNewGreetingViewModel
        flag 5 (0x20L): recordNewGreetingViewModel.recordNewGreetingSeekbarPosition
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.showProgress.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.showProgress.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): recordNewGreetingViewModel.greetingType == GreetingType.Personal.value ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): recordNewGreetingViewModel.greetingType == GreetingType.Personal.value ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.recordingRecordStopVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.recordingRecordStopVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.recordingPlayPauseVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.recordingPlayPauseVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.showProgress.getValue()) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES
        flag 16 (0x10000L): androidx.databinding.ViewDataBinding.safeUnbox(recordNewGreetingViewModel.showProgress.getValue()) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES
    flag mapping end*/
}
