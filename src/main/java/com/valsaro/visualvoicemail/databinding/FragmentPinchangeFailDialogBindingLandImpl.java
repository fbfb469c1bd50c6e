/*
 * Second concrete binding for the same dialog, used with a layout variant whose root is a
 * NestedScrollView that wraps aboutLayout. It resolves the same six views as the base class, plus
 * the scroll view root, which it holds privately. Apart from those indexes it behaves like the
 * other Impl: it stores the model without binding any expression, and executeBindings only clears
 * the pending flags.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentPinchangeFailDialogBindingLandImpl extends FragmentPinchangeFailDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Here aboutLayout has an id entry at index 1, and the other views shift up by one; index
        // 0 is the scroll view root.
        sViewsWithIds.put(R.id.aboutLayout, 1);
        sViewsWithIds.put(R.id.imagePinChangeFailDialog, 2);
        sViewsWithIds.put(R.id.pinChangeFailHeader, 3);
        sViewsWithIds.put(R.id.pinChangeFailSummary, 4);
        sViewsWithIds.put(R.id.dialButton, 5);
        sViewsWithIds.put(R.id.dismissButton, 6);
    }
    /**
     * The root scroll view at index 0; the base class has no field for it, so it is kept here only
     * so that its tag can be cleared.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentPinchangeFailDialogBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each index from 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPinchangeFailDialogBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable local field, slot 0, which onFieldChange treats as the view model; views
        // are passed in the base constructor's order, not by index.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's layout tag before tagging it with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate; any nonzero value means a pass is pending.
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
        // 4 is the variable id for changepinViewModel, the same as in the other Impl, so either
        // layout variant accepts the model.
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
        // Stores the reference only; no expression in this variant reads the model either.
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
        // Only fieldId 0 sets flag 0x1; any other field id returns false and causes no rebind.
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
            // Nothing is bound to the model, so a rebind only resets the flags to zero.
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
