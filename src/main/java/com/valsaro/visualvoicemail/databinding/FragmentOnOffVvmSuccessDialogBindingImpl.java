/*
 * Binds SettingsViewModel to the success dialog through a dirty mask of seven bits. Bits 0x01 to
 * 0x10 stand for the five LiveData slots, 0x20 for a new view model and 0x40 for a full
 * invalidate. setSettingsViewModel and onFieldChange set bits and request a rebind.
 * executeBindings then reads and clears the mask and refreshes only the views whose mask overlaps
 * it. Each refresh also moves that slot's observer onto the view model's current LiveData.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valsaro.visualvoicemail.BR;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel;

/**
 * Binds SettingsViewModel's LiveData to R.layout.fragment_on_off_vvm_success_dialog: each text view shows its string id, each
 * bound button or layout is VISIBLE when its LiveData is true and GONE otherwise.
 */
@SuppressWarnings("unchecked")
public class FragmentOnOffVvmSuccessDialogBindingImpl extends FragmentOnOffVvmSuccessDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that are found by id and not by binding tag; here that is only the progress bar, at
     * bindings index 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.onOffVvmSuccessProgressBar, 6);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the mask with 0x40.
     */
    private long mDirtyFlags = -1L;

    public FragmentOnOffVvmSuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOnOffVvmSuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData observer slots, matching registrations 0 to 4 in
        // executeBindings.
        super(bindingComponent, root, 5
            , (Button) bindings[3], (ConstraintLayout) bindings[0], (ProgressBar) bindings[6]
            , (ConstraintLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[1]);
        this.onOffVvmSuccessLayout.setTag(null);
        this.onOffVvmSuccessTitle.setTag(null);
        this.onOffVvmSuccessText.setTag(null);
        this.onOffVvmSuccessButton.setTag(null);
        this.onOffVvmSuccessProgressLayout.setTag(null);
        this.onOffVvmSuccessProgressTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method that reads or writes the mask does so only under this lock.
        synchronized(this) {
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
        // Stores the view model without observing anything yet; its LiveData are registered on the
        // next executeBindings, because 0x20 matches all five masks.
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
                    // For example, slot 3 changing sets 0x08, which only the progress layout's
                    // mask 0x68 matches, so only that view is refreshed.
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change that arrives while the
            // views update sets new bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel settingsViewModel = mSettingsViewModel;
        // 0x61 is this slot's bit 0x01 plus 0x20 and 0x40: the title refreshes when its LiveData
        // fires, when the view model changes, or when everything is invalidated.
        if ((dirtyFlags & 0x61L) != 0) {
            LiveData<Integer> onOffVvmSuccessTitleLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmSuccessTitle() : null;
            // Moves slot 0's observer onto this LiveData, or drops it when the view model or the
            // LiveData is null.
            updateLiveDataRegistration(0, onOffVvmSuccessTitleLive);
            Integer onOffVvmSuccessTitleValue = onOffVvmSuccessTitleLive != null ? onOffVvmSuccessTitleLive.getValue() : null;
            // safeUnbox turns a null value into 0.
            this.onOffVvmSuccessTitle.setText(safeUnbox(onOffVvmSuccessTitleValue));
        }
        if ((dirtyFlags & 0x62L) != 0) {
            LiveData<Integer> onOffVvmSuccessTextLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmSuccessText() : null;
            updateLiveDataRegistration(1, onOffVvmSuccessTextLive);
            Integer onOffVvmSuccessTextValue = onOffVvmSuccessTextLive != null ? onOffVvmSuccessTextLive.getValue() : null;
            this.onOffVvmSuccessText.setText(safeUnbox(onOffVvmSuccessTextValue));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            LiveData<Boolean> onOffVvmSuccessButtonLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmSuccessButton() : null;
            updateLiveDataRegistration(2, onOffVvmSuccessButtonLive);
            Boolean onOffVvmSuccessButtonValue = onOffVvmSuccessButtonLive != null ? onOffVvmSuccessButtonLive.getValue() : null;
            // A null Boolean unboxes to false, so the button stays GONE until the LiveData holds
            // true.
            this.onOffVvmSuccessButton.setVisibility(safeUnbox(onOffVvmSuccessButtonValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            LiveData<Boolean> onOffVvmSuccessProgressLayoutLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmSuccessProgressLayout() : null;
            updateLiveDataRegistration(3, onOffVvmSuccessProgressLayoutLive);
            Boolean onOffVvmSuccessProgressLayoutValue = onOffVvmSuccessProgressLayoutLive != null ? onOffVvmSuccessProgressLayoutLive.getValue() : null;
            this.onOffVvmSuccessProgressLayout.setVisibility(safeUnbox(onOffVvmSuccessProgressLayoutValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            LiveData<Integer> onOffVvmSuccessProgressTitleLive = settingsViewModel != null ? settingsViewModel.getOnOffVvmSuccessProgressTitle() : null;
            updateLiveDataRegistration(4, onOffVvmSuccessProgressTitleLive);
            Integer onOffVvmSuccessProgressTitleValue = onOffVvmSuccessProgressTitleLive != null ? onOffVvmSuccessProgressTitleLive.getValue() : null;
            this.onOffVvmSuccessProgressTitle.setText(safeUnbox(onOffVvmSuccessProgressTitleValue));
        }
    }
}
