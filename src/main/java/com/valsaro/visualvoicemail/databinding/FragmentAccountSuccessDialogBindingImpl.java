/*
 * Binds an AccountViewModel to the account success dialog, where four LiveData<Integer> values (a
 * title and three texts) hold string resource ids that are set on TextViews, and any text equal to
 * R.string.blankText hides its view. mDirtyFlags records what changed: bits 0x1, 0x2, 0x4 and 0x8
 * for the title, text3, text2 and text1 LiveData, 0x10 for a new view model, and 0x20 for a full
 * invalidate. setAccountViewModel, invalidateAll and onFieldChange only set bits. executeBindings
 * then takes and clears them under the lock, re-reads just the affected LiveData, re-registers
 * their observers and writes the matching views.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;

@SuppressWarnings("unchecked")
public class FragmentAccountSuccessDialogBindingImpl extends FragmentAccountSuccessDialogBinding {

    /**
     * Null because the layout has no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are kept but never bound, with their slot in the bindings array;
     * accountSuccessButton gets slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.accountSuccessButton, 5);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x20
     * straight away.
     */
    private long mDirtyFlags = -1L;

    public FragmentAccountSuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 6 slots (0 to 5): slot 0 is the root layout, slots 1 to 4
        // are the title and texts, and slot 5 is the button from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAccountSuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per LiveData, matching localFieldId 0
        // to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (Button) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        // The tags that mapBindings used to find these views are cleared now that the views are
        // held in fields.
        this.accountSuccessLayout.setTag(null);
        this.accountSuccessText1.setTag(null);
        this.accountSuccessText2.setTag(null);
        this.accountSuccessText3.setTag(null);
        this.accountSuccessTitle.setTag(null);
        setRootTag(root);
        // Queues a first pass so every view is filled once, even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x20 is inside every mask that executeBindings
                // tests (0x31, 0x32, 0x34, 0x38 and 0x3f), the next pass recomputes and writes all
                // four views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-invalidate bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false, so the caller can tell the
        // variable is not part of this layout.
        if (1 == variableId) {
            setAccountViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountViewModel(AccountViewModel AccountViewModel) {
        this.mAccountViewModel = AccountViewModel;
        synchronized(this) {
            // Bit 0x10 is in every per-view mask, so a new view model makes all four LiveData be
            // fetched, re-registered and re-read.
            mDirtyFlags |= 0x10L;
        }
        // 1 is the binding id of the accountViewModel variable
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it here, so several setter calls close
        // together can share one pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the title, 1 is
        // text3, 2 is text2 and 3 is text1. The order of the texts runs backwards from their
        // numbers.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountViewModelAccountSuccessTitle((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeAccountViewModelAccountSuccessText3((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeAccountViewModelAccountSuccessText2((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeAccountViewModelAccountSuccessText1((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole LiveData value changed
    private boolean onChangeAccountViewModelAccountSuccessTitle(LiveData<Integer> AccountViewModelAccountSuccessTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is only checked through mask 0x31, so it refreshes just the title.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountSuccessText3(LiveData<Integer> AccountViewModelAccountSuccessText3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0x32, so only text3 is rebound.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountSuccessText2(LiveData<Integer> AccountViewModelAccountSuccessText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 matches only mask 0x34. For example, a change to text2 leaves 0x4 &
                    // 0x31, 0x4 & 0x32 and 0x4 & 0x38 all zero, so only text2 is re-read and
                    // written.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountSuccessText1(LiveData<Integer> AccountViewModelAccountSuccessText1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 matches only mask 0x38, so only text1 is rebound.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. A change that arrives while
        // views are being written sets fresh bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model or a LiveData is null. A null Integer from getValue is
        // also turned into 0 by safeUnbox.
        int accountViewModelAccountSuccessText1GetValueInt0 = 0;
        int accountViewModelAccountSuccessText3GetValueInt0 = 0;
        boolean accountViewModelAccountSuccessText1BlankTextAccountViewModelAccountSuccessText1StringValueIntGetValue = false;
        int accountViewModelAccountSuccessTitleGetValueInt0 = 0;
        boolean accountViewModelAccountSuccessText3IntR_stringBlankTextJavaLangObjectNull = false;
        com.valsaro.visualvoicemail.viewmodel.AccountViewModel accountViewModel = mAccountViewModel;
        boolean accountViewModelAccountSuccessText2IntR_stringBlankTextJavaLangObjectNull = false;
        int accountViewModelAccountSuccessText2GetValueInt0 = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountSuccessText1 = null;
        java.lang.Integer accountViewModelAccountSuccessTitleInt0 = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountSuccessText2 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountSuccessText3 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> accountViewModelAccountSuccessTitle = null;
        java.lang.Integer accountViewModelAccountSuccessText3Int0 = 0;
        int accountViewModelAccountSuccessText1ViewGONEViewVISIBLE = 0;
        java.lang.Integer accountViewModelAccountSuccessText2Int0 = 0;
        int accountViewModelAccountSuccessText2ViewGONEViewVISIBLE = 0;
        int accountViewModelAccountSuccessText3ViewGONEViewVISIBLE = 0;
        java.lang.Integer accountViewModelAccountSuccessText1Int0 = 0;

        // 0x3f covers all six input bits. If none is set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is the title bit 0x1 plus the view-model bit 0x10 and the invalidate bit
            // 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (accountViewModel != null) {
                        // read accountViewModel.accountSuccessTitle
                        accountViewModelAccountSuccessTitle = accountViewModel.getAccountSuccessTitle();
                    }
                    // Moves the slot-0 observer onto the current title LiveData, or drops it when
                    // that is null, so later changes come back as onFieldChange with localFieldId
                    // 0.
                    updateLiveDataRegistration(0, accountViewModelAccountSuccessTitle);


                    if (accountViewModelAccountSuccessTitle != null) {
                        // read accountViewModel.accountSuccessTitle.getValue()
                        accountViewModelAccountSuccessTitleInt0 = accountViewModelAccountSuccessTitle.getValue();
                    }


                    // read safeUnbox(accountViewModel.accountSuccessTitle.getValue())
                    accountViewModelAccountSuccessTitleGetValueInt0 = safeUnbox(accountViewModelAccountSuccessTitleInt0);
            }
            // Mask 0x32 is text3's bit 0x2 plus 0x10 and 0x20.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (accountViewModel != null) {
                        // read accountViewModel.accountSuccessText3
                        accountViewModelAccountSuccessText3 = accountViewModel.getAccountSuccessText3();
                    }
                    updateLiveDataRegistration(1, accountViewModelAccountSuccessText3);


                    if (accountViewModelAccountSuccessText3 != null) {
                        // read accountViewModel.accountSuccessText3.getValue()
                        accountViewModelAccountSuccessText3Int0 = accountViewModelAccountSuccessText3.getValue();
                    }


                    // read safeUnbox(accountViewModel.accountSuccessText3.getValue())
                    accountViewModelAccountSuccessText3GetValueInt0 = safeUnbox(accountViewModelAccountSuccessText3Int0);


                    // read safeUnbox(accountViewModel.accountSuccessText3.getValue()) == R.string.blankText
                    accountViewModelAccountSuccessText3IntR_stringBlankTextJavaLangObjectNull = (accountViewModelAccountSuccessText3GetValueInt0) == (com.valsaro.visualvoicemail.R.string.blankText);
                // The 0x40 or 0x80 bit records which side of the blank test was taken. It goes
                // only into the local copy, never into mDirtyFlags, and the view writes below test
                // only the low bits.
                if((dirtyFlags & 0x32L) != 0) {
                    if(accountViewModelAccountSuccessText3IntR_stringBlankTextJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read safeUnbox(accountViewModel.accountSuccessText3.getValue()) == R.string.blankText ? View.GONE : View.VISIBLE
                    accountViewModelAccountSuccessText3ViewGONEViewVISIBLE = ((accountViewModelAccountSuccessText3IntR_stringBlankTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x34 is text2's bit 0x4 plus 0x10 and 0x20. Its LiveData goes to observer slot
            // 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (accountViewModel != null) {
                        // read accountViewModel.accountSuccessText2
                        accountViewModelAccountSuccessText2 = accountViewModel.getAccountSuccessText2();
                    }
                    updateLiveDataRegistration(2, accountViewModelAccountSuccessText2);


                    if (accountViewModelAccountSuccessText2 != null) {
                        // read accountViewModel.accountSuccessText2.getValue()
                        accountViewModelAccountSuccessText2Int0 = accountViewModelAccountSuccessText2.getValue();
                    }


                    // read safeUnbox(accountViewModel.accountSuccessText2.getValue())
                    accountViewModelAccountSuccessText2GetValueInt0 = safeUnbox(accountViewModelAccountSuccessText2Int0);


                    // read safeUnbox(accountViewModel.accountSuccessText2.getValue()) == R.string.blankText
                    accountViewModelAccountSuccessText2IntR_stringBlankTextJavaLangObjectNull = (accountViewModelAccountSuccessText2GetValueInt0) == (com.valsaro.visualvoicemail.R.string.blankText);
                // Bits 0x100 and 0x200 record the result of text2's blank test in the local copy
                // only.
                if((dirtyFlags & 0x34L) != 0) {
                    if(accountViewModelAccountSuccessText2IntR_stringBlankTextJavaLangObjectNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(accountViewModel.accountSuccessText2.getValue()) == R.string.blankText ? View.GONE : View.VISIBLE
                    accountViewModelAccountSuccessText2ViewGONEViewVISIBLE = ((accountViewModelAccountSuccessText2IntR_stringBlankTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x38 is text1's bit 0x8 plus 0x10 and 0x20. Its LiveData goes to observer slot
            // 3.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (accountViewModel != null) {
                        // read accountViewModel.accountSuccessText1
                        accountViewModelAccountSuccessText1 = accountViewModel.getAccountSuccessText1();
                    }
                    updateLiveDataRegistration(3, accountViewModelAccountSuccessText1);


                    if (accountViewModelAccountSuccessText1 != null) {
                        // read accountViewModel.accountSuccessText1.getValue()
                        accountViewModelAccountSuccessText1Int0 = accountViewModelAccountSuccessText1.getValue();
                    }


                    // read safeUnbox(accountViewModel.accountSuccessText1.getValue())
                    accountViewModelAccountSuccessText1GetValueInt0 = safeUnbox(accountViewModelAccountSuccessText1Int0);


                    // read safeUnbox(accountViewModel.accountSuccessText1.getValue()) == R.string.blankText
                    accountViewModelAccountSuccessText1BlankTextAccountViewModelAccountSuccessText1StringValueIntGetValue = (accountViewModelAccountSuccessText1GetValueInt0) == (com.valsaro.visualvoicemail.R.string.blankText);
                // Bits 0x400 and 0x800 record the result of text1's blank test in the local copy
                // only.
                if((dirtyFlags & 0x38L) != 0) {
                    if(accountViewModelAccountSuccessText1BlankTextAccountViewModelAccountSuccessText1StringValueIntGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read safeUnbox(accountViewModel.accountSuccessText1.getValue()) == R.string.blankText ? View.GONE : View.VISIBLE
                    accountViewModelAccountSuccessText1ViewGONEViewVISIBLE = ((accountViewModelAccountSuccessText1BlankTextAccountViewModelAccountSuccessText1StringValueIntGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // The write phase uses the same masks as the read phase, so a view is only touched when
        // its values were computed above.
        if ((dirtyFlags & 0x38L) != 0) {
            this.accountSuccessText1.setText(accountViewModelAccountSuccessText1GetValueInt0);
            this.accountSuccessText1.setVisibility(accountViewModelAccountSuccessText1ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.accountSuccessText2.setText(accountViewModelAccountSuccessText2GetValueInt0);
            this.accountSuccessText2.setVisibility(accountViewModelAccountSuccessText2ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.accountSuccessText3.setText(accountViewModelAccountSuccessText3GetValueInt0);
            this.accountSuccessText3.setVisibility(accountViewModelAccountSuccessText3ViewGONEViewVISIBLE);
        }
        // The title only gets its text; unlike the three texts, it is never hidden when blank.
        if ((dirtyFlags & 0x31L) != 0) {
            this.accountSuccessTitle.setText(accountViewModelAccountSuccessTitleGetValueInt0);
        }
    }
}
