/*
 * Binds the landscape PIN setup dialog to a SetupVmPinViewModel. It keeps the prompt text, PIN
 * field, error display and the next and done buttons in step with the model's LiveData values, and
 * it writes typed text back to the model. Change callbacks for the model and for six LiveData
 * values each set one bit in mDirtyFlags and return true so a rebind is scheduled. executeBindings
 * then takes and clears those bits, re-reads only the values whose bits are set, and pushes them
 * to the views. setSetupViewModel swaps the model and marks every value dirty, and the text
 * watcher that feeds the model is only installed on a pass that follows invalidateAll.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class FragmentSetupVmPinDialogBindingLandImpl extends FragmentSetupVmPinDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views with the ids listed below at slots 6 to 9 of the array that mapBindings
     * fills; none of these four views is updated in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final NestedScrollView rootScrollView;
    /**
     * Bits as set in this class: 0x1 done-button visibility, 0x2 view model, 0x4 error text, 0x8
     * error enabled, 0x10 button enabled, 0x20 next-button visibility, 0x40 prompt text, 0x80
     * model field 19, 0x100 full invalidation. The constructor's invalidateAll replaces the
     * initial -1 with 0x100 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Runs on each text change once the watcher is registered during a pass that follows
     * invalidateAll. It reads the field's text as a string and hands it to whichever model is
     * current; with no model set, the edit is not stored anywhere.
     */
    private InverseBindingListener setupVmPinInputandroidTextAttrChanged = new InverseBindingListener() {
        /**
         * Implement the onChange method to get the callback from the setupVmPinInput (TextInputEditText).
         * Implementation flow: get the input EditText text, then send it to the ViewModel.
         */
        @Override
        public void onChange() {
            String viewModelSetupVmPinInputValue = TextViewBindingAdapter.getTextString(setupVmPinInput);
            SetupVmPinViewModel viewModel = mSetupViewModel;
            if ((viewModel != null)) {
                viewModel.setSetupVmPinInput(viewModelSetupVmPinInputValue);
            }
        }
    };

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setupVmPinLayout, 6);
        sViewsWithIds.put(R.id.resetVmPinImage, 7);
        sViewsWithIds.put(R.id.setupVmPinTitle, 8);
        sViewsWithIds.put(R.id.setupVmPinHelp, 9);
    }

    /**
     * mapBindings walks the view tree and fills a 10-slot array: the root at 0, the five bound
     * views at 1 to 5, and the id-mapped views at 6 to 9. The private constructor then unpacks
     * that array.
     */
    public FragmentSetupVmPinDialogBindingLandImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSetupVmPinDialogBindingLandImpl(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The 7 is the number of observable slots, matching the indices 0 to 6 handled in
        // onFieldChange. Each cast decides which array slot becomes which superclass field; for
        // example, slot 3 is the PIN field and slot 5 is the done button.
        super(bindingComponent, view, 7, (ImageView) bindings[7], (Button) bindings[5], (TextView) bindings[9], (TextInputEditText) bindings[3], (TextInputLayout) bindings[2], (ConstraintLayout) bindings[6], (Button) bindings[4], (TextView) bindings[1], (TextView) bindings[8]);

        this.rootScrollView = (NestedScrollView) bindings[0];
        // Clears the tags that mapBindings used to locate the root and the five bound views.
        this.rootScrollView.setTag(null);
        this.setupVmPinDoneButton.setTag(null);
        this.setupVmPinInput.setTag(null);
        this.setupVmPinInputLayout.setTag(null);
        this.setupVmPinNextButton.setTag(null);
        this.setupVmPinText.setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(view);
        // The first pass must bind everything. 0x100 is in every mask in executeBindings, and it
        // is the only bit that installs the text watcher.
        invalidateAll();
    }

    /**
     * A LiveData's value is changed, called from the update of this live-data.
     */
    @Override
    public boolean onFieldChange(int index, @Nullable Object object, int fieldId) {
        // The index is the slot passed to updateRegistration or updateLiveDataRegistration, and
        // each case forwards to the handler that owns that slot's bit. A true result makes the
        // base class schedule a rebind; an unknown slot returns false and nothing is rebound.
        switch (index) {
            case 1 /* setupViewModel */ : {
                return onChangeSetupViewModel((SetupVmPinViewModel) object, fieldId);
            }
            case 2 /* setupViewModelSetupVmPinErrorText */ : {
                return onChangeSetupViewModelSetupVmPinErrorText((LiveData<Integer>) object, fieldId);
            }
            case 0 /* setupViewModelSetupVmPinDoneButtonVisibility */ : {
                return onChangeSetupViewModelSetupVmPinDoneButtonVisibility((LiveData<Boolean>) object, fieldId);
            }
            case 3 /* setupViewModelSetupVmPinErrorEnabled */ : {
                return onChangeSetupViewModelSetupVmPinErrorEnabled((LiveData<Boolean>) object, fieldId);
            }
            case 4 /* setupViewModelSetupVmPinButtonEnabled */ : {
                return onChangeSetupViewModelSetupVmPinButtonEnabled((LiveData<Boolean>) object, fieldId);
            }
            case 5 /* setupViewModelSetupVmPinNextButtonVisibility */ : {
                return onChangeSetupViewModelSetupVmPinNextButtonVisibility((LiveData<Boolean>) object, fieldId);
            }
            case 6 /* setupViewModelSetupVmPinText */ : {
                return onChangeSetupViewModelSetupVmPinText((LiveData<Integer>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * A data model value is changed, called from the update of the data model.
     */
    private boolean onChangeSetupViewModel(SetupVmPinViewModel setupViewModel, int fieldId) {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            // The lock is the same monitor that executeBindings holds while it reads and clears
            // the flags, so a bit set here is never lost between that read and that clear.
            synchronized (this) {
                // 0x2 is part of every read mask, so an all-properties change re-reads every value
                // from the model.
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Any other field id leaves the flags untouched and asks for no rebind.
        return false;
    }

    /**
     * The six LiveData handlers all follow the same rule: only fieldId 0 counts, and each handler
     * sets its own single bit. Here a new done-visibility value sets 0x1, which falls only inside
     * mask 0x103.
     */
    private boolean onChangeSetupViewModelSetupVmPinDoneButtonVisibility(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x4 falls only inside mask 0x106, so just the error message is recomputed.
     */
    private boolean onChangeSetupViewModelSetupVmPinErrorText(LiveData<Integer> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSetupViewModelSetupVmPinErrorEnabled(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x10 drives one value that enables or disables both buttons together.
     */
    private boolean onChangeSetupViewModelSetupVmPinButtonEnabled(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSetupViewModelSetupVmPinNextButtonVisibility(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x40 falls only inside mask 0x142, which refreshes the prompt text.
     */
    private boolean onChangeSetupViewModelSetupVmPinText(LiveData<Integer> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * This method updates the UI when a data model or observable field is updated.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives while the views are
        // being updated sets a fresh bit and triggers another pass rather than being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when there is no model or a LiveData is null: false for booleans, 0
        // for ints and null for strings. safeUnbox gives the same false or 0 for a LiveData that
        // holds no value yet.
        String setupViewModelSetupVmPinInputGet = null;
        LiveData<Boolean> setupViewModelSetupVmPinDoneButtonVisibilityGet = null;
        boolean setupViewModelSetupVmPinDoneButtonVisibilityGetBoolean = false;
        boolean setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE = false;
        int setupViewModelSetupVmPinNextButtonVisibilityViewVISIBLEViewGONE = 0;
        LiveData<Integer> setupViewModelSetupVmPinTextGet = null;
        int setupViewModelSetupVmPinTextGetViewInt = 0;
        boolean setupViewModelSetupVmPinNextButtonVisibilityGetBoolean = false;
        int setupViewModelSetupVmPinNextButtonVisibilityViewIME_ACTION_NEXTViewIME_ACTION_DONE = 0;
        LiveData<Boolean> setupViewModelSetupVmPinButtonEnabledGet = null;
        boolean setupViewModelSetupVmPinButtonEnabledGetBoolean = false;
        LiveData<Integer> setupViewModelSetupVmPinErrorTextGet = null;
        int setupViewModelSetupVmPinErrorTextGetViewInt = 0;
        String setupViewModelSetupVmPinErrorTextGetViewJavaLangStringViewInt1ViewGetContext = null;
        LiveData<Boolean> setupViewModelSetupVmPinErrorEnabledGet = null;
        boolean setupViewModelSetupVmPinErrorEnabledGetBoolean = false;
        LiveData<Boolean> setupViewModelSetupVmPinNextButtonVisibilityGet = null;
        int setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE1 = 0;

        // Reading the field once means every read in this pass uses the same model.
        SetupVmPinViewModel viewModel = mSetupViewModel;
        // 0x1ff covers every bit the callbacks and invalidateAll can set; if none of those bits is
        // set, the whole read phase is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each read mask is the value's own bit plus 0x2 and 0x100. A new model or a full
            // invalidation therefore re-reads everything, while a single LiveData change re-reads
            // only that value.
            if ((dirtyFlags & 0x103L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinDoneButtonVisibility
                    setupViewModelSetupVmPinDoneButtonVisibilityGet = viewModel.getSetupVmPinDoneButtonVisibility();
                }
                // Points slot 0 at the current LiveData. Passing null when there is no model drops
                // the observer on the old one.
                updateLiveDataRegistration(0, setupViewModelSetupVmPinDoneButtonVisibilityGet);


                // read setupViewModel.setupVmPinDoneButtonVisibility.getValue()
                setupViewModelSetupVmPinDoneButtonVisibilityGetBoolean = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinDoneButtonVisibilityGet != null ? setupViewModelSetupVmPinDoneButtonVisibilityGet.getValue() : null);
                if ((dirtyFlags & 0x103L) != 0) {
                    if (setupViewModelSetupVmPinDoneButtonVisibilityGetBoolean) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                // read setupViewModel.setupVmPinDoneButtonVisibility.getValue() ? View.VISIBLE : View.GONE
                setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE = setupViewModelSetupVmPinDoneButtonVisibilityGetBoolean ? true : false;
                // read setupViewModel.setupVmPinDoneButtonVisibility.getValue() ? View.VISIBLE : View.GONE
                setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE1 = setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE ? View.VISIBLE : View.GONE;
            }
            // The PIN text comes from a plain getter rather than a LiveData, so nothing is
            // registered for it. It is re-read only on a new model, on model field 19, or on a
            // full invalidation.
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinInput
                    setupViewModelSetupVmPinInputGet = viewModel.getSetupVmPinInput();
                }
            }
            if ((dirtyFlags & 0x106L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinErrorText
                    setupViewModelSetupVmPinErrorTextGet = viewModel.getSetupVmPinErrorText();
                }
                updateLiveDataRegistration(2, setupViewModelSetupVmPinErrorTextGet);


                // read setupViewModel.setupVmPinErrorText.getValue()
                setupViewModelSetupVmPinErrorTextGetViewInt = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinErrorTextGet != null ? setupViewModelSetupVmPinErrorTextGet.getValue() : null);
                // read setupViewModel.setupVmPinErrorText.getValue()
                setupViewModelSetupVmPinErrorTextGetViewJavaLangStringViewInt1ViewGetContext = (setupViewModelSetupVmPinErrorTextGetViewInt != 0) ? getRoot().getContext().getString(setupViewModelSetupVmPinErrorTextGetViewInt) : null;
            }
            if ((dirtyFlags & 0x10aL) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinErrorEnabled
                    setupViewModelSetupVmPinErrorEnabledGet = viewModel.getSetupVmPinErrorEnabled();
                }
                updateLiveDataRegistration(3, setupViewModelSetupVmPinErrorEnabledGet);


                // read setupViewModel.setupVmPinErrorEnabled.getValue()
                setupViewModelSetupVmPinErrorEnabledGetBoolean = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinErrorEnabledGet != null ? setupViewModelSetupVmPinErrorEnabledGet.getValue() : null);
            }
            // One LiveData supplies the enabled state for both the next button and the done
            // button.
            if ((dirtyFlags & 0x112L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinButtonEnabled
                    setupViewModelSetupVmPinButtonEnabledGet = viewModel.getSetupVmPinButtonEnabled();
                }
                updateLiveDataRegistration(4, setupViewModelSetupVmPinButtonEnabledGet);


                // read setupViewModel.setupVmPinButtonEnabled.getValue()
                setupViewModelSetupVmPinButtonEnabledGetBoolean = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinButtonEnabledGet != null ? setupViewModelSetupVmPinButtonEnabledGet.getValue() : null);
            }
            if ((dirtyFlags & 0x122L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinNextButtonVisibility
                    setupViewModelSetupVmPinNextButtonVisibilityGet = viewModel.getSetupVmPinNextButtonVisibility();
                }
                updateLiveDataRegistration(5, setupViewModelSetupVmPinNextButtonVisibilityGet);


                // read setupViewModel.setupVmPinNextButtonVisibility.getValue()
                setupViewModelSetupVmPinNextButtonVisibilityGetBoolean = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinNextButtonVisibilityGet != null ? setupViewModelSetupVmPinNextButtonVisibilityGet.getValue() : null);
                if ((dirtyFlags & 0x122L) != 0) {
                    if (setupViewModelSetupVmPinNextButtonVisibilityGetBoolean) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                if (viewModel != null) {
                    // read setupViewModel.setupVmPinText
                    setupViewModelSetupVmPinTextGet = viewModel.getSetupVmPinText();
                }
                updateLiveDataRegistration(6, setupViewModelSetupVmPinTextGet);


                // read setupViewModel.setupVmPinText.getValue()
                setupViewModelSetupVmPinTextGetViewInt = ViewDataBinding.safeUnbox(setupViewModelSetupVmPinTextGet != null ? setupViewModelSetupVmPinTextGet.getValue() : null);
            }
            // One value decides both the next button and the keyboard action. True gives VISIBLE
            // and 5 (next); false gives GONE and 6 (done), so the keyboard offers done whenever
            // the next button is hidden.
            if ((dirtyFlags & 0x122L) != 0) {

                // read setupViewModel.setupVmPinNextButtonVisibility.getValue() ? View.VISIBLE : View.GONE
                setupViewModelSetupVmPinNextButtonVisibilityViewVISIBLEViewGONE = setupViewModelSetupVmPinNextButtonVisibilityGetBoolean ? View.VISIBLE : View.GONE;
                // read setupViewModel.setupVmPinNextButtonVisibility.getValue() ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE
                setupViewModelSetupVmPinNextButtonVisibilityViewIME_ACTION_NEXTViewIME_ACTION_DONE = setupViewModelSetupVmPinNextButtonVisibilityGetBoolean ? 5 : 6;
            }
        }
        // In the apply phase, a view is touched only when its mask shares a bit with the snapshot.
        // For example, a lone change to error-enabled sets 0x8, so only the 0x10a blocks run and
        // setErrorEnabled is the only view call.
        if ((dirtyFlags & 0x103L) != 0) {

            this.setupVmPinDoneButton.setVisibility(setupViewModelSetupVmPinDoneButtonVisibilityViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            this.setupVmPinDoneButton.setEnabled(setupViewModelSetupVmPinButtonEnabledGetBoolean);
            this.setupVmPinNextButton.setEnabled(setupViewModelSetupVmPinButtonEnabledGetBoolean);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.setupVmPinInput.setImeOptions(setupViewModelSetupVmPinNextButtonVisibilityViewIME_ACTION_NEXTViewIME_ACTION_DONE);
            }
            this.setupVmPinNextButton.setVisibility(setupViewModelSetupVmPinNextButtonVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // TextViewBindingAdapter.setText does nothing when the contents are unchanged. This
            // stops the watcher from echoing the same value back to the model in a loop.
            TextViewBindingAdapter.setText(this.setupVmPinInput, setupViewModelSetupVmPinInputGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Only bit 0x100 reaches this call, so the watcher is attached on the pass after
            // invalidateAll and not on every model change.
            TextViewBindingAdapter.setTextWatcher(this.setupVmPinInput, null, null, null, this.setupVmPinInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            this.setupVmPinInputLayout.setError(setupViewModelSetupVmPinErrorTextGetViewJavaLangStringViewInt1ViewGetContext);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            this.setupVmPinInputLayout.setErrorEnabled(setupViewModelSetupVmPinErrorEnabledGetBoolean);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            // setText with an int treats the value as a string resource id.
            this.setupVmPinText.setText(setupViewModelSetupVmPinTextGetViewInt);
        }
    }

    /**
     * Marks all bindings as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs the flags, because 0x100 alone already lies inside
            // every mask.
            mDirtyFlags = 0x100L;
        }
        // Schedules a pass of executeBindings instead of running it here.
        requestRebind();
    }

    /**
     * Returning true indicates that there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one a callback set after the last pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted. Any other id returns false, which tells the caller the variable
        // does not belong to this layout.
        if (18 == variableId) {
            setSetupViewModel((SetupVmPinViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSetupViewModel(@Nullable SetupVmPinViewModel SetupViewModel) {
        // The model is registered at slot 1 before it is stored, so its property changes reach
        // onChangeSetupViewModel. Passing null drops the observer on the previous model.
        updateRegistration(1, SetupViewModel);
        this.mSetupViewModel = SetupViewModel;
        synchronized (this) {
            // 0x2 is in every read mask, so the next pass reads every value from the new model and
            // moves each LiveData slot onto it.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id, 18, that setVariable accepts.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
