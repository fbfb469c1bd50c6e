/*
 * Binds the change-PIN screen's views to a ChangeVmPinViewModel through a bit set of dirty flags.
 * Observer callbacks and the setter only mark bits under the object's lock and request a rebind;
 * executeBindings later takes and clears those bits, re-reads the affected view-model values and
 * pushes them to the views. Five observable slots exist: slot 3 watches the view model and slots
 * 0, 1, 2 and 4 watch its LiveData fields, which are re-registered each time they are re-read.
 * Text typed into the PIN field flows back to the view model through an inverse listener attached
 * on the pass that follows invalidateAll.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valsaro.visualvoicemail.BR;
import com.valsaro.visualvoicemail.R;

public class FragmentChangeVmPinBindingImpl extends FragmentChangeVmPinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here have no binding expressions and are found by id, landing in slots 6 to
        // 8; the bound views occupy slots 0 to 5 through their layout tags, giving the 9 slots
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.voicemailPinHeader, 6);
        sViewsWithIds.put(R.id.changeVmPinHint, 7);
        sViewsWithIds.put(R.id.resetPinButton, 8);
    }

    public FragmentChangeVmPinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by slot, which
        // the private constructor then casts into the base-class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentChangeVmPinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observable slots, 0 through 4, used by onFieldChange and the
        // registration calls.
        super(bindingComponent, root, 5
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[6]
            );
        // Clears the tags that mapBindings used to locate the bound views, so those tags are no
        // longer left on the views.
        this.changePinProgressBar.setTag(null);
        this.changeVmPinInput.setTag(null);
        this.changeVmPinInputLayout.setTag(null);
        this.changeVmPinLayout.setTag(null);
        this.changeVmPinText.setTag(null);
        this.saveVoicemailPin.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; without it the views would show layout defaults until
        // some value changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x40 is part of every mask in executeBindings, so this one bit refreshes
                // every view and also re-attaches the text watcher, which only that bit triggers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the per-value bits set by observers, counts as a
            // pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning false for an unknown id tells the caller that this layout has no such
        // variable; a value of the wrong type for id 3 fails the cast instead.
        boolean variableSet = true;
        // variable id of changeVmPinViewModel
        if (3 == variableId) {
            setChangeVmPinViewModel((com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChangeVmPinViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangeVmPinViewModel) {
        // Registers the new model in slot 3, so its property-change notifications arrive through
        // onFieldChange case 3 and a previous model stops being observed there.
        updateRegistration(3, ChangeVmPinViewModel);
        this.mChangeVmPinViewModel = ChangeVmPinViewModel;
        synchronized(this) {
            // Bit 0x8 appears in every value mask but not in the watcher-only 0x40 check, so a new
            // model refreshes all views without re-attaching the watcher.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number selects which value changed; slots 0, 1, 2 and 4 hold the LiveData
        // fields and slot 3 holds the view model itself.
        switch (localFieldId) {
            case 0 :
                return onChangeChangeVmPinViewModelIsConfirmPin((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeChangeVmPinViewModelChangeVmPinErrorEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeChangeVmPinViewModelChangeVmPinErrorText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeChangeVmPinViewModel((com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel) object, fieldId);
            case 4 :
                return onChangeChangeVmPinViewModelLoadingProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelIsConfirmPin(androidx.lifecycle.LiveData<java.lang.Boolean> ChangeVmPinViewModelIsConfirmPin, int fieldId) {
        // A LiveData change is reported with BR._all, which is the only id these handlers accept;
        // any other id returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelChangeVmPinErrorEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ChangeVmPinViewModelChangeVmPinErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelChangeVmPinErrorText(androidx.lifecycle.LiveData<java.lang.Integer> ChangeVmPinViewModelChangeVmPinErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModel(com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangeVmPinViewModel, int fieldId) {
        // BR._all means every property may have changed, so bit 0x8 forces a re-read of all
        // values, the same as setting a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // property id of setupVmPinInput
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelLoadingProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ChangeVmPinViewModelLoadingProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelIsConfirmPinGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> changeVmPinViewModelChangeVmPinErrorText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelLoadingProgress = null;
        java.lang.String setupVmPinInput = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelIsConfirmPin = null;
        int changeVmPinViewModelIsConfirmPinViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelChangeVmPinErrorEnabled = null;
        com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel changeVmPinViewModel = mChangeVmPinViewModel;
        int changePinProgressBarAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelChangeVmPinErrorEnabledGetValue = false;
        int css = 0;
        java.lang.String changeVmPinErrorString = null;
        java.lang.String fieldHeader = null;
        java.lang.Boolean changeVmPinViewModelLoadingProgressAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue = false;

        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7f covers bits 0 to 6, so this block runs whenever any input value or the initial-pass
        // flag is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Re-read when the confirm flag, the model or the initial flag changes; re-registering
            // slot 0 moves the observer onto whichever LiveData the current model returns.
            if ((dirtyFlags & 0x49L) != 0) {
                        // read changeVmPinViewModel.isConfirmPin
                        changeVmPinViewModelIsConfirmPin = (changeVmPinViewModel != null) ? changeVmPinViewModel.isConfirmPin() : null;
                        updateLiveDataRegistration(0, changeVmPinViewModelIsConfirmPin);


                        // read changeVmPinViewModel.isConfirmPin.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelIsConfirmPinGetValue = androidx.databinding.ViewDataBinding.safeUnbox((changeVmPinViewModelIsConfirmPin != null) ? changeVmPinViewModelIsConfirmPin.getValue() : null);

                if((dirtyFlags & 0x49L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelIsConfirmPinGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                        // read androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelIsConfirmPinGetValue ? View.VISIBLE : View.GONE
                        changeVmPinViewModelIsConfirmPinViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelIsConfirmPinGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x20 limits this read to property-id notifications for the input text, alongside
            // the model and initial bits.
            if ((dirtyFlags & 0x68L) != 0) {

                        // read changeVmPinViewModel.setupVmPinInput
                        setupVmPinInput = (changeVmPinViewModel != null) ? changeVmPinViewModel.getSetupVmPinInput() : null;
            }
            if ((dirtyFlags & 0x48L) != 0) {

                        // read changeVmPinViewModel.fieldHeader
                        fieldHeader = (changeVmPinViewModel != null) ? changeVmPinViewModel.getFieldHeader() : null;
            }
            if ((dirtyFlags & 0x4aL) != 0) {


                        // read changeVmPinViewModel.changeVmPinErrorEnabled
                        changeVmPinViewModelChangeVmPinErrorEnabled = (changeVmPinViewModel != null) ? changeVmPinViewModel.getChangeVmPinErrorEnabled() : null;
                        updateLiveDataRegistration(1, changeVmPinViewModelChangeVmPinErrorEnabled);


                        // read changeVmPinViewModel.changeVmPinErrorEnabled.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelChangeVmPinErrorEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox((changeVmPinViewModelChangeVmPinErrorEnabled != null) ? changeVmPinViewModelChangeVmPinErrorEnabled.getValue() : null);
            }
            // The LiveData holds a string resource id; both a null value, which safeUnbox turns
            // into 0, and an explicit 0 mean no error text.
            if ((dirtyFlags & 0x4cL) != 0) {


                        // read changeVmPinViewModel.changeVmPinErrorText
                        changeVmPinViewModelChangeVmPinErrorText = (changeVmPinViewModel != null) ? changeVmPinViewModel.getChangeVmPinErrorText() : null;
                        updateLiveDataRegistration(2, changeVmPinViewModelChangeVmPinErrorText);


                        // read changeVmPinViewModel.changeVmPinErrorText.getValue()
                        css = androidx.databinding.ViewDataBinding.safeUnbox((changeVmPinViewModelChangeVmPinErrorText != null) ? changeVmPinViewModelChangeVmPinErrorText.getValue() : null);


                        // resolve the error text string resource
                        changeVmPinErrorString = (css != 0) ? getRoot().getContext().getString(css) : null;
            }
            if ((dirtyFlags & 0x58L) != 0) {


                        // read changeVmPinViewModel.loadingProgress
                        changeVmPinViewModelLoadingProgress = (changeVmPinViewModel != null) ? changeVmPinViewModel.getLoadingProgress() : null;
                        updateLiveDataRegistration(4, changeVmPinViewModelLoadingProgress);


                        // read changeVmPinViewModel.loadingProgress.getValue()
                        changeVmPinViewModelLoadingProgressAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue = (changeVmPinViewModelLoadingProgress != null) ? changeVmPinViewModelLoadingProgress.getValue() : null;
                        androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModelLoadingProgressAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue);

                if((dirtyFlags & 0x58L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                        // read androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue ? View.VISIBLE : View.GONE
                        changePinProgressBarAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x58L) != 0) {

            // Applied only when mask 0x58 matches, so other value changes do not touch the
            // progress bar's visibility.
            this.changePinProgressBar.setVisibility(changePinProgressBarAndroidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelLoadingProgressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // The content description is set only when the build SDK level is at least 4, and it
            // reuses the header text shown above the field.
            if (getBuildSdkInt() >= 4) {
                this.changeVmPinInput.setContentDescription(fieldHeader);
            }
            TextViewBindingAdapter.setText(this.changeVmPinText, fieldHeader);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The adapter compares the new value with the current text before setting it, so the
            // value echoed back from a user edit does not reset the field.
            TextViewBindingAdapter.setText(this.changeVmPinInput, setupVmPinInput);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The three null callbacks mean only the inverse listener reacts to edits. Attaching
            // only on the initial bit keeps watchers from stacking on every pass.
            TextViewBindingAdapter.setTextWatcher(this.changeVmPinInput, null, null, null, changeVmPinInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            // A null string clears any shown error.
            this.changeVmPinInputLayout.setError(changeVmPinErrorString);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            // Applied after setError in the same pass, so this call has the last word on whether
            // the error area is enabled.
            this.changeVmPinInputLayout.setErrorEnabled(androidxDatabindingViewDataBindingSafeUnboxChangeVmPinViewModelChangeVmPinErrorEnabledGetValue);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // Visibility was computed earlier from isConfirmPin; with no model it stays GONE.
            this.saveVoicemailPin.setVisibility(changeVmPinViewModelIsConfirmPinViewVISIBLEViewGONE);
        }
    }
    /**
     * Invoked after the field's text changes; it copies the current text into the view model,
     * which in turn may notify property 19 and refresh the field.
     */
    private InverseBindingListener changeVmPinInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of changeVmPinViewModel.setupVmPinInput
            //         is changeVmPinViewModel.setSetupVmPinInput((java.lang.String) callbackArg_0)
            java.lang.String changeVmPinViewModelSetupVmPinInput = TextViewBindingAdapter.getTextString(changeVmPinInput);
            // localize variables for thread safety
            // changeVmPinViewModel != null
            boolean changeVmPinViewModelJavaLangObjectNull = false;
            // changeVmPinViewModel
            com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel changeVmPinViewModel = mChangeVmPinViewModel;



            // The model is first copied into a local, so the null check and the call below use the
            // same reference even if the setter runs in between.
            changeVmPinViewModelJavaLangObjectNull = (changeVmPinViewModel) != (null);
            if (changeVmPinViewModelJavaLangObjectNull) {




                // Edits made while no view model is set are dropped rather than stored.
                changeVmPinViewModel.setSetupVmPinInput(((java.lang.String) (changeVmPinViewModelSetupVmPinInput)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changeVmPinViewModel.isConfirmPin
        flag 1 (0x2L): changeVmPinViewModel.changeVmPinErrorEnabled
        flag 2 (0x4L): changeVmPinViewModel.changeVmPinErrorText
        flag 3 (0x8L): changeVmPinViewModel
        flag 4 (0x10L): changeVmPinViewModel.loadingProgress
        flag 5 (0x20L): changeVmPinViewModel.setupVmPinInput
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.loadingProgress.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.loadingProgress.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.isConfirmPin.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.isConfirmPin.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
