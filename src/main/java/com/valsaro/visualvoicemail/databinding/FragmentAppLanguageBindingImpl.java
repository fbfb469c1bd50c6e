/*
 * Connects the app-language screen to a LanguageViewModel in both directions: the languageSelected
 * LiveData decides which radio button is checked, the showPseudoButton LiveData shows or hides the
 * pseudo-language button, and the user's picks in the radio group are forwarded to the view
 * model's onLanguageChanged. Three slots are observed, the view model itself in slot 0 and its two
 * LiveData in slots 1 and 2, and a change in any of them only ORs a bit into mDirtyFlags under the
 * lock. executeBindings then takes and clears the bits and updates only the parts whose bits are
 * set. One listener wrapper is created on first use and re-pointed at each new view model.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.visualvoicemail.R;

public class FragmentAppLanguageBindingImpl extends FragmentAppLanguageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The toolbar and the English and Spanish buttons carry only ids, so they take indices 3
        // to 5 after the tagged root, group and pseudo button at 0 to 2.
        sViewsWithIds.put(R.id.headerLayout, 3);
        sViewsWithIds.put(R.id.languageEnglishButton, 4);
        sViewsWithIds.put(R.id.languageSpanishButton, 5);
    }
    /**
     * Kept across passes so one listener object is reused; its setValue swaps the view model it
     * forwards to.
     */
    private OnCheckedChangeListenerImpl mLanguageViewModelOnLanguageChangedAndroidWidgetRadioGroupOnCheckedChangeListener;

    public FragmentAppLanguageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's 6 views into the array the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAppLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed slots: the view model (0), languageSelected (1) and showPseudoButton (2).
        super(bindingComponent, root, 3
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[5]
            );
        this.languageLayout.setTag(null);
        this.languagePseudoButton.setTag(null);
        this.languageRadioGroup.setTag(null);
        setRootTag(root);
        // 0x8 is in every mask of executeBindings, so the first pass sets the pseudo button's
        // visibility, the checked button and the group's listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 12 is the variable id for languageViewModel; any other id returns false.
        if (12 == variableId) {
            setLanguageViewModel((com.valsaro.visualvoicemail.viewmodel.LanguageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLanguageViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.LanguageViewModel LanguageViewModel) {
        // Registers slot 0 on the view model object itself, so change notices it sends reach
        // onChangeLanguageViewModel and set 0x1.
        updateRegistration(0, LanguageViewModel);
        this.mLanguageViewModel = LanguageViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLanguageViewModel((com.valsaro.visualvoicemail.viewmodel.LanguageViewModel) object, fieldId);
            case 1 :
                return onChangeLanguageViewModelLanguageSelected((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeLanguageViewModelShowPseudoButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLanguageViewModel(com.valsaro.visualvoicemail.viewmodel.LanguageViewModel LanguageViewModel, int fieldId) {
        // Only fieldId 0, a notice for the whole object, marks 0x1 and returns true; notices for
        // single fields return false and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLanguageViewModelLanguageSelected(androidx.lifecycle.LiveData<java.lang.Integer> LanguageViewModelLanguageSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLanguageViewModelShowPseudoButton(androidx.lifecycle.LiveData<java.lang.Boolean> LanguageViewModelShowPseudoButton, int fieldId) {
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags in one locked step, so a change reported during the pass
            // sets a fresh bit and leads to another pass.
            mDirtyFlags = 0;
        }
        com.valsaro.visualvoicemail.viewmodel.LanguageViewModel languageViewModel = mLanguageViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> languageViewModelShowPseudoButton = null;
        android.widget.RadioGroup.OnCheckedChangeListener languageViewModelOnLanguageChangedListener = null;
        java.lang.Integer languageViewModelLanguageSelectedGetValue = null;
        int languageViewModelLanguageSelected = 0;
        java.lang.Boolean languageViewModelShowPseudoButtonGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> languageViewModelLanguageSelected1 = null;

        // 0xf is the union of every trigger bit; with none set, no value is recomputed.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 is a new view model or invalidateAll; only then is the listener rebuilt, and
            // with a null view model it stays null, so the group's listener is removed below.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (languageViewModel != null) {
                        // read languageViewModel::onLanguageChanged
                        languageViewModelOnLanguageChangedListener = ((mLanguageViewModelOnLanguageChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mLanguageViewModelOnLanguageChangedAndroidWidgetRadioGroupOnCheckedChangeListener = (new OnCheckedChangeListenerImpl())) : (mLanguageViewModelOnLanguageChangedAndroidWidgetRadioGroupOnCheckedChangeListener)).setValue(languageViewModel);
                    }
            }
            // 0xb re-reads languageSelected on a new view model, invalidateAll or its own change;
            // a null LiveData or value becomes 0 through safeUnbox.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (languageViewModel != null) {
                        // read languageViewModel.languageSelected
                        languageViewModelLanguageSelected1 = languageViewModel.getLanguageSelected();
                    }
                    // Points slot 1 at the current languageSelected LiveData, releasing any
                    // earlier one.
                    updateLiveDataRegistration(1, languageViewModelLanguageSelected1);


                    if (languageViewModelLanguageSelected1 != null) {
                        // read languageViewModel.languageSelected.getValue()
                        languageViewModelLanguageSelectedGetValue = languageViewModelLanguageSelected1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(languageViewModel.languageSelected.getValue())
                    languageViewModelLanguageSelected = androidx.databinding.ViewDataBinding.safeUnbox(languageViewModelLanguageSelectedGetValue);
            }
            // 0xd covers the pseudo button; a null LiveData or value counts as false.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (languageViewModel != null) {
                        // read languageViewModel.showPseudoButton
                        languageViewModelShowPseudoButton = languageViewModel.getShowPseudoButton();
                    }
                    updateLiveDataRegistration(2, languageViewModelShowPseudoButton);


                    if (languageViewModelShowPseudoButton != null) {
                        // read languageViewModel.showPseudoButton.getValue()
                        languageViewModelShowPseudoButtonGetValue = languageViewModelShowPseudoButton.getValue();
                    }
                if ((dirtyFlags & 0xdL) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(languageViewModelShowPseudoButtonGetValue)) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {

            // true gives VISIBLE, and false or null gives GONE.
            this.languagePseudoButton.setVisibility(((androidx.databinding.ViewDataBinding.safeUnbox(languageViewModelShowPseudoButtonGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The value is used directly as a radio button's view id; check is skipped when the
            // group already shows that id, so a selection that came from the user's own pick is
            // not written back.
            if (languageViewModelLanguageSelected != this.languageRadioGroup.getCheckedRadioButtonId()) {
                this.languageRadioGroup.check(languageViewModelLanguageSelected);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null listener here, from a null view model, clears whatever listener the group
            // had.
            this.languageRadioGroup.setOnCheckedChangeListener(languageViewModelOnLanguageChangedListener);
        }
    }
    /**
     * Forwards each checked-change of the radio group to the view model's onLanguageChanged with
     * the same group and checked id.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.valsaro.visualvoicemail.viewmodel.LanguageViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.valsaro.visualvoicemail.viewmodel.LanguageViewModel value) {
            this.value = value;
            // Returns null for a null view model so the caller installs no listener rather than
            // one that would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
            // Calls whichever view model setValue stored last, so a new view model takes over
            // through the same listener object.
            this.value.onLanguageChanged(group, checkedId); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        0x1L: languageViewModel
        0x2L: languageViewModel.languageSelected
        0x4L: languageViewModel.showPseudoButton
        0x8L: invalidateAll
        0x10L, 0x20L: languageViewModel.showPseudoButton false / true
    flag mapping end*/
}
