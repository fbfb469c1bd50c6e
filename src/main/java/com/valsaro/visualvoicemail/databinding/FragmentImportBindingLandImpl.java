/*
 * Ties the visibility of progressLayout to the boolean held by an ImportViewModel's
 * isImportInProgress LiveData: VISIBLE for true, GONE for false or no value. The constructor maps
 * the layout's views once and passes them to FragmentImportBinding. Updates come from two sources,
 * swapping the model through setImportViewModel or an emission from the observed LiveData. Each
 * source records a dirty bit under a lock and requests a rebind. executeBindings then drains the
 * bits, re-registers the observer on the current model's LiveData and applies the visibility. Bit
 * 0x1 marks a LiveData change, 0x2 a new model and 0x4 a full refresh.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.ImportViewModel;

public class FragmentImportBindingLandImpl extends FragmentImportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs view IDs with their positions in the bindings array that mapBindings fills. Positions
     * 0 and 1 have no entry, although the constructor still casts them to the root
     * CoordinatorLayout and to progressLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.importLayout, 2);
        sViewsWithIds.put(R.id.importHeaderLayout, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.importContentLayout, 5);
        sViewsWithIds.put(R.id.importContent, 6);
        sViewsWithIds.put(R.id.importLabel, 7);
        sViewsWithIds.put(R.id.importFolder, 8);
        sViewsWithIds.put(R.id.importText, 9);
        sViewsWithIds.put(R.id.importIcon, 10);
        sViewsWithIds.put(R.id.importBarrier, 11);
        sViewsWithIds.put(R.id.importProgressBar, 12);
        sViewsWithIds.put(R.id.importProgressText, 13);
        sViewsWithIds.put(R.id.importButton, 14);
    }

    public FragmentImportBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length and must exceed the largest index read, 14 (importButton).
        // Otherwise the read of that index fails.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * The casts fix the widget type expected at each array position; a layout with a different
     * view there throws ClassCastException. The third argument, 1, is the count of observed slots,
     * and only slot 0 is ever registered.
     */
    private FragmentImportBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            );
        // The two views without an ID entry have their tags reset to null after being stored in
        // fields.
        this.importCoordinatorLayout.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        // Placed last so the rebind it requests runs against fully assigned view fields, including
        // progressLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The plain assignment drops any bits already set, including the all-ones starting
                // value, and leaves only 0x4. That bit satisfies the 0x7 check in executeBindings,
                // so the visibility is recomputed from scratch.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still owed, whichever bit caused it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ID 10 is recognised, and it is routed to setImportViewModel. Other IDs return false
        // and change nothing. For ID 10, null is allowed and leads to a hidden layout, while an
        // object of another class throws ClassCastException.
        boolean variableSet = true;
        if (10 == variableId) {
            setImportViewModel((ImportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImportViewModel(@Nullable ImportViewModel ImportViewModel) {
        // Assigned before the dirty bit so the requested pass sees the new model. Observation of
        // the previous model's LiveData continues until executeBindings replaces slot 0.
        this.mImportViewModel = ImportViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property 10 is reported to binding listeners as changed, separately from the rebind
        // request.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the sole observed field, holding isImportInProgress. Any other slot is ignored
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeImportViewModelIsImportInProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImportViewModelIsImportInProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ImportViewModelIsImportInProgress, int fieldId) {
        // LiveData changes arrive with field ID 0. Only then is 0x1 set and true returned, which
        // lets a rebind follow.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means bits set during the view update survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxLifecycleLiveDataGetValueImportViewModelIsImportInProgressViewVISIBLEViewGONE = false;
        int importViewModelIsImportInProgressViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> importViewModelIsImportInProgress = null;
        java.lang.Boolean importViewModelIsImportInProgressGetValue = null;
        com.valsaro.visualvoicemail.viewmodel.ImportViewModel importViewModel = mImportViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (importViewModel != null) {
                    // read importViewModel.isImportInProgress()
                    importViewModelIsImportInProgress = importViewModel.isImportInProgress();
                }
                // Runs on every pass, even with a null LiveData, which unregisters the previous
                // one. This keeps the single observer on whatever LiveData the current model
                // supplies.
                updateLiveDataRegistration(0, importViewModelIsImportInProgress);


                // A null model, a null LiveData and a LiveData that has not yet received a value
                // all leave the Boolean null. safeUnbox reads that as false.
                if (importViewModelIsImportInProgress != null) {
                    // read importViewModel.isImportInProgress().getValue()
                    importViewModelIsImportInProgressGetValue = importViewModelIsImportInProgress.getValue();
                }


                // read androidx.lifecycle.LiveData<java.lang.Boolean>.getValue()
                androidxLifecycleLiveDataGetValueImportViewModelIsImportInProgressViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(importViewModelIsImportInProgressGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxLifecycleLiveDataGetValueImportViewModelIsImportInProgressViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.lifecycle.LiveData<java.lang.Boolean>.getValue() ? View.VISIBLE : View.GONE
                importViewModelIsImportInProgressViewVISIBLEViewGONE = androidxLifecycleLiveDataGetValueImportViewModelIsImportInProgressViewVISIBLEViewGONE ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same condition as the block above, so the visibility int is always computed before it is
        // applied. Example: a LiveData emission of true sets 0x1, 0x1 & 0x7 = 1, and the layout
        // becomes VISIBLE. A model of null sets 0x2 and yields GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressLayout.setVisibility(importViewModelIsImportInProgressViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): importViewModel.isImportInProgress()
        flag 1 (0x2L): importViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): importViewModel.isImportInProgress() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): importViewModel.isImportInProgress() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
