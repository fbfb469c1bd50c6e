/*
 * Fills the setup main binding from the 17 views found in the root and keeps track of a single
 * observable slot for the SetupViewModel. Views are located by id through sViewsWithIds, and slot
 * 0 is the root layout. The view model setter only stores the reference. executeBindings applies
 * no model values to views, so the views keep what the layout and the fragment code give them.
 * Dirty flags are still kept so that hasPendingBindings reports an invalidation until the next
 * executeBindings.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentSetupMainBindingImpl extends FragmentSetupMainBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts with their own bindings, so none are listed.
        sIncludes = null;
        // Assigns each id to its slot in the 17-entry bindings array; slot 0 is the root, which
        // has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setupLayoutChild2, 1);
        sViewsWithIds.put(R.id.setupBackground, 2);
        sViewsWithIds.put(R.id.setupLayoutChild1, 3);
        sViewsWithIds.put(R.id.setupTitleLayout, 4);
        sViewsWithIds.put(R.id.setupTitle1, 5);
        sViewsWithIds.put(R.id.setupTitle2, 6);
        sViewsWithIds.put(R.id.setupSubtitle, 7);
        sViewsWithIds.put(R.id.setupDesc, 8);
        sViewsWithIds.put(R.id.setupSubDesc, 9);
        sViewsWithIds.put(R.id.setupPermissionText, 10);
        sViewsWithIds.put(R.id.setupButton, 11);
        sViewsWithIds.put(R.id.setupSemiGrayLayout, 12);
        sViewsWithIds.put(R.id.setupActivatingLayout, 13);
        sViewsWithIds.put(R.id.setupActivatingProgressBar, 14);
        sViewsWithIds.put(R.id.setupActivatingText, 15);
        sViewsWithIds.put(R.id.setupLoadingLayout, 16);
    }


    public FragmentSetupMainBindingImpl(DataBindingComponent bindingComponent, View root)  {
        // Slot count 17 covers the root at 0 plus the 16 ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSetupMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)  {
        // One local observable slot, id 0, reserved for the view model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[3]
            , (bindings[1] != null) ? com.valsaro.visualvoicemail.databinding.FragmentVbcCustomContactPermissionBinding.bind((View) bindings[1]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) null
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // Clearing the root's tag keeps the binding tag from staying on the view after the views
        // are mapped.
        this.setupLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; requestRebind then schedules executeBindings,
                // which clears it.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 18 is the setup view model variable; other ids return false.
        if (18 == variableId) {
            setSetupViewModel((com.valsaro.visualvoicemail.viewmodel.SetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetupViewModel(com.valsaro.visualvoicemail.viewmodel.SetupViewModel SetupViewModel) {
        // Only the reference is stored: no dirty bit is set, no property change is sent and no
        // rebind is requested.
        this.mSetupViewModel = SetupViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSetupViewModel((com.valsaro.visualvoicemail.viewmodel.SetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetupViewModel(com.valsaro.visualvoicemail.viewmodel.SetupViewModel SetupViewModel, int fieldId) {
        // A change with fieldId 0 on the observed model sets bit 0x1 and reports that the binding
        // is dirty.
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
            // Clears every pending bit under the lock, so hasPendingBindings returns false until
            // the next change or invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
