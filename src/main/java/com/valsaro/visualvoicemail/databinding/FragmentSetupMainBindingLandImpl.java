/*
 * Wires the views of a setup screen layout into the fields of FragmentSetupMainBinding and keeps
 * the content description of setupLoadingLogo equal to the current value of the SetupViewModel's
 * logoDescription LiveData. The constructor resolves the views into an 18-slot array through the
 * id table, hands them to the superclass, and then calls invalidateAll to schedule a first bind.
 * Setting the view model, or a change in either observed object, ORs a bit into mDirtyFlags under
 * the instance lock and requests a rebind. executeBindings later takes and clears those bits and
 * applies the description again.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentSetupMainBindingLandImpl extends FragmentSetupMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 0 and 1 are absent here and
        // are read in the constructor as setupLayout and setupLoadingLogo.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setupLayoutChild2, 2);
        sViewsWithIds.put(R.id.setupBackground, 3);
        sViewsWithIds.put(R.id.setupLayoutChild1, 4);
        sViewsWithIds.put(R.id.setupTitleLayout, 5);
        sViewsWithIds.put(R.id.setupTitle1, 6);
        sViewsWithIds.put(R.id.setupTitle2, 7);
        sViewsWithIds.put(R.id.setupSubtitle, 8);
        sViewsWithIds.put(R.id.setupDesc, 9);
        sViewsWithIds.put(R.id.setupSubDesc, 10);
        sViewsWithIds.put(R.id.setupPermissionText, 11);
        sViewsWithIds.put(R.id.setupButton, 12);
        sViewsWithIds.put(R.id.setupSemiGrayLayout, 13);
        sViewsWithIds.put(R.id.setupActivatingLayout, 14);
        sViewsWithIds.put(R.id.setupActivatingProgressBar, 15);
        sViewsWithIds.put(R.id.setupActivatingText, 16);
        sViewsWithIds.put(R.id.setupLoadingLayout, 17);
    }

    public FragmentSetupMainBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSetupMainBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields: index 0 is the logoDescription LiveData and index
        // 1 is the view model, matching the cases in onFieldChange. Slot 2 may be null, and then
        // no included binding is created.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[4]
            , bindings[2] != null ? FragmentVbcCustomContactPermissionBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.setupLayout.setTag(null);
        this.setupLoadingLogo.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, so the first executeBindings pass applies the description even if no view
        // model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 18 is the only variable id handled here; any other id returns false so the caller knows
        // the value was not applied.
        if (18 == variableId) {
            setSetupViewModel((com.valsaro.visualvoicemail.viewmodel.SetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetupViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.SetupViewModel SetupViewModel) {
        // Moves observer registration for slot 1 to the new model, so changes on a previous model
        // no longer reach onFieldChange.
        updateRegistration(1, SetupViewModel);
        this.mSetupViewModel = SetupViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSetupViewModelLogoDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSetupViewModel((com.valsaro.visualvoicemail.viewmodel.SetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetupViewModelLogoDescription(androidx.lifecycle.LiveData<java.lang.String> SetupViewModelLogoDescription, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other fieldId is ignored and no rebind
        // follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetupViewModel(com.valsaro.visualvoicemail.viewmodel.SetupViewModel SetupViewModel, int fieldId) {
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
        // Copying and clearing the flags under the lock keeps any bits that another thread sets
        // during this pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> setupViewModelLogoDescription = null;
        java.lang.String setupViewModelLogoDescriptionGetValue = null;
        com.valsaro.visualvoicemail.viewmodel.SetupViewModel setupViewModel = mSetupViewModel;

        // 0x7 covers all three bits, so a LiveData change (0x1), a new model (0x2) or
        // invalidateAll (0x4) each rereads the whole chain.
        if ((dirtyFlags & 0x7L) != 0) {



                if (setupViewModel != null) {
                    // read setupViewModel.logoDescription
                    setupViewModelLogoDescription = setupViewModel.getLogoDescription();
                }
                // Runs even when the model is null, so after each pass slot 0 tracks the LiveData
                // of the current model.
                updateLiveDataRegistration(0, setupViewModelLogoDescription);


                // If the model or its LiveData is null, the value stays null, which clears the
                // description below.
                if (setupViewModelLogoDescription != null) {
                    // read setupViewModel.logoDescription.getValue()
                    setupViewModelLogoDescriptionGetValue = setupViewModelLogoDescription.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.setupLoadingLogo.setContentDescription(setupViewModelLogoDescriptionGetValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
