/*
 * Drives the visibility of the progress bar on the translate screen from the isLoading LiveData of
 * a TranslateViewModel. Views are gathered once into seven slots and given to the parent class.
 * The setter and the change callbacks only set bits and request a rebind. executeBindings then
 * takes and clears the bits under the lock and writes the visibility. Unlike the
 * transcript-language binding, the LiveData uses observer slot 0 with bit 0x1, and the model uses
 * slot 1 with bit 0x2.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentTranslateBindingImpl extends FragmentTranslateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 6 are found by view ID. Slot 0, the root, and slot 1, the progress bar, are
        // found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.translateLayout, 2);
        sViewsWithIds.put(R.id.topbarTranslate, 3);
        sViewsWithIds.put(R.id.headerLayout, 4);
        sViewsWithIds.put(R.id.headerText, 5);
        sViewsWithIds.put(R.id.languageListRecyclerView, 6);
    }

    public FragmentTranslateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy once and returns a 7-entry array. The private
        // constructor casts each entry in the order the parent constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTranslateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two observed local fields are the isLoading LiveData in slot 0 and the view model in
        // slot 1.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ProgressBar) bindings[1]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Removes the lookup tags from the two tagged views and then ties the root to this binding
        // through setRootTag.
        this.loadPersonalGreetingProgressBar.setTag(null);
        this.translateLanguageLayout.setTag(null);
        setRootTag(root);
        // Ensures a first binding pass, so the bar is set to INVISIBLE even when no model is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with only bit 2. That is enough, since bit 2 is inside the
                // 0x7 mask that triggers the full recomputation.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The check is made under the lock that writers also
            // hold.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 21 is handled here; anything else returns false with no side effects. A
        // value of another type fails the cast with ClassCastException.
        if (21 == variableId) {
            setTranslateViewModel((com.valsaro.visualvoicemail.viewmodel.TranslateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTranslateViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.TranslateViewModel TranslateViewModel) {
        // Slot 1 now observes the new model; a null model leaves slot 1 observing nothing.
        updateRegistration(1, TranslateViewModel);
        this.mTranslateViewModel = TranslateViewModel;
        synchronized(this) {
            // Bit 1 (0x2) marks the model as changed, so the next pass asks it for isLoading
            // again.
            mDirtyFlags |= 0x2L;
        }
        // Listeners hear about variable 21 first; the view itself is only updated when the
        // scheduled rebind runs.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch follows the slot order set up in this class: 0 is the LiveData and 1 is the
        // model. Swapping the registration indices would send changes to the wrong handler.
        switch (localFieldId) {
            case 0 :
                return onChangeTranslateViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTranslateViewModel((com.valsaro.visualvoicemail.viewmodel.TranslateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTranslateViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> TranslateViewModelIsLoading, int fieldId) {
        // A LiveData change always arrives as field ID 0 and sets bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeTranslateViewModel(com.valsaro.visualvoicemail.viewmodel.TranslateViewModel TranslateViewModel, int fieldId) {
        // Only a whole-model change (field ID 0) sets bit 1; notifications about single properties
        // return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and clearing them in one locked step keeps changes that arrive
            // mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaro.visualvoicemail.viewmodel.TranslateViewModel translateViewModel = mTranslateViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> translateViewModelIsLoading = null;
        int translateViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTranslateViewModelIsLoadingGetValue = false;
        java.lang.Boolean translateViewModelIsLoadingGetValue = null;

        // Bits 0 to 2 together cover every input to the one visibility expression, so any of them
        // causes a full re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (translateViewModel != null) {
                    // read translateViewModel.isLoading()
                    translateViewModelIsLoading = translateViewModel.isLoading();
                }
                // Runs on every pass so the slot-0 observer always watches the LiveData that the
                // current model returns, or nothing when the model is null.
                updateLiveDataRegistration(0, translateViewModelIsLoading);


                if (translateViewModelIsLoading != null) {
                    // read translateViewModel.isLoading().getValue()
                    translateViewModelIsLoadingGetValue = translateViewModelIsLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(translateViewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxTranslateViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(translateViewModelIsLoadingGetValue);


                    // The branch chosen is noted in the local flag copy: bit 4 when true and bit 3
                    // when false.
                    if((dirtyFlags & 0x7L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTranslateViewModelIsLoadingGetValue) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(translateViewModel.isLoading().getValue()) ? View.VISIBLE : View.INVISIBLE
                    translateViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxTranslateViewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, isLoading set to true shows the bar with View.VISIBLE. False or null
            // gives View.INVISIBLE, which keeps the bar's layout space.
            this.loadPersonalGreetingProgressBar.setVisibility(translateViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translateViewModel.isLoading()
        flag 1 (0x2L): translateViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): translateViewModel.isLoading().getValue() ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): translateViewModel.isLoading().getValue() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
