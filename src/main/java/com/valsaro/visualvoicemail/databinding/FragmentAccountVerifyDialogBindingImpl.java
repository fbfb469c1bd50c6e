/*
 * Binds an account-verification dialog layout to an AccountViewModel: seven LiveData values from
 * the view model drive the title text, two text lines and the visibility of three buttons. Setting
 * the view model, or a change in one of its LiveData, only ORs a bit into mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits, re-reads only the values whose bits
 * are set, moves the observers onto the current LiveData objects and writes the results into the
 * views. mDirtyFlags is the one piece of state shared between change notices and the rebind pass,
 * and every access to it is synchronized on the binding. The constructor ends with invalidateAll
 * so that the first pass fills every bound view.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.visualvoicemail.R;

/**
 * Observed slots 0 to 6 hold the LiveData values in the order given by the flag mapping at the end
 * of the class, and slot n is marked changed by bit 1 << n of mDirtyFlags, so slot numbers,
 * onFieldChange cases and flag bits must be changed together.
 */
public class FragmentAccountVerifyDialogBindingImpl extends FragmentAccountVerifyDialogBinding  {

    /**
     * The layout includes no sub-layouts, so mapBindings has nothing to resolve through includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry only an id and no binding tag are found by id and stored at the array index
     * given here; indices 0 to 6 are taken by the tagged views, so these four use 7 to 10.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.accountVerifyLayout, 7);
        sViewsWithIds.put(R.id.accountVerifyText, 8);
        sViewsWithIds.put(R.id.accountVerifyBarrier, 9);
        sViewsWithIds.put(R.id.accountVerifyCancelButton, 10);
    }

    /**
     * Collects the layout's 11 views into one array, tagged views at their tag index and id-only
     * views at the indices from sViewsWithIds, then hands the array to the private constructor for
     * unpacking.
     */
    public FragmentAccountVerifyDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentAccountVerifyDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed LiveData slots; each cast fixes which array index backs
        // which public view field, so a change to the layout tags or to sViewsWithIds must be
        // mirrored in these indices.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        // Clears the tags that were used to locate these views while the array was built; the
        // id-only views at indices 7 to 10 carry no such tag and are left alone.
        this.accountVerifyCustomerCareButton.setTag(null);
        this.accountVerifyDowngradeButton.setTag(null);
        this.accountVerifyEndTrialButton.setTag(null);
        this.accountVerifyText1.setTag(null);
        this.accountVerifyText2.setTag(null);
        this.accountVerifyTitle.setTag(null);
        this.scrollView.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Leaves only 0x100 set, a bit that every mask in executeBindings includes, so the first
        // pass writes every bound view even with no view model: the LiveData then stay null and
        // safeUnbox turns their values into false or 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 alone already selects every block in
                // executeBindings, so any other pending bits would add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is set until executeBindings takes and clears the flags
            // at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id for accountViewModel; any other id returns false so the caller
        // knows the variable does not belong to this layout.
        if (1 == variableId) {
            setAccountViewModel((com.valsaro.visualvoicemail.viewmodel.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.AccountViewModel AccountViewModel) {
        // The view model itself is not registered as an observed slot; only bit 0x80 marks it, and
        // every mask includes 0x80, so the next pass re-fetches all seven LiveData from the new
        // object and moves each observer slot onto them.
        this.mAccountViewModel = AccountViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells property listeners on this binding that variable 1 changed; the views themselves
        // are updated only by the rebind requested next.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed slot reports a change; localFieldId is the slot number passed to
        // updateLiveDataRegistration in executeBindings. Returning true asks for a rebind, and an
        // unknown slot returns false so nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountViewModelAccountVerifyEndTrialButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeAccountViewModelAccountVerifyText1((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeAccountViewModelAccountVerifyText2((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeAccountViewModelDaysLeft((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeAccountViewModelAccountVerifyCustomerCareButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeAccountViewModelAccountVerifyTitle((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeAccountViewModelAccountVerifyDowngradeButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyEndTrialButton(androidx.lifecycle.LiveData<java.lang.Boolean> AccountViewModelAccountVerifyEndTrialButton, int fieldId) {
        // A LiveData change arrives with fieldId 0; any other field id is ignored and returns
        // false, leaving the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyText1(androidx.lifecycle.LiveData<java.lang.Integer> AccountViewModelAccountVerifyText1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyText2(androidx.lifecycle.LiveData<java.lang.Integer> AccountViewModelAccountVerifyText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelDaysLeft(androidx.lifecycle.LiveData<java.lang.Integer> AccountViewModelDaysLeft, int fieldId) {
        // Sets 0x8, which only the text-line-1 blocks test: a new day count reformats that line's
        // string but does not recompute its visibility, since 0x8 is in 0x18a but not in 0x182.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyCustomerCareButton(androidx.lifecycle.LiveData<java.lang.Boolean> AccountViewModelAccountVerifyCustomerCareButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyTitle(androidx.lifecycle.LiveData<java.lang.Integer> AccountViewModelAccountVerifyTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountVerifyDowngradeButton(androidx.lifecycle.LiveData<java.lang.Boolean> AccountViewModelAccountVerifyDowngradeButton, int fieldId) {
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
        // Takes and clears the flags in one locked step, so a change reported while this pass runs
        // sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one view model even if the field is
        // replaced meanwhile; the replacing setter sets 0x80 and so brings another pass.
        com.valsaro.visualvoicemail.viewmodel.AccountViewModel accountViewModel = mAccountViewModel;
        // These defaults stand for no view model or no value; each one is only written to a view
        // under the same mask that computes it, so a skipped block never pushes a default into a
        // view.
        java.lang.Integer accountViewModelDaysLeftGetValue = null;
        java.lang.Integer accountViewModelAccountVerifyText2GetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelDaysLeft = null;
        java.lang.Boolean accountViewModelAccountVerifyEndTrialButtonGetValue = null;
        java.lang.Integer accountViewModelAccountVerifyText1GetValue = null;
        java.lang.Boolean accountViewModelAccountVerifyCustomerCareButtonGetValue = null;
        java.lang.Integer accountViewModelAccountVerifyTitleGetValue = null;
        java.lang.Boolean accountViewModelAccountVerifyDowngradeButtonGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValue = false;
        java.lang.String aBlankTextInt5JavaLangObjectAccountViewModelAccountVerifyText1GetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountVerifyText1 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountVerifyTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> accountViewModelAccountVerifyEndTrialButton = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountVerifyText2 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> accountViewModelAccountVerifyDowngradeButton = null;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> accountViewModelAccountVerifyCustomerCareButton = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValue = false;
        boolean accountViewModelAccountVerifyText1GetValueJavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValueViewGONEViewVISIBLE = 0;
        boolean accountViewModelAccountVerifyText2GetValueInt5JavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValueViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValueViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValueViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyTitleGetValue = 0;

        // 0x1ff is the union of every trigger bit: slots 0x1 to 0x40, 0x80 for a new view model
        // and 0x100 for invalidateAll; with none of them set the pass computes nothing.
        if ((dirtyFlags & 0x1ffL) != 0) {

        // 0x181 fires for invalidateAll, a new view model, or a change in the end-trial LiveData
        // (slot 0).
        if ((dirtyFlags & 0x181L) != 0) {

            // With no view model the LiveData stays null, which drops the slot-0 observer below
            // and makes the button GONE.
            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyEndTrialButton
                accountViewModelAccountVerifyEndTrialButton = accountViewModel.getAccountVerifyEndTrialButton();
            }
            // Points observer slot 0 at the LiveData just read, releasing any previous one, so
            // later changes of this object reach onFieldChange case 0.
            updateLiveDataRegistration(0, accountViewModelAccountVerifyEndTrialButton);


            // A null LiveData leaves the value null, and safeUnbox turns null into false, so the
            // button is shown only for an actual true.
            if (accountViewModelAccountVerifyEndTrialButton != null) {
                // read accountViewModel.accountVerifyEndTrialButton.getValue()
                accountViewModelAccountVerifyEndTrialButtonGetValue = accountViewModelAccountVerifyEndTrialButton.getValue();
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyEndTrialButton.getValue())
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyEndTrialButtonGetValue);
        if ((dirtyFlags & 0x181L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValue) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyEndTrialButton.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        if ((dirtyFlags & 0x18aL) != 0) {

            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyText1
                accountViewModelAccountVerifyText1 = accountViewModel.getAccountVerifyText1();
                // read accountViewModel.daysLeft
                accountViewModelDaysLeft = accountViewModel.getDaysLeft();
            }
            updateLiveDataRegistration(1, accountViewModelAccountVerifyText1);
            updateLiveDataRegistration(3, accountViewModelDaysLeft);


            if (accountViewModelAccountVerifyText1 != null) {
                // read accountViewModel.accountVerifyText1.getValue()
                accountViewModelAccountVerifyText1GetValue = accountViewModelAccountVerifyText1.getValue();
            }
            // The line-1 text is built by loading the string resource whose id the text1 LiveData
            // holds and formatting it with daysLeft as the one argument.
            if (accountViewModelDaysLeft != null) {
                // read accountViewModel.daysLeft.getValue()
                accountViewModelDaysLeftGetValue = accountViewModelDaysLeft.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText1.getValue())
            androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyText1GetValue);
            // read String.format(getRoot().getContext().getString(accountVerifyText1), daysLeft)
            aBlankTextInt5JavaLangObjectAccountViewModelAccountVerifyText1GetValue = java.lang.String.format(getRoot().getContext().getString(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValue), accountViewModelDaysLeftGetValue);

            // Visibility depends only on which resource id text1 names, not on daysLeft: the line
            // is GONE when that id equals R.string.blankText and VISIBLE otherwise. For example,
            // with only 0x8 set, 0x8 & 0x18a is nonzero so the text is rebuilt, but 0x8 & 0x182 is
            // zero so visibility is left as it was.
            if ((dirtyFlags & 0x182L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText1.getValue()) != R.string.blankText
                accountViewModelAccountVerifyText1GetValueJavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValue) != (R.string.blankText);
            if ((dirtyFlags & 0x182L) != 0) {
                if(accountViewModelAccountVerifyText1GetValueJavaLangObjectNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText1.getValue()) != R.string.blankText ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValueViewGONEViewVISIBLE = ((accountViewModelAccountVerifyText1GetValueJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {

            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyText2
                accountViewModelAccountVerifyText2 = accountViewModel.getAccountVerifyText2();
            }
            // Moves observer slot 2 onto the current text2 LiveData, or drops it when there is
            // none.
            updateLiveDataRegistration(2, accountViewModelAccountVerifyText2);


            if (accountViewModelAccountVerifyText2 != null) {
                // read accountViewModel.accountVerifyText2.getValue()
                accountViewModelAccountVerifyText2GetValue = accountViewModelAccountVerifyText2.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText2.getValue())
            androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyText2GetValue);

                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText2.getValue()) != R.string.blankText
                accountViewModelAccountVerifyText2GetValueInt5JavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValue) != (R.string.blankText);
            if ((dirtyFlags & 0x184L) != 0) {
                if(accountViewModelAccountVerifyText2GetValueInt5JavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyText2.getValue()) != R.string.blankText ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValueViewGONEViewVISIBLE = ((accountViewModelAccountVerifyText2GetValueInt5JavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x190 covers the customer-care button; as with the other buttons, true gives VISIBLE and
        // false or null gives GONE.
        if ((dirtyFlags & 0x190L) != 0) {

            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyCustomerCareButton
                accountViewModelAccountVerifyCustomerCareButton = accountViewModel.getAccountVerifyCustomerCareButton();
            }
            // Observer slot 4 follows the current customer-care LiveData.
            updateLiveDataRegistration(4, accountViewModelAccountVerifyCustomerCareButton);


            if (accountViewModelAccountVerifyCustomerCareButton != null) {
                // read accountViewModel.accountVerifyCustomerCareButton.getValue()
                accountViewModelAccountVerifyCustomerCareButtonGetValue = accountViewModelAccountVerifyCustomerCareButton.getValue();
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyCustomerCareButton.getValue())
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyCustomerCareButtonGetValue);
        if ((dirtyFlags & 0x190L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValue) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyCustomerCareButton.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        // 0x1a0 covers the title, whose LiveData holds a string resource id; only its text is
        // bound, its visibility is never set here.
        if ((dirtyFlags & 0x1a0L) != 0) {

            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyTitle
                accountViewModelAccountVerifyTitle = accountViewModel.getAccountVerifyTitle();
            }
            updateLiveDataRegistration(5, accountViewModelAccountVerifyTitle);


            if (accountViewModelAccountVerifyTitle != null) {
                // read accountViewModel.accountVerifyTitle.getValue()
                accountViewModelAccountVerifyTitleGetValue = accountViewModelAccountVerifyTitle.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyTitle.getValue())
            androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyTitleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyTitleGetValue);
        }
        // 0x1c0 covers the downgrade button, observed in slot 6, with the same true-visible,
        // false-or-null-gone rule.
        if ((dirtyFlags & 0x1c0L) != 0) {

            if (accountViewModel != null) {
                // read accountViewModel.accountVerifyDowngradeButton
                accountViewModelAccountVerifyDowngradeButton = accountViewModel.getAccountVerifyDowngradeButton();
            }
            updateLiveDataRegistration(6, accountViewModelAccountVerifyDowngradeButton);


            if (accountViewModelAccountVerifyDowngradeButton != null) {
                // read accountViewModel.accountVerifyDowngradeButton.getValue()
                accountViewModelAccountVerifyDowngradeButtonGetValue = accountViewModelAccountVerifyDowngradeButton.getValue();
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyDowngradeButton.getValue())
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(accountViewModelAccountVerifyDowngradeButtonGetValue);
        if ((dirtyFlags & 0x1c0L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValue) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
        }
                // read androidx.databinding.ViewDataBinding.safeUnbox(accountViewModel.accountVerifyDowngradeButton.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValueViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValue ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }

        // View writes follow, each guarded by the same mask that computed its value, so a view is
        // only touched when one of its inputs, the view model or invalidateAll changed.
        if ((dirtyFlags & 0x190L) != 0) {
            this.accountVerifyCustomerCareButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyCustomerCareButtonGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.accountVerifyDowngradeButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyDowngradeButtonGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.accountVerifyEndTrialButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyEndTrialButtonGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18aL) != 0) {
            // Goes through the binding adapter, which leaves the view alone when the new text
            // matches what it already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountVerifyText1, aBlankTextInt5JavaLangObjectAccountViewModelAccountVerifyText1GetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.accountVerifyText1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText1GetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // setText with an int treats the value as a string resource id, as does the title
            // below.
            this.accountVerifyText2.setText(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValue);
            this.accountVerifyText2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyText2GetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.accountVerifyTitle.setText(androidxDatabindingViewDataBindingSafeUnboxAccountViewModelAccountVerifyTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        0x1L: accountViewModel.accountVerifyEndTrialButton
        0x2L: accountViewModel.accountVerifyText1
        0x4L: accountViewModel.accountVerifyText2
        0x8L: accountViewModel.daysLeft
        0x10L: accountViewModel.accountVerifyCustomerCareButton
        0x20L: accountViewModel.accountVerifyTitle
        0x40L: accountViewModel.accountVerifyDowngradeButton
        0x80L: accountViewModel
        0x100L: invalidateAll
        0x200L, 0x400L: accountVerifyText2 blank / not blank
        0x800L, 0x1000L: accountVerifyEndTrialButton false / true
        0x2000L, 0x4000L: accountVerifyText1 blank / not blank
        0x8000L, 0x10000L: accountVerifyDowngradeButton false / true
        0x20000L, 0x40000L: accountVerifyCustomerCareButton false / true
    flag mapping end*/
}
