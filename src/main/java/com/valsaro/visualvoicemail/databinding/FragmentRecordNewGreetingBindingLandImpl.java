/*
 * Binds the landscape record-greeting layout to a RecordNewGreetingViewModel. It turns the model's
 * LiveData values into view visibility, seek bar range and progress, and routes play/pause clicks
 * back to the model. The viewmodel setter and onFieldChange only set bits in mDirtyFlags and
 * request a rebind; executeBindings later takes those bits, rereads only the affected values,
 * re-registers their observers and writes the results to the views. Bit 0x10 (viewmodel replaced)
 * and bit 0x40 (full invalidation) are part of every value's mask, so either one refreshes all
 * values, while bits 0x1 to 0x20 each refresh one value; the click listener is attached only under
 * 0x40.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.LiveData;

import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.api.model.GreetingType;
import com.valsaro.visualvoicemail.generated.callback.OnClickListener;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel;

/**
 * Also serves as the click target: the OnClickListener created in the constructor calls back into
 * _internalCallbackOnClick.
 */
public class FragmentRecordNewGreetingBindingLandImpl extends FragmentRecordNewGreetingBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // The layout includes no other binding layouts, so mapBindings gets no include table.
        sIncludes = null;

        // Maps each view id to its slot in the bindings array, slots 7 to 22; slots 0 to 6 hold
        // the root and the views located by their binding tag instead of an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recordGreetingAppBar, 7);
        sViewsWithIds.put(R.id.microphonePermissionAlertLayout, 8);
        sViewsWithIds.put(R.id.microphoneMagentaIcon, 9);
        sViewsWithIds.put(R.id.microphonePermissionRequestText, 10);
        sViewsWithIds.put(R.id.microphonePermissionSettingsText, 11);
        sViewsWithIds.put(R.id.recordingCountDesc, 12);
        sViewsWithIds.put(R.id.bottomView, 13);
        sViewsWithIds.put(R.id.payload_progressbar, 14);
        sViewsWithIds.put(R.id.imageTrash, 15);
        sViewsWithIds.put(R.id.chronometer, 16);
        sViewsWithIds.put(R.id.bottomBarrier, 17);
        sViewsWithIds.put(R.id.textRecording, 18);
        sViewsWithIds.put(R.id.mediaControls, 19);
        sViewsWithIds.put(R.id.audioRecordView, 20);
        sViewsWithIds.put(R.id.audioRecorderBackground, 21);
        sViewsWithIds.put(R.id.greetingVectorMaster, 22);
    }
    // listeners
    private final View.OnClickListener mCallback2;

    public FragmentRecordNewGreetingBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 23-slot array, one slot per indexed
        // view, which the private constructor then casts into the typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentRecordNewGreetingBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots; it must match the ids 0 to 5 used by
        // updateRegistration, updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
                , (ImageView) bindings[20]
                , (ImageView) bindings[21]
                , (Barrier) bindings[17]
                , (View) bindings[13]
                , (Button) bindings[2]
                , (Chronometer) bindings[16]
                , (SeekBar) bindings[5]
                , (VectorMasterView) bindings[22]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[19]
                , (ImageView) bindings[9]
                , (RelativeLayout) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (ProgressBar) bindings[14]
                , (AppBarToolbar) bindings[7]
                , (CoordinatorLayout) bindings[0]
                , (TextView) bindings[12]
                , (TextView) bindings[18]
                , (ConstraintLayout) bindings[1]
        );
        // Clears the tags mapBindings used to find these untagged-by-id views, so the tag values
        // do not remain on the views.
        this.changeGreetingName.setTag(null);
        this.greetingPlayAudioSeekbar.setTag(null);
        this.greetingsDetailsProgressBar.setTag(null);
        this.imagePlayPauseRecording.setTag(null);
        this.imageStartStopRecording.setTag(null);
        this.recordGreetingsCoordinatorRootView.setTag(null);
        this.vmGreetingsContentLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Replaces the all-ones initial flag value with 0x40, so the first executeBindings
        // attaches the click listener and computes every value from whatever viewmodel is set by
        // then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 alone is enough for a full refresh because every mask tested in executeBindings
            // includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view has not yet received a value that changed since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 16 is the variable id this binding uses for the viewmodel; the setter notifies the same
        // id, and any other id is rejected with false.
        if (16 == variableId) {
            setRecordNewGreetingViewModel((RecordNewGreetingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecordNewGreetingViewModel(RecordNewGreetingViewModel RecordNewGreetingViewModel) {
        // Registers the viewmodel in observable slot 4, so its own change notifications arrive in
        // onFieldChange case 4 and set bit 0x10 again.
        updateRegistration(4, RecordNewGreetingViewModel);
        this.mRecordNewGreetingViewModel = RecordNewGreetingViewModel;
        synchronized(this) {
            // Bit 0x10 makes the next pass reread every LiveData from the new model, since each
            // value mask contains it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observable slot maps to one dirty bit: slot 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8,
        // 4 to 0x10 and 5 to 0x20; an unknown slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRecordNewGreetingViewModelRecordingPlayPauseVisible((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarMax((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeRecordNewGreetingViewModelShowProgress((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeRecordNewGreetingViewModelRecordingRecordStopVisible((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeRecordNewGreetingViewModel((RecordNewGreetingViewModel) object, fieldId);
            case 5 :
                return onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarPosition((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordingPlayPauseVisible(LiveData<Boolean> recordNewGreetingViewModelRecordingPlayPauseVisible, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarMax(LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelShowProgress(LiveData<Boolean> recordNewGreetingViewModelShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordingRecordStopVisible(LiveData<Boolean> recordNewGreetingViewModelRecordingRecordStopVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModel(RecordNewGreetingViewModel RecordNewGreetingViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordNewGreetingViewModelRecordNewGreetingSeekbarPosition(LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarPosition, int fieldId) {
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
            // Copies and clears the flags under the lock, so a change that arrives while the views
            // are being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordNewGreetingViewModel recordNewGreetingViewModel = mRecordNewGreetingViewModel;
        // read GreetingType.Personal.getValue()
        String greetingTypePersonalValue = ((dirtyFlags & 0x50L) != 0) ? GreetingType.Personal.getValue() : null;
        // These defaults stay in place when a block below is skipped, which is harmless because
        // each view write further down tests the same mask as the block that computes its value.
        int recordNewGreetingViewModelGreetingTypePersonalViewVISIBLEViewINVISIBLE = 0;
        int recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGet = 0;
        LiveData<Boolean> recordNewGreetingViewModelRecordingPlayPauseVisible = null;
        Boolean recordNewGreetingViewModelRecordingPlayPauseVisibleGetValue = null;
        boolean recordNewGreetingViewModelShowProgressGetValueInt8 = false;
        LiveData<Boolean> recordNewGreetingViewModelShowProgress = null;
        boolean recordNewGreetingViewModelRecordingRecordStopVisibleValueInt = false;
        Boolean recordNewGreetingViewModelRecordingRecordStopVisibleGetValue = null;
        LiveData<Boolean> recordNewGreetingViewModelRecordingRecordStopVisible = null;
        LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarMax = null;
        Integer recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValue = null;
        Boolean recordNewGreetingViewModelShowProgressGetValue = null;
        int recordNewGreetingViewModelShowProgressGetValueViewVISIBLEViewGONE = 0;
        int recordNewGreetingViewModelRecordingRecordStopVisibleGetValueInt = 0;
        boolean recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueInt = false;
        boolean recordNewGreetingViewModelGreetingTypePersonal = false;
        int recordNewGreetingViewModelShowProgressGetValueImportantForAccessibility = 0;
        LiveData<Integer> recordNewGreetingViewModelRecordNewGreetingSeekbarPosition = null;
        Integer recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValue = null;
        int recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueViewVISIBLEViewGONE = 0;
        int recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGet = 0;

        // 0x7f covers bits 0x1 through 0x40; with none of them set, nothing is recomputed.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: if only recordingPlayPauseVisible posts a value, onFieldChange sets 0x1, so
            // 0x1 & 0x51 is nonzero and only this block and the play/pause visibility write run.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (recordNewGreetingViewModel != null) {
                        // read recordNewGreetingViewModel.recordingPlayPauseVisible
                        recordNewGreetingViewModelRecordingPlayPauseVisible = recordNewGreetingViewModel.getRecordingPlayPauseVisible();
                    }
                    // Re-registering on every pass moves the observer to the new model's LiveData;
                    // passing null when the model is null drops the observation on the old one.
                    updateLiveDataRegistration(0, recordNewGreetingViewModelRecordingPlayPauseVisible);


                    if (recordNewGreetingViewModelRecordingPlayPauseVisible != null) {
                        // read recordNewGreetingViewModel.recordingPlayPauseVisible.getValue()
                        recordNewGreetingViewModelRecordingPlayPauseVisibleGetValue = recordNewGreetingViewModelRecordingPlayPauseVisible.getValue();
                    }


                    // read ViewModelUtils.safeUnbox(recordNewGreetingViewModel.recordingPlayPauseVisible.getValue())
                    recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueInt = ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordingPlayPauseVisibleGetValue);
                // The branch bits OR-ed here go only into the local copy and record which side of
                // the condition was taken; they never reach mDirtyFlags.
                if((dirtyFlags & 0x51L) != 0) {
                    if(recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueInt) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read recordNewGreetingViewModelRecordingPlayPauseVisible.getValue() ? View.VISIBLE : View.GONE
                    recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueViewVISIBLEViewGONE = ((recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueInt) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x52L) != 0) {


                    if (recordNewGreetingViewModel != null) {
                        // read recordNewGreetingViewModel.recordNewGreetingSeekbarMax
                        recordNewGreetingViewModelRecordNewGreetingSeekbarMax = recordNewGreetingViewModel.getRecordNewGreetingSeekbarMax();
                    }
                    updateLiveDataRegistration(1, recordNewGreetingViewModelRecordNewGreetingSeekbarMax);


                    if (recordNewGreetingViewModelRecordNewGreetingSeekbarMax != null) {
                        // read recordNewGreetingViewModel.recordNewGreetingSeekbarMax.getValue()
                        recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValue = recordNewGreetingViewModelRecordNewGreetingSeekbarMax.getValue();
                    }


                    // read ViewModelUtils.safeUnbox(recordNewGreetingViewModel.recordNewGreetingSeekbarMax.getValue())
                    recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGet = ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGetValue);
            }
            if ((dirtyFlags & 0x54L) != 0) {


                    if (recordNewGreetingViewModel != null) {
                        // read recordNewGreetingViewModel.showProgress
                        recordNewGreetingViewModelShowProgress = recordNewGreetingViewModel.getShowProgress();
                    }
                    updateLiveDataRegistration(2, recordNewGreetingViewModelShowProgress);


                    if (recordNewGreetingViewModelShowProgress != null) {
                        // read recordNewGreetingViewModel.showProgress.getValue()
                        recordNewGreetingViewModelShowProgressGetValue = recordNewGreetingViewModelShowProgress.getValue();
                    }


                    // read ViewModelUtils.safeUnbox(recordNewGreetingViewModel.showProgress.getValue())
                    recordNewGreetingViewModelShowProgressGetValueInt8 = ViewDataBinding.safeUnbox(recordNewGreetingViewModelShowProgressGetValue);
                if((dirtyFlags & 0x54L) != 0) {
                    if(recordNewGreetingViewModelShowProgressGetValueInt8) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read recordNewGreetingViewModelShowProgress.getValue() ? View.VISIBLE : View.GONE
                    recordNewGreetingViewModelShowProgressGetValueViewVISIBLEViewGONE = ((recordNewGreetingViewModelShowProgressGetValueInt8) ? (View.VISIBLE) : (View.GONE));


                    // read recordNewGreetingViewModelShowProgress.getValue() ? 4 : 1
                    recordNewGreetingViewModelShowProgressGetValueImportantForAccessibility = ((recordNewGreetingViewModelShowProgressGetValueInt8) ? (4) : (1));
            }
            // The greeting type is read without a LiveData registration, so it is recomputed only
            // when the model is replaced (0x10) or everything is invalidated (0x40).
            if ((dirtyFlags & 0x50L) != 0) {


                    // read recordNewGreetingViewModel.greetingType == GreetingType.Personal.getValue()
                    recordNewGreetingViewModelGreetingTypePersonal = greetingTypePersonalValue != null ? greetingTypePersonalValue.equals(recordNewGreetingViewModel != null ? recordNewGreetingViewModel.getGreetingType() : null) : (recordNewGreetingViewModel != null ? recordNewGreetingViewModel.getGreetingType() : null) == null;
                if((dirtyFlags & 0x50L) != 0) {
                    if(recordNewGreetingViewModelGreetingTypePersonal) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read recordNewGreetingViewModelGreetingTypePersonal ? View.VISIBLE : View.INVISIBLE
                    recordNewGreetingViewModelGreetingTypePersonalViewVISIBLEViewINVISIBLE = ((recordNewGreetingViewModelGreetingTypePersonal) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x58L) != 0) {


                    if (recordNewGreetingViewModel != null) {
                        // read recordNewGreetingViewModel.recordingRecordStopVisible
                        recordNewGreetingViewModelRecordingRecordStopVisible = recordNewGreetingViewModel.getRecordingRecordStopVisible();
                    }
                    updateLiveDataRegistration(3, recordNewGreetingViewModelRecordingRecordStopVisible);


                    if (recordNewGreetingViewModelRecordingRecordStopVisible != null) {
                        // read recordNewGreetingViewModel.recordingRecordStopVisible.getValue()
                        recordNewGreetingViewModelRecordingRecordStopVisibleGetValue = recordNewGreetingViewModelRecordingRecordStopVisible.getValue();
                    }


                    // read ViewModelUtils.safeUnbox(recordNewGreetingViewModel.recordingRecordStopVisible.getValue())
                    recordNewGreetingViewModelRecordingRecordStopVisibleValueInt = ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordingRecordStopVisibleGetValue);
                if((dirtyFlags & 0x58L) != 0) {
                    if(recordNewGreetingViewModelRecordingRecordStopVisibleValueInt) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read recordNewGreetingViewModelRecordingRecordStopVisible.getValue() ? View.VISIBLE : View.GONE
                    recordNewGreetingViewModelRecordingRecordStopVisibleGetValueInt = ((recordNewGreetingViewModelRecordingRecordStopVisibleValueInt) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x70 is bit 0x20 plus 0x10 and 0x40; a change to the seek bar position alone
            // leaves the maximum untouched, since 0x20 & 0x52 is zero.
            if ((dirtyFlags & 0x70L) != 0) {


                    if (recordNewGreetingViewModel != null) {
                        // read recordNewGreetingViewModel.recordNewGreetingSeekbarPosition
                        recordNewGreetingViewModelRecordNewGreetingSeekbarPosition = recordNewGreetingViewModel.getRecordNewGreetingSeekbarPosition();
                    }
                    updateLiveDataRegistration(5, recordNewGreetingViewModelRecordNewGreetingSeekbarPosition);


                    if (recordNewGreetingViewModelRecordNewGreetingSeekbarPosition != null) {
                        // read recordNewGreetingViewModel.recordNewGreetingSeekbarPosition.getValue()
                        recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValue = recordNewGreetingViewModelRecordNewGreetingSeekbarPosition.getValue();
                    }


                    // read ViewModelUtils.safeUnbox(recordNewGreetingViewModel.recordNewGreetingSeekbarPosition.getValue())
                    recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGet = ViewDataBinding.safeUnbox(recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGetValue);
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.changeGreetingName.setVisibility(recordNewGreetingViewModelGreetingTypePersonalViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // The maximum is set before the progress below, so a new progress value is applied
            // against the current range.
            this.greetingPlayAudioSeekbar.setMax(recordNewGreetingViewModelRecordNewGreetingSeekbarMaxGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Goes through SeekBarBindingAdapter rather than setting progress directly.
            SeekBarBindingAdapter.setProgress(this.greetingPlayAudioSeekbar, recordNewGreetingViewModelRecordNewGreetingSeekbarPositionGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.greetingsDetailsProgressBar.setVisibility(recordNewGreetingViewModelShowProgressGetValueViewVISIBLEViewGONE);
            // setImportantForAccessibility exists only from API 16, so older builds still get the
            // progress bar visibility but skip this call.
            if (ViewDataBinding.getBuildSdkInt() >= 16) {
                this.vmGreetingsContentLayout.setImportantForAccessibility(recordNewGreetingViewModelShowProgressGetValueImportantForAccessibility);
            }
        }
        // The listener never changes, so it is attached only on a full invalidation, not each time
        // the model is replaced.
        if ((dirtyFlags & 0x40L) != 0) {

            this.imagePlayPauseRecording.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.imagePlayPauseRecording.setVisibility(recordNewGreetingViewModelRecordingPlayPauseVisibleGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.imageStartStopRecording.setVisibility(recordNewGreetingViewModelRecordingRecordStopVisibleGetValueInt);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        RecordNewGreetingViewModel recordNewGreetingViewModel = mRecordNewGreetingViewModel;
        // recordNewGreetingViewModel != null
        boolean recordNewGreetingViewModelJavaLangObjectNull = false;



        // The model is read into a local once; a click before any model is set, or after it is set
        // to null, does nothing. The sourceId is not checked because this binding creates only one
        // callback.
        recordNewGreetingViewModelJavaLangObjectNull = (recordNewGreetingViewModel) != (null);
        if (recordNewGreetingViewModelJavaLangObjectNull) {


            recordNewGreetingViewModel.setPlayPauseStatus();
        }
    }
}
