/*
 * Keeps the views of the account screen in step with an AccountViewModel. Each of its ten LiveData
 * values is watched under a local field id from 0 to 9, and a change to one sets the matching bit
 * in mDirtyFlags. Bit 0x400 marks a new view model and bit 0x800 marks a full refresh.
 * executeBindings takes and clears those bits under the object lock. It then reads only the
 * LiveData whose bits are set, turns Boolean values into VISIBLE or GONE and Integer values into
 * string resource ids or text, and writes each result to its view under the same mask that
 * computed it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;


public class FragmentMainAccountBindingImpl extends FragmentMainAccountBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array for views that have an id but no bound
     * expression.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views take slots 12 to 18, after the root in slot 0 and the eleven bound views in
        // slots 1 to 11. That makes 19 slots, the size passed to mapBindings.
        sViewsWithIds.put(R.id.accountHeaderLayout, 12);
        sViewsWithIds.put(R.id.vmAccountContentLayout, 13);
        sViewsWithIds.put(R.id.accountTypeGroup, 14);
        sViewsWithIds.put(R.id.accountTypeTitle, 15);
        sViewsWithIds.put(R.id.accountTopView, 16);
        sViewsWithIds.put(R.id.accountBarrier, 17);
        sViewsWithIds.put(R.id.upgradeButtonBarrier, 18);
    }

    /**
     * Finds every tagged or id-mapped view under root in one pass and hands the filled array to
     * the private constructor.
     */
    public FragmentMainAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot index used in the casts below must match the index that mapBindings stored for
     * that view, or a cast will fail or the wrong view will be bound.
     */
    private FragmentMainAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observed fields the base class tracks, and it matches local
        // field ids 0 to 9 in onFieldChange. Slot 0 is the root ConstraintLayout, which becomes
        // accountLayout.
        super(bindingComponent, root, 10
            , (Barrier) bindings[17]
            , (Button) bindings[7]
            , (Button) bindings[9]
            , (AppBarToolbar) bindings[12]
            , (ConstraintLayout) bindings[0]
            , (Button) bindings[8]
            , (FrameLayout) bindings[11]
            , (Button) bindings[10]
            , (TextView) bindings[2]
            , (View) bindings[16]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[1]
            , (TextView) bindings[15]
            , (Button) bindings[6]
            , (ConstraintLayout) bindings[3]
            , null
            , (TextView) bindings[4]
            , (Barrier) bindings[18]
            , (ConstraintLayout) bindings[13]
            );
        // mapBindings found these views by their tags, and the tags are cleared once the views are
        // held in fields.
        this.accountDowngradeButton.setTag(null);
        this.accountEndTrialButton.setTag(null);
        this.accountLayout.setTag(null);
        this.accountLearnMoreButton.setTag(null);
        this.accountProgressBar.setTag(null);
        this.accountStartTrialButton.setTag(null);
        this.accountText.setTag(null);
        this.accountTrialText.setTag(null);
        this.accountTypeText.setTag(null);
        this.accountUpgradeButton.setTag(null);
        this.daysLeftLayout.setTag(null);
        this.trialDays.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Marks every expression dirty and schedules the first executeBindings, so the views are
        // filled even if no view model is ever set.
        invalidateAll();
    }

    /**
     * Sets only bit 0x800, which is part of every mask tested in executeBindings, so one bit is
     * enough to force every section to run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR. Any per-field bits already pending are dropped because
                // 0x800 covers them all.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, meaning a change has been recorded that
     * executeBindings has not yet applied.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id this layout does not declare, so the caller can tell the
     * value was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the accountViewModel variable, the same id passed to
        // notifyPropertyChanged in setAccountViewModel.
        if (1 == variableId) {
            setAccountViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting a new view model, or null, sets bit 0x400. Every section mask includes that bit, so
     * every view is recomputed from the new model. With null, each LiveData reference is null, so
     * the observers are removed and the values unbox to false or 0.
     */
    @Override
    public void setAccountViewModel(AccountViewModel AccountViewModel) {
        // The field is written outside the lock. Only the dirty bit is guarded, and
        // executeBindings reads the field after it has taken the bits.
        this.mAccountViewModel = AccountViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies listeners of property 1 on this binding that the view model reference has
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the index given to
     * updateLiveDataRegistration, so the case numbers here must stay in step with those indices.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case sets a single bit equal to 1 shifted by the field id. For example, case 5
        // (daysLeft) sets 0x20, and case 9 (isLoadingProgressBar) sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountViewModelAccountLearnMoreButton((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeAccountViewModelAccountText1((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeAccountViewModelAccountStartTrialButton((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeAccountViewModelAccountEndTrialButton((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeAccountViewModelAccountUpgradeButton((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeAccountViewModelDaysLeft((LiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeAccountViewModelAccountText2((LiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeAccountViewModelAccountTypeText((LiveData<Integer>) object, fieldId);
            case 8 :
                return onChangeAccountViewModelAccountDowngradeButton((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeAccountViewModelIsLoadingProgressBar((MutableLiveData<Boolean>) object, fieldId);
        }
        // An id outside 0 to 9 is not watched by this binding, so no bit is set and no rebind is
        // requested.
        return false;
    }
    /**
     * A fieldId of 0 means the whole value changed, which is how a LiveData update is reported.
     * Returning true asks the base class to schedule a rebind. Any other fieldId is ignored.
     */
    private boolean onChangeAccountViewModelAccountLearnMoreButton(LiveData<Boolean> AccountViewModelAccountLearnMoreButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountText1(LiveData<Integer> AccountViewModelAccountText1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountStartTrialButton(LiveData<Boolean> AccountViewModelAccountStartTrialButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountEndTrialButton(LiveData<Boolean> AccountViewModelAccountEndTrialButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountUpgradeButton(LiveData<Boolean> AccountViewModelAccountUpgradeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelDaysLeft(LiveData<Integer> AccountViewModelDaysLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountText2(LiveData<Integer> AccountViewModelAccountText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountTypeText(LiveData<Integer> AccountViewModelAccountTypeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountViewModelAccountDowngradeButton(LiveData<Boolean> AccountViewModelAccountDowngradeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the loading flag. It is typed MutableLiveData because the view model
     * returns it as that type from isLoadingProgressBar.
     */
    private boolean onChangeAccountViewModelIsLoadingProgressBar(MutableLiveData<Boolean> AccountViewModelIsLoadingProgressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it computes new values only for sections whose mask meets the
     * dirty bits, then it writes to each view under the same mask. A value that was not computed
     * stays at its default and is never applied.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and clears them while holding the lock. A change that arrives during
        // this pass sets fresh bits and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one view model even if
        // setAccountViewModel runs at the same time.
        AccountViewModel accountViewModel = mAccountViewModel;
        // These defaults, 0 or null, are used only when a section is skipped. In that case the
        // matching view update is skipped as well.
        int AccountViewModelAccountLearnMoreButtonGetViewVISIBLEViewGONE = 0;
        int accountText1Value = 0;
        int accountText1Value1BlankTextViewVISIBLEViewGONE = 0;
        int AccountViewModelAccountStartTrialButtonGetViewVISIBLEViewGONE = 0;
        int AccountViewModelAccountEndTrialButtonGetViewVISIBLEViewGONE = 0;
        int AccountViewModelAccountUpgradeButtonGetViewVISIBLEViewGONE = 0;
        String daysLeftValueString = null;
        String daysLeftAndTestString = null;
        String daysLeftTestString = null;
        int daysLeftValueDaysLeftValueBlankTextViewVISIBLEViewGONE = 0;
        int accountTypeText1Value = 0;
        int AccountViewModelDowngradeButtonGetViewVISIBLEViewGONE = 0;
        int AccountViewModelIsLoadingProgressBarGetViewVISIBLEViewGONE = 0;

        // 0xfff covers bits 0 to 11: the ten field bits, the new-model bit 0x400 and the
        // full-refresh bit 0x800.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0xc01 is 0x800 | 0x400 | 0x1, so this section runs on a full refresh, on a new view
            // model, or when the learn-more LiveData changes.
            if ((dirtyFlags & 0xc01L) != 0) {
                    LiveData<Boolean> AccountViewModelAccountLearnMoreButton = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountLearnMoreButton
                        AccountViewModelAccountLearnMoreButton = accountViewModel.getAccountLearnMoreButton();
                    }
                    // Moves the observer for slot 0 onto this LiveData instance. When the view
                    // model changes, the old LiveData stops notifying this binding. A null
                    // instance leaves slot 0 unobserved.
                    updateLiveDataRegistration(0, AccountViewModelAccountLearnMoreButton);

                    Boolean AccountViewModelAccountLearnMoreButtonGet = null;
                    if (AccountViewModelAccountLearnMoreButton != null) {
                        // read AccountViewModel.accountLearnMoreButton.getValue()
                        AccountViewModelAccountLearnMoreButtonGet = AccountViewModelAccountLearnMoreButton.getValue();
                    }
                    // A null LiveData or a null value unboxes to false, so the button is hidden
                    // until a value arrives.
                    boolean AccountViewModelAccountLearnMoreButtonVisible = ViewDataBinding.safeUnbox(AccountViewModelAccountLearnMoreButtonGet);
                if((dirtyFlags & 0xc01L) != 0) {
                    if(AccountViewModelAccountLearnMoreButtonVisible) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    // For example, a value of true gives View.VISIBLE, while false or null gives
                    // View.GONE.
                    AccountViewModelAccountLearnMoreButtonGetViewVISIBLEViewGONE = ((AccountViewModelAccountLearnMoreButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                    LiveData<Integer> AccountViewModelAccountText1 = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountText1
                        AccountViewModelAccountText1 = accountViewModel.getAccountText1();
                    }
                    // Slot 1 watches the first account text. Its value is a string resource id,
                    // not the text itself.
                    updateLiveDataRegistration(1, AccountViewModelAccountText1);

                    Integer AccountViewModelAccountText1Get = null;
                    if (AccountViewModelAccountText1 != null) {
                        // read AccountViewModel.accountText1.getValue()
                        AccountViewModelAccountText1Get = AccountViewModelAccountText1.getValue();
                    }
                    // A null value becomes 0 here, which is not equal to R.string.blankText.
                    accountText1Value = ViewDataBinding.safeUnbox(AccountViewModelAccountText1Get);

                    // the text is shown unless it is the blank placeholder
                    boolean accountText1Value1 = !(accountText1Value == R.string.blankText);
                if((dirtyFlags & 0xc02L) != 0) {
                    if(accountText1Value1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // If the id equals R.string.blankText, the text view is collapsed with GONE
                    // instead of showing an empty line.
                    accountText1Value1BlankTextViewVISIBLEViewGONE = ((accountText1Value1) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    LiveData<Boolean> AccountViewModelAccountStartTrialButton = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountStartTrialButton
                        AccountViewModelAccountStartTrialButton = accountViewModel.getAccountStartTrialButton();
                    }
                    // Slot 2 follows the start-trial flag. The same null-to-GONE rule applies.
                    updateLiveDataRegistration(2, AccountViewModelAccountStartTrialButton);

                    Boolean AccountViewModelAccountStartTrialButtonGet = null;
                    if (AccountViewModelAccountStartTrialButton != null) {
                        // read AccountViewModel.accountStartTrialButton.getValue()
                        AccountViewModelAccountStartTrialButtonGet = AccountViewModelAccountStartTrialButton.getValue();
                    }
                    boolean AccountViewModelAccountStartTrialButtonVisible = ViewDataBinding.safeUnbox(AccountViewModelAccountStartTrialButtonGet);
                if((dirtyFlags & 0xc04L) != 0) {
                    if(AccountViewModelAccountStartTrialButtonVisible) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    AccountViewModelAccountStartTrialButtonGetViewVISIBLEViewGONE = ((AccountViewModelAccountStartTrialButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                    LiveData<Boolean> AccountViewModelAccountEndTrialButton = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountEndTrialButton
                        AccountViewModelAccountEndTrialButton = accountViewModel.getAccountEndTrialButton();
                    }
                    // Slot 3 follows the end-trial flag. Its bit is 0x8, which gives mask 0xc08.
                    updateLiveDataRegistration(3, AccountViewModelAccountEndTrialButton);

                    Boolean AccountViewModelAccountEndTrialButtonGet = null;
                    if (AccountViewModelAccountEndTrialButton != null) {
                        // read AccountViewModel.accountEndTrialButton.getValue()
                        AccountViewModelAccountEndTrialButtonGet = AccountViewModelAccountEndTrialButton.getValue();
                    }
                    boolean AccountViewModelAccountEndTrialButtonVisible = ViewDataBinding.safeUnbox(AccountViewModelAccountEndTrialButtonGet);
                if((dirtyFlags & 0xc08L) != 0) {
                    if(AccountViewModelAccountEndTrialButtonVisible) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    AccountViewModelAccountEndTrialButtonGetViewVISIBLEViewGONE = ((AccountViewModelAccountEndTrialButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                    LiveData<Boolean> AccountViewModelAccountUpgradeButton = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountUpgradeButton
                        AccountViewModelAccountUpgradeButton = accountViewModel.getAccountUpgradeButton();
                    }
                    // Slot 4 follows the upgrade flag. Its bit is 0x10, which gives mask 0xc10.
                    updateLiveDataRegistration(4, AccountViewModelAccountUpgradeButton);

                    Boolean AccountViewModelAccountUpgradeButtonGet = null;
                    if (AccountViewModelAccountUpgradeButton != null) {
                        // read AccountViewModel.accountUpgradeButton.getValue()
                        AccountViewModelAccountUpgradeButtonGet = AccountViewModelAccountUpgradeButton.getValue();
                    }
                    boolean AccountViewModelAccountUpgradeButtonVisible = ViewDataBinding.safeUnbox(AccountViewModelAccountUpgradeButtonGet);
                if((dirtyFlags & 0xc10L) != 0) {
                    if(AccountViewModelAccountUpgradeButtonVisible) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                    AccountViewModelAccountUpgradeButtonGetViewVISIBLEViewGONE = ((AccountViewModelAccountUpgradeButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xc60 includes both 0x20 (daysLeft) and 0x40 (accountText2). Both are read together
            // because the content description needs the count and the text at once.
            if ((dirtyFlags & 0xc60L) != 0) {
                    LiveData<Integer> AccountViewModelDaysLeft = null;
                    LiveData<Integer> accountText2Value = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.daysLeft
                        AccountViewModelDaysLeft = accountViewModel.getDaysLeft();
                        // read AccountViewModel.accountText2
                        accountText2Value = accountViewModel.getAccountText2();
                    }
                    // Both registrations are refreshed whenever either value changes, so neither
                    // observer is left pointing at a LiveData from an old view model.
                    updateLiveDataRegistration(5, AccountViewModelDaysLeft);
                    updateLiveDataRegistration(6, accountText2Value);

                    Integer AccountViewModelDaysLeftGet = AccountViewModelDaysLeft != null ? AccountViewModelDaysLeft.getValue() : null;
                    Integer accountText2ValueGet = accountText2Value != null ? accountText2Value.getValue() : null;
                    // A missing count becomes 0, and a missing text id becomes 0.
                    int daysLeftValueInt = ViewDataBinding.safeUnbox(AccountViewModelDaysLeftGet);
                    int accountText2ValueInt = ViewDataBinding.safeUnbox(accountText2ValueGet);

                    // For example, a count of 5 becomes "5". That string feeds both the trialDays
                    // text and the start of the content description.
                    daysLeftValueString = String.valueOf(daysLeftValueInt);
                    // Resolves the resource id against the root view's context, so
                    // accountTrialText gets the finished string rather than an id.
                    daysLeftAndTestString = getRoot().getContext().getString(accountText2ValueInt);
                    // Combines the day count and the resolved text for the layout's content
                    // description. For example, 5 and the resolved string are joined by
                    // string concatenation.
                    daysLeftTestString = daysLeftValueString + daysLeftAndTestString;
                // The visibility test runs only when the text, the view model or a full refresh is
                // dirty (0xc40). A change to the day count alone skips it and keeps the current
                // visibility.
                if ((dirtyFlags & 0xc40L) != 0) {
                    // the days-left layout is shown unless the text is the blank placeholder
                    boolean accountText2Visible = !(accountText2ValueInt == R.string.blankText);
                    if((dirtyFlags & 0xc40L) != 0) {
                        if(accountText2Visible) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }

                    // The whole days-left layout is collapsed when the text id is the blank
                    // placeholder.
                    daysLeftValueDaysLeftValueBlankTextViewVISIBLEViewGONE = ((accountText2Visible) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                    LiveData<Integer> AccountViewModelAccountTypeText = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountTypeText
                        AccountViewModelAccountTypeText = accountViewModel.getAccountTypeText();
                    }
                    // Slot 7 follows the account type label. Like accountText1, it holds a string
                    // resource id.
                    updateLiveDataRegistration(7, AccountViewModelAccountTypeText);

                    Integer AccountViewModelAccountTypeTextGet = null;
                    if (AccountViewModelAccountTypeText != null) {
                        // read AccountViewModel.accountTypeText.getValue()
                        AccountViewModelAccountTypeTextGet = AccountViewModelAccountTypeText.getValue();
                    }
                    accountTypeText1Value = ViewDataBinding.safeUnbox(AccountViewModelAccountTypeTextGet);
            }
            // 0xd00 is 0x800 | 0x400 | 0x100, the bit for the downgrade flag in slot 8.
            if ((dirtyFlags & 0xd00L) != 0) {
                    LiveData<Boolean> AccountViewModelAccountDowngradeButton = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.accountDowngradeButton
                        AccountViewModelAccountDowngradeButton = accountViewModel.getAccountDowngradeButton();
                    }
                    updateLiveDataRegistration(8, AccountViewModelAccountDowngradeButton);

                    Boolean AccountViewModelDowngradeButton = null;
                    if (AccountViewModelAccountDowngradeButton != null) {
                        // read AccountViewModel.accountDowngradeButton.getValue()
                        AccountViewModelDowngradeButton = AccountViewModelAccountDowngradeButton.getValue();
                    }
                    boolean AccountViewModelDowngradeButtonVisible = ViewDataBinding.safeUnbox(AccountViewModelDowngradeButton);
                if((dirtyFlags & 0xd00L) != 0) {
                    if(AccountViewModelDowngradeButtonVisible) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                    AccountViewModelDowngradeButtonGetViewVISIBLEViewGONE = ((AccountViewModelDowngradeButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xe00 is 0x800 | 0x400 | 0x200. The progress bar shows while the loading flag is
            // true and is gone once it is false or null.
            if ((dirtyFlags & 0xe00L) != 0) {
                    LiveData<Boolean> AccountViewModelIsLoadingProgressBar = null;
                    if (accountViewModel != null) {
                        // read AccountViewModel.isLoadingProgressBar
                        AccountViewModelIsLoadingProgressBar = accountViewModel.isLoadingProgressBar();
                    }
                    updateLiveDataRegistration(9, AccountViewModelIsLoadingProgressBar);

                    Boolean AccountViewModelIsLoadingProgressBarGet = null;
                    if (AccountViewModelIsLoadingProgressBar != null) {
                        // read AccountViewModel.isLoadingProgressBar.getValue()
                        AccountViewModelIsLoadingProgressBarGet = AccountViewModelIsLoadingProgressBar.getValue();
                    }
                    boolean AccountViewModelIsLoadingProgressBarVisible = ViewDataBinding.safeUnbox(AccountViewModelIsLoadingProgressBarGet);
                if((dirtyFlags & 0xe00L) != 0) {
                    if(AccountViewModelIsLoadingProgressBarVisible) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                    AccountViewModelIsLoadingProgressBarGetViewVISIBLEViewGONE = ((AccountViewModelIsLoadingProgressBarVisible) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Apply phase. Each view is written under the same mask that computed its value, so a view
        // is touched only when one of its inputs has changed.
        if ((dirtyFlags & 0xd00L) != 0) {
            this.accountDowngradeButton.setVisibility(AccountViewModelDowngradeButtonGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.accountEndTrialButton.setVisibility(AccountViewModelAccountEndTrialButtonGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            this.accountLearnMoreButton.setVisibility(AccountViewModelAccountLearnMoreButtonGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.accountProgressBar.setVisibility(AccountViewModelIsLoadingProgressBarGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.accountStartTrialButton.setVisibility(AccountViewModelAccountStartTrialButtonGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            // setText with an int is given a resource id, and setVisibility then hides the view
            // when that id is the blank placeholder.
            this.accountText.setText(accountText1Value);
            this.accountText.setVisibility(accountText1Value1BlankTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            // The string resolved in the 0xc60 section is applied here only under 0xc40. A change
            // to the day count alone does not rewrite the trial text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountTrialText, daysLeftAndTestString);
            this.daysLeftLayout.setVisibility(daysLeftValueDaysLeftValueBlankTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // The type label is set from its resource id whenever slot 7, the view model or a full
            // refresh is dirty.
            this.accountTypeText.setText(accountTypeText1Value);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.accountUpgradeButton.setVisibility(AccountViewModelAccountUpgradeButtonGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc60L) != 0) {
            // The content description is set only when the build SDK level is 4 or higher. On
            // older levels the layout keeps no description from this binding.
            if (getBuildSdkInt() >= 4) {
                // Uses the joined count and text. For example, with a null daysLeft the
                // description starts with "0".
                this.daysLeftLayout.setContentDescription(daysLeftTestString);
            }
        }
        // 0xc20 is the daysLeft bit plus the view model and full-refresh bits. daysLeftValueString
        // is always computed before this point, because the 0xc60 section covers the same bits.
        if ((dirtyFlags & 0xc20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialDays, daysLeftValueString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
