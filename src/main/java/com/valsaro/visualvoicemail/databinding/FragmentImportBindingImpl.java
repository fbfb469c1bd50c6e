/*
 * Shows progressLayout while the ImportViewModel's isImportInProgress LiveData holds true, and
 * hides it otherwise. This is the only data-driven effect in the layout. The constructor locates
 * every view once and hands them to the FragmentImportBinding base. After that, changes arrive
 * through two routes: setImportViewModel, or the LiveData observer registered in slot 0. Each
 * change sets a bit in mDirtyFlags under a lock and asks for a rebind, and executeBindings later
 * takes and clears those bits and recomputes the visibility. The bits act as a contract between
 * the methods: 0x1 is the LiveData value, 0x2 is the model, and 0x4 is a full refresh.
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

public class FragmentImportBindingImpl extends FragmentImportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view ID its index in the 15-entry array built by mapBindings. Indexes 0 and 1 are
     * not listed here, yet the constructor reads them as the root CoordinatorLayout and the
     * progress RelativeLayout.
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

    /**
     * The count of 15 has to cover the highest index read, which is 14 for importButton. A smaller
     * count would make the reads of bindings[14] fail.
     */
    public FragmentImportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast assumes the view at that index has the stated type; any other widget there throws
     * ClassCastException. The 1 passed to the base is the number of observed slots, matching the
     * single LiveData registered at index 0.
     */
    private FragmentImportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The two views that are not listed by ID get their tags reset to null once they are held
        // in fields.
        this.importCoordinatorLayout.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        // Must run after every view field is assigned, because the rebind it schedules reads
        // progressLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing replaces every earlier bit, including the all-ones initial
        // value, with 0x4. That bit alone passes the 0x7 mask in executeBindings and forces the
        // full computation.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including bits that only executeBindings would
            // clear.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // ID 10 is the only variable this layout accepts. Any other ID leaves the binding
        // untouched and returns false. A non-ImportViewModel value for ID 10 fails the cast, and
        // null is accepted and hides the progress layout on the next pass.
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
        // The model is stored before the bit is set, so the pass triggered below reads the new
        // model. The old model's LiveData stays observed until executeBindings re-registers slot
        // 0.
        this.mImportViewModel = ImportViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isImportInProgress LiveData registered in executeBindings. Every
        // other slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeImportViewModelIsImportInProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImportViewModelIsImportInProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ImportViewModelIsImportInProgress, int fieldId) {
        // A LiveData emission reports field ID 0, meaning the whole value changed. Returning true
        // lets a rebind follow, while any other ID sets nothing.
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
            // Flags are copied and zeroed together under the lock. A change arriving while views
            // update therefore sets fresh bits and triggers another pass instead of being lost.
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
                // Registration runs even when the LiveData is null, which drops the observer from
                // any earlier LiveData. Otherwise it moves observation to whatever the current
                // model returns, so its later emissions reach onFieldChange.
                updateLiveDataRegistration(0, importViewModelIsImportInProgress);


                // safeUnbox turns a missing model, a null LiveData or a LiveData with no value yet
                // into false, so each of these hides the layout. Only a held true shows it.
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
        // This uses the same mask as the computing block, so the visibility value is always set
        // before use. Example: setImportViewModel sets 0x2, and 0x2 & 0x7 = 2, so a model holding
        // true makes the layout VISIBLE. A later false emission sets 0x1, and the next pass makes
        // it GONE.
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
