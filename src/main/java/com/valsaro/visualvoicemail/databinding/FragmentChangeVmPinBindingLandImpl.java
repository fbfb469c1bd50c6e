/*
 * Binds a change-PIN layout to a ChangeVmPinViewModel so that LiveData and property changes redraw
 * the views, and typed PIN text flows back into the viewmodel. Setting the viewmodel registers it.
 * executeBindings then observes its isConfirmPin, error-enabled, error-text and loading-progress
 * LiveData and writes button and progress visibility, error state, hint, header and input text.
 * The change callbacks and executeBindings share one bit mask, mDirtyFlags, guarded by the object
 * lock. Each callback ORs in one bit and a rebind follows; executeBindings takes and clears the
 * mask, then touches only views whose masks overlap it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.visualvoicemail.R;

public class FragmentChangeVmPinBindingLandImpl extends FragmentChangeVmPinBinding  {

    /**
     * No included sub-layouts exist for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots for views found by id rather than by tag; slots 6 to 8
     * are filled this way.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.voicemailPinHeader, 6);
        sViewsWithIds.put(R.id.changeVmPinHint, 7);
        sViewsWithIds.put(R.id.resetPinButton, 8);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener changeVmPinInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the PIN field's text changes: it reads the current text and passes it to the
        // viewmodel setter. While no viewmodel is bound the text is not recorded anywhere but in
        // the view.
        @Override
        public void onChange() {
            // Inverse of changeVmPinViewModel.setupVmPinInput
            //         is changeVmPinViewModel.setSetupVmPinInput((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(changeVmPinInput);
            // localize variables for thread safety
            // changeVmPinViewModel != null
            boolean changeVmPinViewModelJavaLangObjectNull = false;
            // changeVmPinViewModel
            com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel changeVmPinViewModel = mChangeVmPinViewModel;

            changeVmPinViewModelJavaLangObjectNull = (changeVmPinViewModel) != (null);
            if (changeVmPinViewModelJavaLangObjectNull) {


                changeVmPinViewModel.setSetupVmPinInput(((java.lang.String) (callbackArg_0)));
            }
        }
    };


    /**
     * mapBindings walks the root's view tree into a 9-slot array: slot 0 is the root layout, and
     * slots 6 to 8 come from sViewsWithIds.
     */
    public FragmentChangeVmPinBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentChangeVmPinBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching indices 0 to 4 that onFieldChange
        // switches on.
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
        // Clears the tags mapBindings used to locate these views so they don't remain on the
        // views.
        this.changePinProgressBar.setTag(null);
        this.changeVmPinInput.setTag(null);
        this.changeVmPinInputLayout.setTag(null);
        this.changeVmPinLayout.setTag(null);
        this.changeVmPinText.setTag(null);
        this.saveVoicemailPin.setTag(null);
        // Associates this binding with the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x40, the full-refresh bit: every view mask in executeBindings
                // includes 0x40, so this single bit refreshes every view and also attaches the
                // text watcher, which only 0x40 triggers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a rebind has been requested but executeBindings has not yet consumed the
        // bits; read under the lock that writers also hold.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variableId 3 is accepted and routed to the typed setter; any other id returns false
        // so the caller can tell the variable doesn't belong to this layout.
        if (3 == variableId) {
            setChangeVmPinViewModel((com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the viewmodel on slot 3 so its property changes reach onFieldChange, then marks
     * 0x8, which every viewmodel-derived mask includes, so all values are re-read and LiveData
     * re-registered on the next pass. With null, executeBindings treats every value as null, false
     * or 0.
     */
    public void setChangeVmPinViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangeVmPinViewModel) {
        updateRegistration(3, ChangeVmPinViewModel);
        this.mChangeVmPinViewModel = ChangeVmPinViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the indices passed to updateRegistration and
        // updateLiveDataRegistration: 0 isConfirmPin, 1 error enabled, 2 error text, 3 the
        // viewmodel, 4 loading progress. Returning true means a dirty bit was set, and the base
        // class then requests a rebind; unknown slots return false.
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
        // Field id 0 is the LiveData value change; bit 0x1 is read under mask 0x49, which drives
        // the save button's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelChangeVmPinErrorEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ChangeVmPinViewModelChangeVmPinErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelChangeVmPinErrorText(androidx.lifecycle.LiveData<java.lang.Integer> ChangeVmPinViewModelChangeVmPinErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModel(com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel ChangeVmPinViewModel, int fieldId) {
        // Field id 0 is a whole-object change and dirties every derived value through 0x8. Field
        // id 19 sets only 0x20, the setupVmPinInput bit, so just the input text is re-read under
        // 0x68. Other property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeChangeVmPinViewModelLoadingProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ChangeVmPinViewModelLoadingProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the mask under the lock, so changes that arrive during this pass set
        // fresh bits for the next pass instead of being lost. Example: isConfirmPin changes and
        // sets 0x1. Since 0x1 & 0x49 is nonzero, the save button's visibility is recomputed, while
        // 0x1 & 0x68 is zero, so the input text is left alone.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean changeVmPinViewModelChangeVmPinErrorEnabledBoolean = false;
        java.lang.String changeVmPinViewModelSetupVmPinInput = null;
        int viewVISIBLEViewGONE = 0;
        int loadingProgressViewVISIBLEViewGONE = 0;
        java.lang.Boolean changeVmPinViewModelLoadingProgressGetValue = null;
        boolean changeVmPinViewModelLoadingProgressBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Integer> changeVmPinViewModelChangeVmPinErrorText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelIsConfirmPin = null;
        java.lang.Integer changeVmPinViewModelChangeVmPinErrorTextGetValue = null;
        int changeVmPinViewModelChangeVmPinErrorTextInt = 0;
        java.lang.Boolean changeVmPinViewModelChangeVmPinErrorEnabledGetValue = null;
        java.lang.String changeVmPinViewModelInputFieldHintText = null;
        java.lang.String changeVmPinViewModelInputFieldContentDescription = null;
        java.lang.String changeVmPinViewModelFieldHeader = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelLoadingProgress = null;
        java.lang.String androidxBindingDynamicStringJavaLangStringChangeVmPinViewModelChangeVmPinErrorTextRootGetContextString = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> changeVmPinViewModelChangeVmPinErrorEnabled = null;
        java.lang.Boolean changeVmPinViewModelIsConfirmPinGetValue = null;
        boolean changeVmPinViewModelIsConfirmPinBoolean = false;
        com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel changeVmPinViewModel = mChangeVmPinViewModel;

        // 0x7f covers bits 0 to 6, every source bit; if none is set there is nothing to read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Entered when the confirm flag changed (0x1), the viewmodel changed (0x8) or a full
            // refresh is due (0x40).
            if ((dirtyFlags & 0x49L) != 0) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.isConfirmPin
                        changeVmPinViewModelIsConfirmPin = changeVmPinViewModel.isConfirmPin();
                    }
                    // Registers the current LiveData, or null, on slot 0; this replaces any
                    // observer left on a previous viewmodel's LiveData.
                    updateLiveDataRegistration(0, changeVmPinViewModelIsConfirmPin);


                    if (changeVmPinViewModelIsConfirmPin != null) {
                        // read changeVmPinViewModel.isConfirmPin.getValue()
                        changeVmPinViewModelIsConfirmPinGetValue = changeVmPinViewModelIsConfirmPin.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.isConfirmPin.getValue())
                changeVmPinViewModelIsConfirmPinBoolean = androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModelIsConfirmPinGetValue);
                // safeUnbox has turned a null value into false, so a missing viewmodel, missing
                // LiveData or unset value all leave the save button GONE.
                if((dirtyFlags & 0x49L) != 0) {
                    if(changeVmPinViewModelIsConfirmPinBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.isConfirmPin.getValue()) ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((changeVmPinViewModelIsConfirmPinBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // setupVmPinInput is a plain property, so it needs no registration; it is re-read on
            // 0x20, 0x8 or 0x40.
            if (((dirtyFlags & 0x68L) != 0)) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.setupVmPinInput
                        changeVmPinViewModelSetupVmPinInput = changeVmPinViewModel.getSetupVmPinInput();
                    }
            }
            // Hint, content description and header have no bit of their own, so they are re-read
            // only on a viewmodel change or a full refresh.
            if ((dirtyFlags & 0x48L) != 0) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.inputFieldHintText
                        changeVmPinViewModelInputFieldHintText = changeVmPinViewModel.getInputFieldHintText();
                        // read changeVmPinViewModel.inputFieldContentDescription
                        changeVmPinViewModelInputFieldContentDescription = changeVmPinViewModel.getInputFieldContentDescription();
                        // read changeVmPinViewModel.fieldHeader
                        changeVmPinViewModelFieldHeader = changeVmPinViewModel.getFieldHeader();
                    }
            }
            // Re-reads and re-registers the error-enabled LiveData on slot 1; a null value unboxes
            // to false.
            if ((dirtyFlags & 0x4aL) != 0) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.changeVmPinErrorEnabled
                        changeVmPinViewModelChangeVmPinErrorEnabled = changeVmPinViewModel.getChangeVmPinErrorEnabled();
                    }
                    updateLiveDataRegistration(1, changeVmPinViewModelChangeVmPinErrorEnabled);


                    if (changeVmPinViewModelChangeVmPinErrorEnabled != null) {
                        // read changeVmPinViewModel.changeVmPinErrorEnabled.getValue()
                        changeVmPinViewModelChangeVmPinErrorEnabledGetValue = changeVmPinViewModelChangeVmPinErrorEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.changeVmPinErrorEnabled.getValue())
                    changeVmPinViewModelChangeVmPinErrorEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModelChangeVmPinErrorEnabledGetValue);
            }
            // The error text holds a string resource id. 0, including a null value unboxed by
            // safeUnbox, yields a null message, so setError clears the error instead of looking up
            // resource 0. Any nonzero id is resolved through the root view's context.
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.changeVmPinErrorText
                        changeVmPinViewModelChangeVmPinErrorText = changeVmPinViewModel.getChangeVmPinErrorText();
                    }
                    updateLiveDataRegistration(2, changeVmPinViewModelChangeVmPinErrorText);


                    if (changeVmPinViewModelChangeVmPinErrorText != null) {
                        // read changeVmPinViewModel.changeVmPinErrorText.getValue()
                        changeVmPinViewModelChangeVmPinErrorTextGetValue = changeVmPinViewModelChangeVmPinErrorText.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.changeVmPinErrorText.getValue())
                    changeVmPinViewModelChangeVmPinErrorTextInt = androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModelChangeVmPinErrorTextGetValue);


                    // read root.getContext()
                    androidxBindingDynamicStringJavaLangStringChangeVmPinViewModelChangeVmPinErrorTextRootGetContextString = (changeVmPinViewModelChangeVmPinErrorTextInt != 0) ? getRoot().getContext().getString(changeVmPinViewModelChangeVmPinErrorTextInt) : null;
            }
            // Same pattern for loading progress on slot 4: true shows the progress bar, while
            // false or null hides it with GONE.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (changeVmPinViewModel != null) {
                        // read changeVmPinViewModel.loadingProgress
                        changeVmPinViewModelLoadingProgress = changeVmPinViewModel.getLoadingProgress();
                    }
                    updateLiveDataRegistration(4, changeVmPinViewModelLoadingProgress);


                    if (changeVmPinViewModelLoadingProgress != null) {
                        // read changeVmPinViewModel.loadingProgress.getValue()
                        changeVmPinViewModelLoadingProgressGetValue = changeVmPinViewModelLoadingProgress.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.loadingProgress.getValue())
                changeVmPinViewModelLoadingProgressBoolean = androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModelLoadingProgressGetValue);
                if((dirtyFlags & 0x58L) != 0) {
                    if(changeVmPinViewModelLoadingProgressBoolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(changeVmPinViewModel.loadingProgress.getValue()) ? View.VISIBLE : View.GONE
                loadingProgressViewVISIBLEViewGONE = ((changeVmPinViewModelLoadingProgressBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Write phase: each view mask equals the read mask for its value above, so a view is
        // written only when its value was just computed in this pass.
        if ((dirtyFlags & 0x58L) != 0) {

            this.changePinProgressBar.setVisibility(loadingProgressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.changeVmPinInput.setHint(changeVmPinViewModelInputFieldHintText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeVmPinText, changeVmPinViewModelFieldHeader);
            if (getBuildSdkInt() >= 4) {
                this.changeVmPinInput.setContentDescription(changeVmPinViewModelInputFieldContentDescription);
            }
        }
        // Pushes the viewmodel's PIN text into the field on 0x20, 0x8 or 0x40.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeVmPinInput, changeVmPinViewModelSetupVmPinInput);
        }
        // Attached only on a full refresh, so the inverse listener is installed once rather than
        // on every value change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.changeVmPinInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, changeVmPinInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            this.changeVmPinInputLayout.setError(androidxBindingDynamicStringJavaLangStringChangeVmPinViewModelChangeVmPinErrorTextRootGetContextString);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.changeVmPinInputLayout.setErrorEnabled(changeVmPinViewModelChangeVmPinErrorEnabledBoolean);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.saveVoicemailPin.setVisibility(viewVISIBLEViewGONE);
        }
    }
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
