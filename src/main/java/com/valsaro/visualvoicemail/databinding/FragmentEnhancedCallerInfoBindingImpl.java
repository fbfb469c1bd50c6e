/*
 * Implements the enhanced caller info binding by recording what changed as bits in mDirtyFlags and
 * applying only the affected view updates when a rebind runs. Changes arrive in three ways:
 * through setEnhancedCallerInfoViewModel, through onFieldChange when the registered view model or
 * its networkState LiveData reports a change, or through invalidateAll. Each of these sets bits
 * and requests a rebind, and executeBindings later reads and clears the bits under the same lock.
 * The switch's checked state is two way: the view model value is written into the switch, and user
 * toggles flow back through the inverse listener.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.valsaro.visualvoicemail.R;

public class FragmentEnhancedCallerInfoBindingImpl extends FragmentEnhancedCallerInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the array that mapBindings fills. Slot 0 (the root) and
        // slot 1 (the switch) are absent here; they are located by binding tags, which the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.enhancedCallerInfoLayout, 2);
        sViewsWithIds.put(R.id.headerLayout, 3);
        sViewsWithIds.put(R.id.eciSwitchGroup, 4);
        sViewsWithIds.put(R.id.enhancedCallerInfoSwitchDescription, 5);
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.eciEnableProgressBar, 7);
    }
    // listeners
    private InverseBindingListener enhancedCallerInfoSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the switch state back into the view model
            boolean inverseEnhancedCallerInfoSwitchandroidCheck = enhancedCallerInfoSwitch.isChecked();
            // viewmodel
            com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel viewmodel = mEnhancedCallerInfoViewModel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;

            // With no view model set, the new checked state is dropped and the switch simply keeps
            // what the user chose.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {

                viewmodel.setEnhancedCallerInfoSwitch(((boolean) (inverseEnhancedCallerInfoSwitchandroidCheck)));
            }
        }
    };
    // State variable
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills an array of 8 views, indexed as sViewsWithIds
     * and the casts in the private constructor expect.
     */
    public FragmentEnhancedCallerInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentEnhancedCallerInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.coordinatorlayoutRootView.setTag(null);
        this.enhancedCallerInfoSwitch.setTag(null);
        setRootTag(root);
        // Sets the full invalidation bit so the first executeBindings reads every expression and
        // installs the switch listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x8 is part of both the 0xb and 0xe masks in
                // executeBindings, so on its own it triggers every read and the listener setup.
                // The field starts at -1, so any check made before this line reports pending work.
                mDirtyFlags = 0x8L;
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
        // Id 7 is the view model variable, the same id later passed to notifyPropertyChanged. Any
        // other id returns false, telling the caller the variable does not belong to this layout.
        if (7 == variableId) {
            setEnhancedCallerInfoViewModel((com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnhancedCallerInfoViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel EnhancedCallerInfoViewModel) {
        // Registers local field 1 as an observer of the new view model, replacing any observer on
        // the previous one. Property changes from the new model then arrive in onFieldChange case
        // 1.
        updateRegistration(1, EnhancedCallerInfoViewModel);
        this.mEnhancedCallerInfoViewModel = EnhancedCallerInfoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the networkState LiveData registered in executeBindings; local field 1
        // is the view model registered in its setter.
        switch (localFieldId) {
            case 0 :
                return onChangeEnhancedCallerInfoViewModelNetworkState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEnhancedCallerInfoViewModel((com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnhancedCallerInfoViewModelNetworkState(androidx.lifecycle.LiveData<java.lang.Boolean> EnhancedCallerInfoViewModelNetworkState, int fieldId) {
        // For the LiveData, field id 0 reports a new value. Bit 0x1 then re-reads only
        // networkState and the enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnhancedCallerInfoViewModel(com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel EnhancedCallerInfoViewModel, int fieldId) {
        // Field id 0 means any property may have changed, so it marks 0x2 and both values are
        // re-read. Property id 6 marks only 0x4, which re-reads just the switch value. Any other
        // id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means changes reported while the views
            // are being updated set fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> enhancedCallerInfoViewModelNetworkState = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelNetworkStateGetValue = false;
        com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel enhancedCallerInfoViewModel = mEnhancedCallerInfoViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelEnhancedCallerInfoSwitchGetValue = false;
        java.lang.Boolean enhancedCallerInfoViewModelNetworkStateGetValue = null;
        boolean enhancedCallerInfoViewModelEnhancedCallerInfoSwitch = false;

        if ((dirtyFlags & 0xfL) != 0) {

                // Re-registering local field 0 on each pass moves the observer to the current
                // LiveData, or drops it when the view model or the LiveData is null.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (enhancedCallerInfoViewModel != null) {
                            // read enhancedCallerInfoViewModel.networkState
                            enhancedCallerInfoViewModelNetworkState = enhancedCallerInfoViewModel.getNetworkState();
                        }
                        updateLiveDataRegistration(0, enhancedCallerInfoViewModelNetworkState);

                        // safeUnbox turns a missing LiveData or a null value into false. For
                        // example, with no view model set, the switch ends up disabled and
                        // unchecked.
                        if (enhancedCallerInfoViewModelNetworkState != null) {
                            // read enhancedCallerInfoViewModel.networkState.getValue()
                            enhancedCallerInfoViewModelNetworkStateGetValue = enhancedCallerInfoViewModelNetworkState.getValue();
                        }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(enhancedCallerInfoViewModel.networkState.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelNetworkStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(enhancedCallerInfoViewModelNetworkStateGetValue);
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (enhancedCallerInfoViewModel != null) {
                            // read enhancedCallerInfoViewModel.enhancedCallerInfoSwitch
                            enhancedCallerInfoViewModelEnhancedCallerInfoSwitch = enhancedCallerInfoViewModel.getEnhancedCallerInfoSwitch();
                        }
                        androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelEnhancedCallerInfoSwitchGetValue = enhancedCallerInfoViewModelEnhancedCallerInfoSwitch;
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter calls setChecked only when the value differs from the current state.
            // Writing the view model value back here therefore does not re-fire the inverse
            // listener in a loop.
            CompoundButtonBindingAdapter.setChecked(this.enhancedCallerInfoSwitch, androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelEnhancedCallerInfoSwitchGetValue);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.enhancedCallerInfoSwitch.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnhancedCallerInfoViewModelNetworkStateGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            if (enhancedCallerInfoSwitchandroidCheckedAttrChanged == null) {
                this.enhancedCallerInfoSwitch.setOnCheckedChangeListener(null);
            } else {
                // Runs only on full invalidation. The adapter installs one checked change listener
                // that calls the inverse listener, with no separate user listener.
                CompoundButtonBindingAdapter.setListeners(this.enhancedCallerInfoSwitch, null, enhancedCallerInfoSwitchandroidCheckedAttrChanged);
            }
        }
    }
}
