/*
 * Concrete binding for the pin change failure dialog layout whose root is aboutLayout, a
 * ConstraintLayout. It resolves the image, the header, the summary and the two buttons by id, and
 * it keeps the change pin model reference without any expression reading it. Because of that, the
 * dirty flags only track whether a pass is pending, and executeBindings simply resets them.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentPinchangeFailDialogBindingImpl extends FragmentPinchangeFailDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to binding indexes 1 to 5; index 0, the root aboutLayout, has no entry and is
        // the view whose tag the constructor clears.
        sViewsWithIds.put(R.id.imagePinChangeFailDialog, 1);
        sViewsWithIds.put(R.id.pinChangeFailHeader, 2);
        sViewsWithIds.put(R.id.pinChangeFailSummary, 3);
        sViewsWithIds.put(R.id.dialButton, 4);
        sViewsWithIds.put(R.id.dismissButton, 5);
    }

    public FragmentPinchangeFailDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one slot for each index from 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPinchangeFailDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable local field, slot 0, which onFieldChange treats as the view model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the layout tag on the root, then tags the root with this binding so that bind can
        // find it later.
        this.aboutLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit set here; any nonzero value keeps hasPendingBindings true
                // until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is this layout's variable id for changepinViewModel; any other id returns false.
        if (4 == variableId) {
            setChangepinViewModel((com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChangepinViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangepinViewModel) {
        // Stores the reference only; since no view reads the model, there is nothing to refresh.
        this.mChangepinViewModel = ChangepinViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChangepinViewModel((com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChangepinViewModel(com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangepinViewModel, int fieldId) {
        // Only fieldId 0, a change of the whole model, sets flag 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expression reads the model, so a rebind only resets the pending flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changepinViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
