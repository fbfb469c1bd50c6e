/*
 * Concrete binding for the personal greetings layout that keeps the progress overlay and the
 * accessibility of the content layout in step with the view model's isGreetingsLoading LiveData.
 * Setting the model, or a change in the model or in that LiveData, sets bits in mDirtyFlags and
 * leads to a rebind. executeBindings then takes and clears the flags under the lock, reads the
 * loading value again, moves the LiveData observation to the current LiveData and applies the
 * result to two views. While loading, the progress layout is visible and the content layout hides
 * its descendants from accessibility services. Otherwise the progress layout is gone and the
 * content stays accessible.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentPersonalGreetingsBindingImpl extends FragmentPersonalGreetingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to indexes in the array that mapBindings fills; indexes 0 to 2 have no
        // entry here, and they are the three views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topbarPersonalGreetings, 3);
        sViewsWithIds.put(R.id.greetingsCount, 4);
        sViewsWithIds.put(R.id.personalGreetingListFlipView, 5);
        sViewsWithIds.put(R.id.greetingsList, 6);
        sViewsWithIds.put(R.id.emptyListTextMessageGreeting, 7);
    }

    public FragmentPersonalGreetingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, one slot for each index from 0 to 7 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalGreetingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable local fields: slot 0 watches the isGreetingsLoading LiveData and slot 1
        // watches the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ViewFlipper) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            );
        // The three views found through layout tags have those tags cleared, and then the root is
        // tagged with this binding so that a later bind on the root can find it.
        this.greetingsLayout.setTag(null);
        this.personalGreetingProgressBarLayout.setTag(null);
        this.personalGreetingsListCoordinatorRootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first executeBindings applies the initial loading
        // state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask tested by executeBindings, so a full invalidate
                // runs the same update as a model or LiveData change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value before
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id this layout uses for greetingViewModel; any other id returns false
        // so the caller knows the variable was not handled.
        if (8 == variableId) {
            setGreetingViewModel((com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGreetingViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel GreetingViewModel) {
        // Moves observation slot 1 to the new model, or drops it when the model is null, before
        // storing it, so later model changes reach onChangeGreetingViewModel.
        updateRegistration(1, GreetingViewModel);
        this.mGreetingViewModel = GreetingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding that bindable property 8 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observation slot that fired; a true return tells the framework that
        // a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeGreetingViewModelIsGreetingsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeGreetingViewModel((com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGreetingViewModelIsGreetingsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingViewModelIsGreetingsLoading, int fieldId) {
        // Only fieldId 0, a change of the whole observed object, sets flag 0x1; any other field id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGreetingViewModel(com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel GreetingViewModel, int fieldId) {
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
            // Copying and clearing under the lock means a change that arrives during the update
            // sets fresh flags and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel greetingViewModel = mGreetingViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingViewModelIsGreetingsLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxGreetingViewModelIsGreetingsLoadingGetValue = false;
        int viewFOCUSEXCLUDEDViewVISIBLE = 0;
        int personalGreetingProgressBarLayoutVISIBLEPersonalGreetingProgressBarLayoutGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (greetingViewModel != null) {
                    // read greetingViewModel.isGreetingsLoading()
                    greetingViewModelIsGreetingsLoading = greetingViewModel.isGreetingsLoading();
                }
                // Registering on every pass, even with null, keeps slot 0 pointing at whichever
                // LiveData the current model returns and stops observing an old one.
                updateLiveDataRegistration(0, greetingViewModelIsGreetingsLoading);


                if (greetingViewModelIsGreetingsLoading != null) {
                    // read greetingViewModel.isGreetingsLoading().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxGreetingViewModelIsGreetingsLoadingGetValue = ViewDataBinding.safeUnbox(greetingViewModelIsGreetingsLoading.getValue());
                }
            if((dirtyFlags & 0x7L) != 0) {
                // Example: a null model leaves the value false, giving 1 and View.GONE; a LiveData
                // holding true gives 4 and View.VISIBLE. The extra bits set here only record the
                // branch, and the later check still tests only the low three bits.
                if(androidxDatabindingViewDataBindingSafeUnboxGreetingViewModelIsGreetingsLoadingGetValue) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read greetingViewModel.isGreetingsLoading().getValue() ? IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : IMPORTANT_FOR_ACCESSIBILITY_YES
                viewFOCUSEXCLUDEDViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxGreetingViewModelIsGreetingsLoadingGetValue ? 4 : 1;
                // read greetingViewModel.isGreetingsLoading().getValue() ? View.VISIBLE : View.GONE
                personalGreetingProgressBarLayoutVISIBLEPersonalGreetingProgressBarLayoutGONE = androidxDatabindingViewDataBindingSafeUnboxGreetingViewModelIsGreetingsLoadingGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setImportantForAccessibility exists only from API 16, so on older devices only the
            // visibility change is applied.
            if (getBuildSdkInt() >= 16) {
                this.greetingsLayout.setImportantForAccessibility(viewFOCUSEXCLUDEDViewVISIBLE);
            }
            this.personalGreetingProgressBarLayout.setVisibility(personalGreetingProgressBarLayoutVISIBLEPersonalGreetingProgressBarLayoutGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): greetingViewModel.isGreetingsLoading()
        flag 1 (0x2L): greetingViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
