/*
 * Concrete binding for the email settings layout: it gathers the root and nine child views into a
 * ten-slot array and hands them to the superclass's fields. It keeps a dirty-bit mask with the
 * usual rebind cycle. Setting the viewmodel only stores the reference, and executeBindings only
 * clears the mask, so no view is written from this class.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.visualvoicemail.R;

public class FragmentEmailSettingsBindingImpl extends FragmentEmailSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every child view is found by id into slots 1 to 9, and slot 0 is the root layout, so only
     * the root carries a binding tag to clear.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emailSettingsAppBar, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.emailSettingsInputText, 3);
        sViewsWithIds.put(R.id.emailInputOneLabel, 4);
        sViewsWithIds.put(R.id.emailInputOne, 5);
        sViewsWithIds.put(R.id.emailInputOneText, 6);
        sViewsWithIds.put(R.id.emailInputTwoLabel, 7);
        sViewsWithIds.put(R.id.emailInputTwo, 8);
        sViewsWithIds.put(R.id.emailInputTwoText, 9);
    }


    public FragmentEmailSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array, one slot per view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentEmailSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observable slot 0 that onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            );
        this.emailSettingsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; because executeBindings writes nothing, the rebind
                // it requests only clears the mask.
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
        // Only variableId 5 is accepted; any other id returns false.
        if (5 == variableId) {
            setEmailSettingsViewModel((com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only: it registers no observer, sets no dirty bit and requests no
     * rebind.
     */
    public void setEmailSettingsViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel EmailSettingsViewModel) {
        this.mEmailSettingsViewModel = EmailSettingsViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmailSettingsViewModel((com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmailSettingsViewModel(com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel EmailSettingsViewModel, int fieldId) {
        // Field id 0 marks 0x1 and returns true, which makes the base class request a rebind;
        // other property ids are ignored.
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
        // Zeroes every bit under the lock, so hasPendingBindings reports false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emailSettingsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
