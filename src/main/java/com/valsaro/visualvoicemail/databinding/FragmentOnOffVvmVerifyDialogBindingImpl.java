/*
 * Turns SettingsViewModel LiveData into view state for the verify dialog. Each of the five
 * LiveData values owns one observer slot and one dirty bit (bits 0 to 4), while bit 0x20 marks a
 * new view model and bit 0x40 a full invalidation. Setters and LiveData callbacks only set bits
 * and request a rebind. executeBindings later takes the bits under the lock, clears them, and
 * refreshes each view whose own bit, 0x20 or 0x40 is set. mapBindings collects the views once into
 * a seven-slot array, and its indices fix which view each constructor argument receives.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valsaro.visualvoicemail.BR;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel;

/**
 * Binds SettingsViewModel's LiveData to R.layout.fragment_on_off_vvm_verify_dialog: each text view shows its string id, each
 * bound button or layout is VISIBLE when its LiveData is true and GONE otherwise.
 */
@SuppressWarnings("unchecked")
public class FragmentOnOffVvmVerifyDialogBindingImpl extends FragmentOnOffVvmVerifyDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with binding expressions are found through their layout tags; only the cancel button,
     * which has none, is looked up by id and put in slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.onOffVvmCancelVerifyButton, 6);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public FragmentOnOffVvmVerifyDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOnOffVvmVerifyDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five slots, one per LiveData read in executeBindings, matching the bounds checked in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (Button) bindings[6], (Button) bindings[5], (Button) bindings[4], (ConstraintLayout) bindings[0]
            , (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.onOffVvmVerifyLayout.setTag(null);
        this.onOffVvmVerifyTitle.setTag(null);
        this.onOffVvmVerifyText1.setTag(null);
        this.onOffVvmVerifyText2.setTag(null);
        this.onOffVvmOnVerifyButton.setTag(null);
        this.onOffVvmOffVerifyButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags rather than OR-ing into them is enough, because every mask
                // in executeBindings includes 0x40 and so all five views rebind.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        if (BR.settingsViewModel == variableId) {
            setSettingsViewModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSettingsViewModel(SettingsViewModel SettingsViewModel) {
        // The field is written before the flag so the next executeBindings reads the new model;
        // bit 0x20 is in every mask, so all views rebind and re-register their LiveData.
        this.mSettingsViewModel = SettingsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.settingsViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot i holds the i-th LiveData read in executeBindings; field id 0 is a value change.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 5) {
            synchronized(this) {
                    // For example, localFieldId 2 sets 0x4, which only the text2 mask 0x64
                    // contains, so only that view refreshes.
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together means a change that arrives during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel settingsViewModel = mSettingsViewModel;
        // 0x61 combines invalidate-all 0x40, new view model 0x20 and the title slot 0x01.
        if ((dirtyFlags & 0x61L) != 0) {
            LiveData<Integer> onOffVvmVerifyTitleLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmVerifyTitle() : null;
            // Moves slot 0's observer to the current LiveData and drops the old one; a null model
            // leaves the slot unobserved.
            updateLiveDataRegistration(0, onOffVvmVerifyTitleLive);
            Integer onOffVvmVerifyTitleValue = onOffVvmVerifyTitleLive != null ? onOffVvmVerifyTitleLive.getValue() : null;
            // A missing value unboxes to 0, and setText(int) treats the number as a string
            // resource id.
            this.onOffVvmVerifyTitle.setText(safeUnbox(onOffVvmVerifyTitleValue));
        }
        if ((dirtyFlags & 0x62L) != 0) {
            LiveData<Integer> onOffVvmVerifyText1Live = settingsViewModel != null ? settingsViewModel.getOnOffVvmVerifyText1() : null;
            updateLiveDataRegistration(1, onOffVvmVerifyText1Live);
            Integer onOffVvmVerifyText1Value = onOffVvmVerifyText1Live != null ? onOffVvmVerifyText1Live.getValue() : null;
            this.onOffVvmVerifyText1.setText(safeUnbox(onOffVvmVerifyText1Value));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            LiveData<Integer> onOffVvmVerifyText2Live = settingsViewModel != null ? settingsViewModel.getOnOffVvmVerifyText2() : null;
            updateLiveDataRegistration(2, onOffVvmVerifyText2Live);
            Integer onOffVvmVerifyText2Value = onOffVvmVerifyText2Live != null ? onOffVvmVerifyText2Live.getValue() : null;
            this.onOffVvmVerifyText2.setText(safeUnbox(onOffVvmVerifyText2Value));
        }
        if ((dirtyFlags & 0x68L) != 0) {
            LiveData<Boolean> onOffVvmOnVerifyButtonLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmVerifyOnButton() : null;
            updateLiveDataRegistration(3, onOffVvmOnVerifyButtonLive);
            Boolean onOffVvmOnVerifyButtonValue = onOffVvmOnVerifyButtonLive != null ? onOffVvmOnVerifyButtonLive.getValue() : null;
            // A null Boolean unboxes to false, so the button stays GONE until the LiveData holds
            // true.
            this.onOffVvmOnVerifyButton.setVisibility(safeUnbox(onOffVvmOnVerifyButtonValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            LiveData<Boolean> onOffVvmOffVerifyButtonLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmVerifyOffButton() : null;
            updateLiveDataRegistration(4, onOffVvmOffVerifyButtonLive);
            Boolean onOffVvmOffVerifyButtonValue = onOffVvmOffVerifyButtonLive != null ? onOffVvmOffVerifyButtonLive.getValue() : null;
            this.onOffVvmOffVerifyButton.setVisibility(safeUnbox(onOffVvmOffVerifyButtonValue) ? View.VISIBLE : View.GONE);
        }
    }
}
