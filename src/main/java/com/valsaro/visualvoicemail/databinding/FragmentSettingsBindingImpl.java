/*
 * Binds the settings fragment layout to a SettingsViewModel, and shows or hides two included
 * setting buttons according to two LiveData<Boolean> flags. Changes reach the binding by several
 * routes: a new view model, LiveData or child-binding change callbacks, and invalidateAll. Each
 * route ORs a bit into mDirtyFlags, and requestRebind later runs executeBindings. executeBindings
 * takes and clears the bits under the lock and recomputes only the visibilities whose bits are
 * set. It then runs the two contained child bindings. A lifecycle owner must be set for the
 * LiveData observers to deliver changes.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.valsaro.visualvoicemail.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    /**
     * Lists the included layouts inside the view at binding index 1: the transcriptions and ECI
     * button layouts, stored at slots 4 and 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views found by id rather than by tag; slots 2 and 3 are
     * then wrapped with their own static bind.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.layouts[1] = new String[] {"button_app_settings_voicemail_transcriptions", "button_app_settings_eci"};
        sIncludes.indexes[1] = new int[] {4, 5};
        sIncludes.layoutIds[1] = new int[] {R.layout.button_app_settings_voicemail_transcriptions, R.layout.button_app_settings_eci};
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settingsGreetingspin, 2);
        sViewsWithIds.put(R.id.settingsLanguage, 3);
        sViewsWithIds.put(R.id.appSettingHeaderLayout, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
    }


    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root)  {
        // Collects the root's views into an 8-slot array indexed as in sIncludes and
        // sViewsWithIds, with slot 0 as the root itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)  {
        // Passes 4 local observable fields: ids 0 and 2 are the child bindings, and ids 1 and 3
        // are the ECI and transcription LiveData.
        super(bindingComponent, root, 4
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (com.valsaro.visualvoicemail.databinding.ButtonAppSettingsEciBinding) bindings[5]
            , (bindings[2] != null) ? com.valsaro.visualvoicemail.databinding.ButtonAppSettingsGreetingspinBinding.bind((View) bindings[2]) : null
            , (bindings[3] != null) ? com.valsaro.visualvoicemail.databinding.ButtonSettingsLanguageBinding.bind((View) bindings[3]) : null
            , (com.valsaro.visualvoicemail.databinding.ButtonAppSettingsVoicemailTranscriptionsBinding) bindings[4]
            );
        this.appSettingsInnerLayout.setTag(null);
        this.appSettingsLayout.setTag(null);
        // Registering the two included bindings lets invalidateAll, hasPendingBindings and
        // executeBindings reach them; the greeting and language bindings are not registered here.
        setContainedBinding(this.settingsEci);
        setContainedBinding(this.settingsVoicemailTranscriptions);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x20 so the first executeBindings computes
        // both visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of both masks 0x32 and 0x38, so a full invalidation recomputes
                // ECI and transcription visibility.
                mDirtyFlags = 0x20L;
        }
        settingsVoicemailTranscriptions.invalidateAll();
        settingsEci.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit on this binding alone, or pending work in either contained binding, makes
            // the whole binding count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsVoicemailTranscriptions.hasPendingBindings()) {
            return true;
        }
        if (settingsEci.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 17 is the settings view model variable; any other id is rejected with false so the
        // caller knows it was not applied.
        if (17 == variableId) {
            setSettingsViewModel((com.valsaro.visualvoicemail.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingsViewModel(com.valsaro.visualvoicemail.viewmodel.SettingsViewModel SettingsViewModel) {
        this.mSettingsViewModel = SettingsViewModel;
        synchronized(this) {
            // Bit 0x10 means the view model object changed; both masks include it, so both
            // LiveData are looked up again from the new model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        settingsVoicemailTranscriptions.setLifecycleOwner(lifecycleOwner);
        settingsEci.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot given to updateLiveDataRegistration or to the contained
        // bindings; only fieldId 0 in each handler marks the binding dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsVoicemailTranscriptions((com.valsaro.visualvoicemail.databinding.ButtonAppSettingsVoicemailTranscriptionsBinding) object, fieldId);
            case 1 :
                return onChangeSettingsViewModelIsECIAvailable((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeSettingsEci((com.valsaro.visualvoicemail.databinding.ButtonAppSettingsEciBinding) object, fieldId);
            case 3 :
                return onChangeSettingsViewModelIsTranscriptionAvailable((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsVoicemailTranscriptions(com.valsaro.visualvoicemail.databinding.ButtonAppSettingsVoicemailTranscriptionsBinding SettingsVoicemailTranscriptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsViewModelIsECIAvailable(LiveData<Boolean> SettingsViewModelIsECIAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsEci(com.valsaro.visualvoicemail.databinding.ButtonAppSettingsEciBinding SettingsEci, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsViewModelIsTranscriptionAvailable(LiveData<Boolean> SettingsViewModelIsTranscriptionAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> settingsViewModelIsECIAvailable = null;
        int settingsViewModelIsECIAvailableViewVISIBLEViewGONE = 0;
        com.valsaro.visualvoicemail.viewmodel.SettingsViewModel settingsViewModel = mSettingsViewModel;
        java.lang.Boolean settingsViewModelIsECIAvailableGetValue = null;
        int settingsViewModelIsTranscriptionAvailableViewVISIBLEViewGONE = 0;
        boolean settingsViewModelIsECIAvailableGetValueSafeUnbox = false;
        java.lang.Boolean settingsViewModelIsTranscriptionAvailableGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> settingsViewModelIsTranscriptionAvailable = null;
        boolean settingsViewModelIsTranscriptionAvailableGetValueSafeUnbox = false;

        // 0x3a is the union of the ECI mask 0x32 and the transcription mask 0x38; when neither
        // group is dirty, both LiveData reads are skipped.
        if ((dirtyFlags & 0x3aL) != 0) {



                if ((dirtyFlags & 0x32L) != 0) {
                if (settingsViewModel != null) {
                    // read SettingsViewModel.isECIAvailable
                    settingsViewModelIsECIAvailable = settingsViewModel.isECIAvailable();
                }
                // Re-registers slot 1 on every pass, so the observer follows a new LiveData after
                // the model changes; a null LiveData drops the observation.
                updateLiveDataRegistration(1, settingsViewModelIsECIAvailable);


                if (settingsViewModelIsECIAvailable != null) {
                    // read SettingsViewModel.isECIAvailable.getValue()
                    settingsViewModelIsECIAvailableGetValue = settingsViewModelIsECIAvailable.getValue();
                }


                // read SettingsViewModel.isECIAvailable.getValue().booleanValue()
                settingsViewModelIsECIAvailableGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(settingsViewModelIsECIAvailableGetValue);
                if((dirtyFlags & 0x32L) != 0) {
                    if(settingsViewModelIsECIAvailableGetValueSafeUnbox) {
                            dirtyFlags |= 0x200;
                    }
                    else {
                            dirtyFlags |= 0x100;
                    }
                }


                    // read SettingsViewModel.isECIAvailable.getValue().booleanValue() ? View.VISIBLE : View.GONE
                    settingsViewModelIsECIAvailableViewVISIBLEViewGONE = ((settingsViewModelIsECIAvailableGetValueSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                if ((dirtyFlags & 0x38L) != 0) {
                if (settingsViewModel != null) {
                    // read SettingsViewModel.isTranscriptionAvailable
                    settingsViewModelIsTranscriptionAvailable = settingsViewModel.isTranscriptionAvailable();
                }
                // Works as slot 1 does, but for the transcription flag in slot 3, whose changes
                // set bit 0x8.
                updateLiveDataRegistration(3, settingsViewModelIsTranscriptionAvailable);


                if (settingsViewModelIsTranscriptionAvailable != null) {
                    // read SettingsViewModel.isTranscriptionAvailable.getValue()
                    settingsViewModelIsTranscriptionAvailableGetValue = settingsViewModelIsTranscriptionAvailable.getValue();
                }


                // read SettingsViewModel.isTranscriptionAvailable.getValue().booleanValue()
                settingsViewModelIsTranscriptionAvailableGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(settingsViewModelIsTranscriptionAvailableGetValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(settingsViewModelIsTranscriptionAvailableGetValueSafeUnbox) {
                            dirtyFlags |= 0x80;
                    }
                    else {
                            dirtyFlags |= 0x40;
                    }
                }


                    // read SettingsViewModel.isTranscriptionAvailable.getValue().booleanValue() ? View.VISIBLE : View.GONE
                    settingsViewModelIsTranscriptionAvailableViewVISIBLEViewGONE = ((settingsViewModelIsTranscriptionAvailableGetValueSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Visibility is applied to the root of the included ECI layout, hiding or showing the
            // whole button.
            this.settingsEci.getRoot().setVisibility(settingsViewModelIsECIAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.settingsVoicemailTranscriptions.getRoot().setVisibility(settingsViewModelIsTranscriptionAvailableViewVISIBLEViewGONE);
        }
        // Contained bindings run after this binding's own view updates, in the same pass.
        executeBindingsOn(settingsVoicemailTranscriptions);
        executeBindingsOn(settingsEci);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
