/*
 * Binds the PIN setup dialog's views to a SetupVmPinViewModel. It observes the model and six of
 * its LiveData values and records each change as a bit in a dirty mask. On the next
 * executeBindings pass it pushes only the affected values into the two buttons, the PIN field, its
 * error layout and the prompt text. The model is attached through setVariable or
 * setSetupViewModel, and executeBindings registers each LiveData in its own slot so that later
 * changes arrive through onFieldChange. Text typed into the PIN field flows back the other way,
 * through an inverse listener that calls setSetupVmPinInput.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.SetupVmPinViewModel;

/**
 * Dirty bits: 0x1 done-button visibility, 0x2 the model itself, 0x4 error text, 0x8 error enabled,
 * 0x10 button enabled, 0x20 next-button visibility, 0x40 prompt text, 0x80 a model change reported
 * with field id 19, and 0x100 a full rebind. The first seven bits line up with observed slots 0 to
 * 6.
 */
public class FragmentSetupVmPinDialogBindingImpl extends FragmentSetupVmPinDialogBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no binding expressions, and they land in slots 6 to 8 of the
        // bindings array. Slot 0 holds the root and slots 1 to 5 hold the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setupVmPinLayout, 6);
        sViewsWithIds.put(R.id.setupVmPinTitle, 7);
        sViewsWithIds.put(R.id.setupVmPinHelp, 8);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener setupVmPinInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the PIN field's text changes, which makes the field two-way: the model setter
        // receives the text, and the model can push a value back through getSetupVmPinInput.
        @Override
        public void onChange() {
            // writes the edited PIN text back into SetupViewModel.setupVmPinInput
            String text = TextViewBindingAdapter.getTextString(setupVmPinInput);
            // The model is read once into a local so that the null check and the call see the same
            // reference; with no model attached, edits are dropped.
            SetupVmPinViewModel setupViewModel = mSetupViewModel;
            if (setupViewModel != null) {
                setupViewModel.setSetupVmPinInput(text);
            }
        }
    };
    // every bit set so that the first pass binds everything
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSetupVmPinDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 9 slots: the root, five bound views and three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSetupVmPinDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, matching local field ids 0 to 6 handled in
        // onFieldChange.
        super(bindingComponent, root, 7
            , null
            , (Button) bindings[5]
            , (TextView) bindings[8]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[2]
            , (ConstraintLayout) bindings[6]
            , (Button) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clearing the tags that mapBindings used to locate these views leaves them free for other
        // use; the root then gets the binding's own tag.
        this.mboundView0.setTag(null);
        this.setupVmPinDoneButton.setTag(null);
        this.setupVmPinInput.setTag(null);
        this.setupVmPinInputLayout.setTag(null);
        this.setupVmPinNextButton.setTag(null);
        this.setupVmPinText.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so that the views show the model's state as soon as one
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x100 is enough, because every mask tested in executeBindings
                // includes 0x100, so every block runs on the next pass.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidateAll, a setter or an observed change, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the only variable id this binding accepts; any other id returns false so the
        // caller can tell the variable was not applied.
        if (18 == variableId) {
            setSetupViewModel((SetupVmPinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetupViewModel(@Nullable SetupVmPinViewModel SetupViewModel) {
        // Registering the model in slot 1 routes its property-change callbacks to
        // onChangeSetupViewModel and drops the observer on any previously set model.
        updateRegistration(1, SetupViewModel);
        this.mSetupViewModel = SetupViewModel;
        synchronized(this) {
            // Bit 0x2 appears in every LiveData mask (0x103, 0x106, 0x10a, 0x112, 0x122, 0x142)
            // and in the input mask 0x182. Swapping the model therefore re-reads every value and
            // moves every LiveData registration to the new model.
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of this binding know that variable 18 changed, before the rebind is
        // requested.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to a handler by observed slot. Each handler returns true only after
        // marking a dirty bit, and an unknown slot or field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSetupViewModelSetupVmPinDoneButtonVisibility((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSetupViewModel((SetupVmPinViewModel) object, fieldId);
            case 2 :
                return onChangeSetupViewModelSetupVmPinErrorText((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeSetupViewModelSetupVmPinErrorEnabled((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeSetupViewModelSetupVmPinButtonEnabled((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeSetupViewModelSetupVmPinNextButtonVisibility((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeSetupViewModelSetupVmPinText((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinDoneButtonVisibility(LiveData<Boolean> SetupViewModelSetupVmPinDoneButtonVisibility, int fieldId) {
        // LiveData changes are reported with field id 0, so that is the only id the LiveData
        // handlers accept.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModel(SetupVmPinViewModel SetupViewModel, int fieldId) {
        // Field id 0 marks the whole model dirty, which re-reads everything through bit 0x2. Field
        // id 19 sets only 0x80, which, through mask 0x182, refreshes just the PIN input text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinErrorText(LiveData<Integer> SetupViewModelSetupVmPinErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinErrorEnabled(LiveData<Boolean> SetupViewModelSetupVmPinErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinButtonEnabled(LiveData<Boolean> SetupViewModelSetupVmPinButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinNextButtonVisibility(LiveData<Boolean> SetupViewModelSetupVmPinNextButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModelSetupVmPinText(LiveData<Integer> SetupViewModelSetupVmPinText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot of the mask and clearing it under the lock means a change that
            // arrives mid-pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer setupViewModelSetupVmPinTextGet = null;
        LiveData<Boolean> setupViewModelSetupVmPinDoneButtonVisibility = null;
        LiveData<Boolean> setupViewModelSetupVmPinButtonEnabled = null;
        boolean setupViewModelSetupVmPinDoneButtonVisibilityGetBooleanViewVISIBLEViewGONE = false;
        boolean setupViewModelSetupVmPinButtonEnabledGetValue = false;
        boolean setupViewModelSetupVmPinNextButtonVisibilityGetBooleanViewVISIBLEViewGONE1 = false;
        LiveData<Boolean> setupViewModelSetupVmPinErrorEnabled = null;
        boolean setupViewModelSetupVmPinErrorEnabledGetValue = false;
        int setupViewModelSetupVmPinNextButtonVisibilityGetBooleanInt5Int6 = 0;
        LiveData<Integer> setupViewModelSetupVmPinText = null;
        LiveData<Boolean> setupViewModelSetupVmPinNextButtonVisibility = null;
        SetupVmPinViewModel setupViewModel = mSetupViewModel;
        String setupViewModelSetupVmPinInput = null;
        LiveData<Integer> setupViewModelSetupVmPinErrorText1 = null;
        String setupViewModelSetupVmPinErrorTextGetRoot = null;
        int viewGONEViewVISIBLE1 = 0;
        int viewGONEViewVISIBLE = 0;

        // 0x1ff covers bits 0x1 through 0x100, so value reads are skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the slot's own bit plus 0x2 (model swapped) plus 0x100 (full rebind).
            // For example, 0x103 = 0x100 | 0x2 | 0x1.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinDoneButtonVisibility
                        setupViewModelSetupVmPinDoneButtonVisibility = setupViewModel.getSetupVmPinDoneButtonVisibility();
                    }
                    // If the model is null, registering null clears slot 0, so a stale LiveData
                    // from an earlier model stops triggering rebinds.
                    updateLiveDataRegistration(0, setupViewModelSetupVmPinDoneButtonVisibility);


                    // read SetupVmPinViewModel.setupVmPinDoneButtonVisibility.getValue()
                    setupViewModelSetupVmPinDoneButtonVisibilityGetBooleanViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinDoneButtonVisibility != null ? setupViewModelSetupVmPinDoneButtonVisibility.getValue() : null);
                if((dirtyFlags & 0x103L) != 0) {
                    if(setupViewModelSetupVmPinDoneButtonVisibilityGetBooleanViewVISIBLEViewGONE) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    viewGONEViewVISIBLE = ((setupViewModelSetupVmPinDoneButtonVisibilityGetBooleanViewVISIBLEViewGONE) ? (View.VISIBLE) : (View.GONE));
            }

            // The PIN input is a plain getter rather than LiveData, so it is not registered; it is
            // re-read only on a model swap, a field-19 change or a full rebind.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinInput
                        setupViewModelSetupVmPinInput = setupViewModel.getSetupVmPinInput();
                    }
            }

            if ((dirtyFlags & 0x106L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinErrorText
                        setupViewModelSetupVmPinErrorText1 = setupViewModel.getSetupVmPinErrorText();
                    }
                    updateLiveDataRegistration(2, setupViewModelSetupVmPinErrorText1);


                    // read SetupVmPinViewModel.setupVmPinErrorText.getValue()
                    Integer setupViewModelSetupVmPinErrorTextGetValue = null;
                    if (setupViewModelSetupVmPinErrorText1 != null) {
                        setupViewModelSetupVmPinErrorTextGetValue = setupViewModelSetupVmPinErrorText1.getValue();
                    }
                    // safeUnbox turns a missing value into 0. A resource id of 0 yields a null
                    // error string, while any other id is resolved through the root view's
                    // context. For example, an empty LiveData gives 0 and then setError(null).
                    int setupViewModelSetupVmPinErrorTextGetValueSafeUnbox = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinErrorTextGetValue);


                    // read getRoot().getContext().getString(SetupViewModel.setupVmPinErrorText.getValue())
                    setupViewModelSetupVmPinErrorTextGetRoot = (setupViewModelSetupVmPinErrorTextGetValueSafeUnbox != 0) ? getRoot().getContext().getString(setupViewModelSetupVmPinErrorTextGetValueSafeUnbox) : null;
            }

            // Mask 0x10a is 0x100 | 0x8 | 0x2, so the error flag is updated independently of the
            // error text above.
            if ((dirtyFlags & 0x10aL) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinErrorEnabled
                        setupViewModelSetupVmPinErrorEnabled = setupViewModel.getSetupVmPinErrorEnabled();
                    }
                    updateLiveDataRegistration(3, setupViewModelSetupVmPinErrorEnabled);


                    // read SetupVmPinViewModel.setupVmPinErrorEnabled.getValue()
                    setupViewModelSetupVmPinErrorEnabledGetValue = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinErrorEnabled != null ? setupViewModelSetupVmPinErrorEnabled.getValue() : null);
            }

            // One boolean drives both buttons: a null or false value disables both done and next.
            if ((dirtyFlags & 0x112L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinButtonEnabled
                        setupViewModelSetupVmPinButtonEnabled = setupViewModel.getSetupVmPinButtonEnabled();
                    }
                    updateLiveDataRegistration(4, setupViewModelSetupVmPinButtonEnabled);


                    // read SetupVmPinViewModel.setupVmPinButtonEnabled.getValue()
                    setupViewModelSetupVmPinButtonEnabledGetValue = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinButtonEnabled != null ? setupViewModelSetupVmPinButtonEnabled.getValue() : null);
            }

            // The next-button flag decides two things: the button's visibility and the keyboard
            // action of the PIN field. A true value gives VISIBLE and 5, while false or null gives
            // GONE and 6.
            if ((dirtyFlags & 0x122L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinNextButtonVisibility
                        setupViewModelSetupVmPinNextButtonVisibility = setupViewModel.getSetupVmPinNextButtonVisibility();
                    }
                    updateLiveDataRegistration(5, setupViewModelSetupVmPinNextButtonVisibility);


                    // read SetupVmPinViewModel.setupVmPinNextButtonVisibility.getValue()
                    setupViewModelSetupVmPinNextButtonVisibilityGetBooleanViewVISIBLEViewGONE1 = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinNextButtonVisibility != null ? setupViewModelSetupVmPinNextButtonVisibility.getValue() : null);
                if((dirtyFlags & 0x122L) != 0) {
                    if(setupViewModelSetupVmPinNextButtonVisibilityGetBooleanViewVISIBLEViewGONE1) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                    viewGONEViewVISIBLE1 = ((setupViewModelSetupVmPinNextButtonVisibilityGetBooleanViewVISIBLEViewGONE1) ? (View.VISIBLE) : (View.GONE));
                    // 5 = EditorInfo.IME_ACTION_NEXT, 6 = EditorInfo.IME_ACTION_DONE
                    setupViewModelSetupVmPinNextButtonVisibilityGetBooleanInt5Int6 = ((setupViewModelSetupVmPinNextButtonVisibilityGetBooleanViewVISIBLEViewGONE1) ? (5) : (6));
            }

            // The value stays boxed here and is unboxed only when it is applied, so a null
            // LiveData value becomes 0.
            if ((dirtyFlags & 0x142L) != 0) {

                    if (setupViewModel != null) {
                        // read SetupVmPinViewModel.setupVmPinText
                        setupViewModelSetupVmPinText = setupViewModel.getSetupVmPinText();
                    }
                    updateLiveDataRegistration(6, setupViewModelSetupVmPinText);


                    // read SetupViewModel.setupVmPinText.getValue()
                    setupViewModelSetupVmPinTextGet = setupViewModelSetupVmPinText != null ? setupViewModelSetupVmPinText.getValue() : null;
            }
        }
        // Writes to the views happen only after every value has been read, and each write uses the
        // same mask as its read. As a result, a view is touched only when its source or the model
        // changed.
        if ((dirtyFlags & 0x103L) != 0) {

            this.setupVmPinDoneButton.setVisibility(viewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            this.setupVmPinDoneButton.setEnabled(setupViewModelSetupVmPinButtonEnabledGetValue);
            this.setupVmPinNextButton.setEnabled(setupViewModelSetupVmPinButtonEnabledGetValue);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            // IME options are applied only when the build SDK level reported by the binding is 3
            // or higher.
            if(getBuildSdkInt() >= 3) {
                this.setupVmPinInput.setImeOptions(setupViewModelSetupVmPinNextButtonVisibilityGetBooleanInt5Int6);
            }
            this.setupVmPinNextButton.setVisibility(viewGONEViewVISIBLE1);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The text adapter receives null when no model is attached.
            TextViewBindingAdapter.setText(this.setupVmPinInput, setupViewModelSetupVmPinInput);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The text watcher that feeds the inverse listener is attached only on a full rebind
            // (bit 0x100), not on every value change.
            TextViewBindingAdapter.setTextWatcher(this.setupVmPinInput, null, null, null, (InverseBindingListener)setupVmPinInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            // Error text and error-enabled are set in separate blocks, so either can change
            // without rewriting the other.
            this.setupVmPinInputLayout.setError(setupViewModelSetupVmPinErrorTextGetRoot);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            this.setupVmPinInputLayout.setErrorEnabled(setupViewModelSetupVmPinErrorEnabledGetValue);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            // The unboxed int selects the TextView.setText overload that takes a string resource
            // id, not a CharSequence.
            this.setupVmPinText.setText(ViewDataBinding.safeUnbox(setupViewModelSetupVmPinTextGet));
        }
    }
}
