/*
 * Keeps the greetings screen's two check boxes, its content layout and its loading overlay in step
 * with the LiveData values of a GreetingsViewModel. Changes come in through setGreetingsViewModel
 * or onFieldChange: these OR a bit into mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the lock, re-reads only the values whose bits are set,
 * re-registers observers on them and writes the results into the views. Local field ids 0 to 5
 * match dirty bits 0x1 to 0x20 (id n is bit 1<<n). The view model itself is field 2 (bit 0x4), and
 * every read mask includes 0x4 and 0x40, so swapping the model or invalidating everything
 * refreshes every view.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel;

public class FragmentGreetingsBindingImpl extends FragmentGreetingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts carry bindings, so mapBindings gets null for includes.
        sIncludes = null;

        // Maps each view id to its slot in the array filled by mapBindings; slots 5 to 21 are
        // found by id, while slots 0 to 4 are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topbarGreetings, 5);
        sViewsWithIds.put(R.id.swipeRefreshGreetings, 6);
        sViewsWithIds.put(R.id.layoutNameGreeting, 7);
        sViewsWithIds.put(R.id.nameGreetingText, 8);
        sViewsWithIds.put(R.id.nameGreetingDetail, 9);
        sViewsWithIds.put(R.id.nameGreetingsArrow, 10);
        sViewsWithIds.put(R.id.nameDividerLine, 11);
        sViewsWithIds.put(R.id.nameGreetingsGuidelineRight, 12);
        sViewsWithIds.put(R.id.rowBarrier, 13);
        sViewsWithIds.put(R.id.layoutPersonalGreeting, 14);
        sViewsWithIds.put(R.id.personalGreetingText, 15);
        sViewsWithIds.put(R.id.personalGreetingDetail, 16);
        sViewsWithIds.put(R.id.personalGreetingsArrow, 17);
        sViewsWithIds.put(R.id.personalDividerLine, 18);
        sViewsWithIds.put(R.id.personalGreetingsGuidelineRight, 19);
        sViewsWithIds.put(R.id.radioGroupGreeting, 20);
        sViewsWithIds.put(R.id.middleGuideline, 21);
    }

    /**
     * Root ConstraintLayout from slot 0; no expression writes to it, it only has its tag reset.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag mapping
    //   0x1L: greetingsViewModel.isNameGreetingChecked
    //   0x2L: greetingsViewModel.isGreetingsLoading
    //   0x4L: greetingsViewModel
    //   0x8L: greetingsViewModel.isPersonalGreetingCheckEnabled
    //   0x10L: greetingsViewModel.isPersonalGreetingChecked
    //   0x20L: greetingsViewModel.isNameGreetingCheckEnabled
    //   0x40L: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * The 22 slots cover indexes 0 through 21, the highest index listed in sViewsWithIds; a new
     * id-mapped view needs both a larger count and a new entry.
     */
    public FragmentGreetingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentGreetingsBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 6 is the number of observed fields, matching local field ids 0 to 5 in
        // onFieldChange; each cast must agree with the slot given to that view in sViewsWithIds,
        // for example slot 7 for layoutNameGreeting.
        super(bindingComponent, root, 6
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.CheckBox) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[21]
                , (android.view.View) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (android.view.View) bindings[18]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (androidx.constraintlayout.widget.Barrier) bindings[13]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
                , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[5]
        );
        // These views were located through their tags rather than through sViewsWithIds, so the
        // tags are reset once the array is built.
        this.checkNameGreeting.setTag(null);
        this.checkPersonalGreeting.setTag(null);
        this.greetingsLayout.setTag(null);
        this.greetingsSelectionProgressBarLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing replaces the initial -1L; 0x40 alone is enough because
            // each read and write mask in executeBindings contains it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings takes the bits, including bits set by a change that
        // arrives during a pass.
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
        // Only variable id 9, the same id notified by setGreetingsViewModel, is accepted; any
        // other id returns false. A non-null object of another type under id 9 fails the cast.
        if (9 == variableId) {
            setGreetingsViewModel((GreetingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGreetingsViewModel(@Nullable GreetingsViewModel GreetingsViewModel) {
        // Moves observation of field 2 to the new model, or to nothing when null, before the field
        // is replaced.
        updateRegistration(2, GreetingsViewModel);
        this.mGreetingsViewModel = GreetingsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 9 matches the id accepted by setVariable.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id, the same ids used for registration in executeBindings; an
        // unknown id returns false, and the returned flag decides whether a rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeGreetingsViewModelIsNameGreetingChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeGreetingsViewModelIsGreetingsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeGreetingsViewModel((com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel) object, fieldId);
            case 3:
                return onChangeGreetingsViewModelIsPersonalGreetingCheckEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeGreetingsViewModelIsPersonalGreetingChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeGreetingsViewModelIsNameGreetingCheckEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGreetingsViewModelIsNameGreetingChecked(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingsViewModelIsNameGreetingChecked, int fieldId) {
        // Only field id 0 marks the bit; any other id returns false and leaves the views as they
        // are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGreetingsViewModelIsGreetingsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingsViewModelIsGreetingsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGreetingsViewModel(com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel GreetingsViewModel, int fieldId) {
        // For the view model, a change with field id 0 sets 0x4, which matches every read mask, so
        // every LiveData getter is called again on the next pass.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGreetingsViewModelIsPersonalGreetingCheckEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingsViewModelIsPersonalGreetingCheckEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGreetingsViewModelIsPersonalGreetingChecked(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingsViewModelIsPersonalGreetingChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGreetingsViewModelIsNameGreetingCheckEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> GreetingsViewModelIsNameGreetingCheckEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits inside the lock means a change during the rest of this
            // pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model or null LiveData these defaults stay in place, so both boxes end
        // up unchecked and disabled and the overlay ends up hidden.
        boolean greetingsViewModelIsGre = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingsViewModelIsNameGreetingChecked = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingsViewModelIsGreetingsLoading = null;
        boolean greetingsViewModelIsGre1 = false;
        boolean greetingsViewModelIsPer = false;
        com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel greetingsViewModel = mGreetingsViewModel;
        int androidXtoolkitDataBindingViewDataBindingS = 0;
        int androidXtoolkitDataBindingViewDataBindingS1 = 0;
        boolean greetingsViewModelIsPer1 = false;
        boolean greetingsViewModelIsNam = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingsViewModelIsPersonalGreetingChecked = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingsViewModelIsPersonalGreetingCheckEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> greetingsViewModelIsNameGreetingCheckEnabled = null;

        // 0x7f covers bits 0x1 through 0x40, so any pending change enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 is the name-checked bit, the model bit and the invalidate-all bit.
            if ((dirtyFlags & 0x45L) != 0) {
                    if (greetingsViewModel != null) {
                        // read GreetingsViewModel.isNameGreetingChecked
                        greetingsViewModelIsNameGreetingChecked = greetingsViewModel.isNameGreetingChecked();
                    }
                // Registration runs even with null, so slot 0 stops watching the LiveData of a
                // model that has been replaced.
                updateLiveDataRegistration(0, greetingsViewModelIsNameGreetingChecked);


                // getValue can be null before a value is posted; safeUnbox turns that into false.
                if (greetingsViewModelIsNameGreetingChecked != null) {
                    // read GreetingsViewModel.isNameGreetingChecked.getValue()
                    greetingsViewModelIsGre = androidx.databinding.ViewDataBinding.safeUnbox(greetingsViewModelIsNameGreetingChecked.getValue());
                }
            }
            // 0x46 covers the loading bit; one read feeds two outputs, the overlay visibility and
            // the content accessibility mode.
            if ((dirtyFlags & 0x46L) != 0) {
                    if (greetingsViewModel != null) {
                        // read GreetingsViewModel.isGreetingsLoading
                        greetingsViewModelIsGreetingsLoading = greetingsViewModel.isGreetingsLoading();
                    }
                updateLiveDataRegistration(1, greetingsViewModelIsGreetingsLoading);


                // safeUnbox turns both a null LiveData and a null value into false.
                greetingsViewModelIsGre1 = androidx.databinding.ViewDataBinding.safeUnbox(greetingsViewModelIsGreetingsLoading != null ? greetingsViewModelIsGreetingsLoading.getValue() : null);
                if((dirtyFlags & 0x46L) != 0) {
                    if(greetingsViewModelIsGre1) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read safeUnbox(GreetingsViewModel.isGreetingsLoading.getValue()) ? View.VISIBLE : View.GONE
                androidXtoolkitDataBindingViewDataBindingS = ((greetingsViewModelIsGre1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(GreetingsViewModel.isGreetingsLoading.getValue()) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES
                androidXtoolkitDataBindingViewDataBindingS1 = ((greetingsViewModelIsGre1) ? (android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) : (android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES));
            }
            // 0x4c covers the personal-enabled bit.
            if ((dirtyFlags & 0x4cL) != 0) {
                    if (greetingsViewModel != null) {
                        // read GreetingsViewModel.isPersonalGreetingCheckEnabled
                        greetingsViewModelIsPersonalGreetingCheckEnabled = greetingsViewModel.isPersonalGreetingCheckEnabled();
                    }
                updateLiveDataRegistration(3, greetingsViewModelIsPersonalGreetingCheckEnabled);


                if (greetingsViewModelIsPersonalGreetingCheckEnabled != null) {
                    // read GreetingsViewModel.isPersonalGreetingCheckEnabled.getValue()
                    greetingsViewModelIsPer = androidx.databinding.ViewDataBinding.safeUnbox(greetingsViewModelIsPersonalGreetingCheckEnabled.getValue());
                }
            }
            // 0x54 covers the personal-checked bit.
            if ((dirtyFlags & 0x54L) != 0) {
                    if (greetingsViewModel != null) {
                        // read GreetingsViewModel.isPersonalGreetingChecked
                        greetingsViewModelIsPersonalGreetingChecked = greetingsViewModel.isPersonalGreetingChecked();
                    }
                updateLiveDataRegistration(4, greetingsViewModelIsPersonalGreetingChecked);


                if (greetingsViewModelIsPersonalGreetingChecked != null) {
                    // read GreetingsViewModel.isPersonalGreetingChecked.getValue()
                    greetingsViewModelIsPer1 = androidx.databinding.ViewDataBinding.safeUnbox(greetingsViewModelIsPersonalGreetingChecked.getValue());
                }
            }
            // 0x64 covers the name-enabled bit.
            if ((dirtyFlags & 0x64L) != 0) {
                    if (greetingsViewModel != null) {
                        // read GreetingsViewModel.isNameGreetingCheckEnabled
                        greetingsViewModelIsNameGreetingCheckEnabled = greetingsViewModel.isNameGreetingCheckEnabled();
                    }
                updateLiveDataRegistration(5, greetingsViewModelIsNameGreetingCheckEnabled);


                if (greetingsViewModelIsNameGreetingCheckEnabled != null) {
                    // read GreetingsViewModel.isNameGreetingCheckEnabled.getValue()
                    greetingsViewModelIsNam = androidx.databinding.ViewDataBinding.safeUnbox(greetingsViewModelIsNameGreetingCheckEnabled.getValue());
                }
            }
        }
        // Writes reuse the read masks, so a view changes only when its source was re-read.
        // Example: a change to isPersonalGreetingChecked sets 0x10, and only the 0x54 mask matches
        // it.
        if ((dirtyFlags & 0x45L) != 0) {

            // The adapter sets the state only when it differs from the current state, so a
            // matching value does not fire the box's change listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkNameGreeting, greetingsViewModelIsGre);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.checkNameGreeting.setEnabled(greetingsViewModelIsNam);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkPersonalGreeting, greetingsViewModelIsPer1);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            this.checkPersonalGreeting.setEnabled(greetingsViewModelIsPer);
        }
        // Example: loading true makes the overlay VISIBLE and marks the content
        // NO_HIDE_DESCENDANTS, so accessibility services skip it; false gives GONE and YES.
        if ((dirtyFlags & 0x46L) != 0) {

            // setImportantForAccessibility exists only from API level 16, so older builds skip the
            // accessibility change but still get the overlay visibility.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 16) {
                this.greetingsLayout.setImportantForAccessibility(androidXtoolkitDataBindingViewDataBindingS1);
            }
            this.greetingsSelectionProgressBarLayout.setVisibility(androidXtoolkitDataBindingViewDataBindingS);
        }
    }

}
