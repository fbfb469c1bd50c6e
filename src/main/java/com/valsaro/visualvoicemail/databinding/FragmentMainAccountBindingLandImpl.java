/*
 * Keeps the landscape account screen in step with an AccountViewModel. The constructor maps the
 * inflated views into the base binding's fields and marks everything dirty. executeBindings then
 * reads ten LiveData values from the model and sets visibility and text on the buttons, labels,
 * progress bar and days-left block. Each LiveData is registered under a local field id 0-9. When
 * one changes, onFieldChange sets that field's dirty bit, so the next executeBindings pass updates
 * only the views fed by that value. Setting a new view model or calling invalidateAll sets a bit
 * that every mask includes, so all blocks re-read and re-register.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;


public class FragmentMainAccountBindingLandImpl extends FragmentMainAccountBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views with no binding expression to slots 12-17 of the bindings array. Slots
     * 0-11 hold the views whose binding tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    // Bits 0-9 track the observed LiveData fields, 0x400 the view model, 0x800 a full rebind.
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountHeaderLayout, 12);
        sViewsWithIds.put(R.id.vmAccountContentLayout, 13);
        sViewsWithIds.put(R.id.accountTypeGroup, 14);
        sViewsWithIds.put(R.id.accountTypeTitle, 15);
        sViewsWithIds.put(R.id.accountTopView, 16);
        sViewsWithIds.put(R.id.myAccountButtonContainer, 17);
    }

    /**
     * mapBindings walks the inflated view tree and returns an 18-element array, one slot per view
     * the binding keeps. The private constructor then casts each slot into a typed field.
     */
    public FragmentMainAccountBindingLandImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 10 as the number of observed fields, which matches the local field ids 0-9 used by
     * updateLiveDataRegistration and onFieldChange. The array indexes must agree with
     * sViewsWithIds and the layout's binding tags. Two base-class slots receive null.
     */
    private FragmentMainAccountBindingLandImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 10, null, (Button) bindings[6], (Button) bindings[8], (AppBarToolbar) bindings[12],
                (ConstraintLayout) bindings[0], (Button) bindings[7], (FrameLayout) bindings[11], (Button) bindings[9],
                (TextView) bindings[2], (View) bindings[16], (TextView) bindings[5], (LinearLayout) bindings[14],
                (TextView) bindings[1], (TextView) bindings[15], (Button) bindings[10], (ConstraintLayout) bindings[3],
                (LinearLayout) bindings[17], (TextView) bindings[4], null, (ConstraintLayout) bindings[13]);
        // The tag values were only needed by mapBindings to locate each view, so they are cleared
        // and the views are left with no tag.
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
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(view);
        // Sets the full-rebind bit and schedules the first executeBindings pass. This also
        // replaces the initial -1 in mDirtyFlags with 2048.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int learnMoreVisibility;
        int accountTextVisibility;
        int startTrialVisibility;
        int endTrialVisibility;
        int upgradeVisibility;
        int daysLeftVisibility;
        int accountTypeTextRes;
        int downgradeVisibility;
        int progressBarVisibility;
        int accountTextRes;
        String daysLeftText;
        String trialText;
        String daysLeftDescription;
        // Takes a snapshot of the dirty bits and clears them under the lock. A LiveData change
        // that arrives during the rest of the method sets fresh bits, and a later pass handles
        // them instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // With a null view model every LiveData below is null. safeUnbox turns each missing value
        // into false or 0, so all the Boolean-driven views become GONE.
        AccountViewModel accountViewModel = this.mAccountViewModel;
        // 4095 covers bits 0-11. When none of them is pending, every lookup is skipped, and the
        // defaults from the final else never reach a view because each write below uses the same
        // masks.
        if ((4095 & dirtyFlags) != 0) {
            // 3073 is 2048 | 1024 | 1, so this block runs on a full rebind, on a new view model,
            // or on a change to the LiveData at field 0.
            if ((dirtyFlags & 3073) != 0) {
                LiveData<Boolean> learnMoreButton;
                if (accountViewModel != null) {
                    learnMoreButton = accountViewModel.getAccountLearnMoreButton();
                } else {
                    learnMoreButton = null;
                }
                // Registers an observer on this LiveData as local field 0, replacing any earlier
                // registration. When the LiveData changes, onFieldChange(0, ...) sets bit 1 again.
                updateLiveDataRegistration(0, learnMoreButton);
                boolean showLearnMore = ViewDataBinding.safeUnbox(learnMoreButton != null ? (Boolean) learnMoreButton.getValue() : null);
                if ((dirtyFlags & 3073) != 0) {
                    dirtyFlags = showLearnMore ? dirtyFlags | 2097152 : dirtyFlags | 1048576;
                }
                if (showLearnMore) {
                    learnMoreVisibility = View.VISIBLE;
                } else {
                    learnMoreVisibility = View.GONE;
                }
            } else {
                // Satisfies definite assignment only. The learn-more write below is guarded by the
                // same 3073 mask, so this value never reaches the view.
                learnMoreVisibility = 0;
            }
            // 3074 adds bit 1, the accountText1 LiveData, whose value is a string resource id
            // rather than text.
            if ((dirtyFlags & 3074) != 0) {
                LiveData<Integer> accountText1;
                if (accountViewModel != null) {
                    accountText1 = accountViewModel.getAccountText1();
                } else {
                    accountText1 = null;
                }
                updateLiveDataRegistration(1, accountText1);
                Integer accountText1Value;
                if (accountText1 != null) {
                    accountText1Value = accountText1.getValue();
                } else {
                    accountText1Value = null;
                }
                accountTextRes = ViewDataBinding.safeUnbox(accountText1Value);
                boolean hasAccountText;
                // The blankText resource id acts as the hide signal. For example, accountText1
                // holding R.string.blankText gives GONE, while any other id, including 0 from a
                // null value, gives VISIBLE and is passed to setText.
                if (accountTextRes == R.string.blankText) {
                    hasAccountText = false;
                } else {
                    hasAccountText = true;
                }
                if ((dirtyFlags & 3074) != 0) {
                    if (hasAccountText) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
                if (hasAccountText) {
                    accountTextVisibility = View.VISIBLE;
                } else {
                    accountTextVisibility = View.GONE;
                }
            } else {
                accountTextVisibility = 0;
                accountTextRes = 0;
            }
            // 3076 adds bit 2, the start-trial flag. The end-trial block (3080, bit 3) and the
            // upgrade block (3088, bit 4) below follow the same steps: fetch, register, unbox,
            // then choose VISIBLE or GONE.
            if ((dirtyFlags & 3076) != 0) {
                LiveData<Boolean> startTrialButton;
                if (accountViewModel != null) {
                    startTrialButton = accountViewModel.getAccountStartTrialButton();
                } else {
                    startTrialButton = null;
                }
                updateLiveDataRegistration(2, startTrialButton);
                boolean showStartTrial = ViewDataBinding.safeUnbox(startTrialButton != null ? (Boolean) startTrialButton.getValue() : null);
                if ((dirtyFlags & 3076) != 0) {
                    if (showStartTrial) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if (showStartTrial) {
                    startTrialVisibility = View.VISIBLE;
                } else {
                    startTrialVisibility = View.GONE;
                }
            } else {
                startTrialVisibility = 0;
            }
            if ((dirtyFlags & 3080) != 0) {
                LiveData<Boolean> endTrialButton;
                if (accountViewModel != null) {
                    endTrialButton = accountViewModel.getAccountEndTrialButton();
                } else {
                    endTrialButton = null;
                }
                updateLiveDataRegistration(3, endTrialButton);
                boolean showEndTrial = ViewDataBinding.safeUnbox(endTrialButton != null ? (Boolean) endTrialButton.getValue() : null);
                if ((dirtyFlags & 3080) != 0) {
                    dirtyFlags = showEndTrial ? dirtyFlags | 134217728 : dirtyFlags | 67108864;
                }
                if (showEndTrial) {
                    endTrialVisibility = View.VISIBLE;
                } else {
                    endTrialVisibility = View.GONE;
                }
            } else {
                endTrialVisibility = 0;
            }
            if ((3088 & dirtyFlags) != 0) {
                LiveData<Boolean> upgradeButton;
                if (accountViewModel != null) {
                    upgradeButton = accountViewModel.getAccountUpgradeButton();
                } else {
                    upgradeButton = null;
                }
                updateLiveDataRegistration(4, upgradeButton);
                boolean showUpgrade = ViewDataBinding.safeUnbox(upgradeButton != null ? (Boolean) upgradeButton.getValue() : null);
                if ((dirtyFlags & 3088) != 0) {
                    if (showUpgrade) {
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 262144;
                    }
                }
                if (showUpgrade) {
                    upgradeVisibility = View.VISIBLE;
                } else {
                    upgradeVisibility = View.GONE;
                }
            } else {
                upgradeVisibility = 0;
            }
            // 3168 adds bits 5 and 6. Both the daysLeft and accountText2 LiveData are fetched and
            // re-registered when either one changes, because the content description combines
            // them.
            if ((3168 & dirtyFlags) != 0) {
                LiveData<Integer> daysLeft;
                LiveData<Integer> accountText2;
                if (accountViewModel != null) {
                    daysLeft = accountViewModel.getDaysLeft();
                    accountText2 = accountViewModel.getAccountText2();
                } else {
                    accountText2 = null;
                    daysLeft = null;
                }
                updateLiveDataRegistration(5, daysLeft);
                updateLiveDataRegistration(6, accountText2);
                Integer daysLeftValue;
                if (daysLeft != null) {
                    daysLeftValue = daysLeft.getValue();
                } else {
                    daysLeftValue = null;
                }
                Integer accountText2Value;
                if (accountText2 != null) {
                    accountText2Value = accountText2.getValue();
                } else {
                    accountText2Value = null;
                }
                int daysLeftCount = ViewDataBinding.safeUnbox(daysLeftValue);
                int trialTextRes = ViewDataBinding.safeUnbox(accountText2Value);
                daysLeftText = String.valueOf(daysLeftCount);
                // The accountText2 resource id is resolved through the root view's context. For
                // example, a daysLeft of 7 and a resolved string of " days" give daysLeftText "7"
                // and daysLeftDescription "7 days".
                trialText = getRoot().getContext().getString(trialTextRes);
                daysLeftDescription = daysLeftText + trialText;
                // Visibility depends only on accountText2 (bit 6, mask 3136). A change to daysLeft
                // alone leaves daysLeftVisibility at 0, and the guarded write at the end skips it.
                if ((dirtyFlags & 3136) != 0) {
                    boolean hasTrialText = trialTextRes != R.string.blankText;
                    if (hasTrialText) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                    if (hasTrialText) {
                        daysLeftVisibility = View.VISIBLE;
                    } else {
                        daysLeftVisibility = View.GONE;
                    }
                } else {
                    daysLeftVisibility = 0;
                }
            } else {
                daysLeftVisibility = 0;
                daysLeftText = null;
                trialText = null;
                daysLeftDescription = null;
            }
            // 3200 adds bit 7, the account type label's resource id, which is passed straight to
            // setText with no visibility check.
            if ((dirtyFlags & 3200) != 0) {
                LiveData<Integer> accountTypeText;
                if (accountViewModel != null) {
                    accountTypeText = accountViewModel.getAccountTypeText();
                } else {
                    accountTypeText = null;
                }
                updateLiveDataRegistration(7, accountTypeText);
                Integer accountTypeTextValue;
                if (accountTypeText != null) {
                    accountTypeTextValue = accountTypeText.getValue();
                } else {
                    accountTypeTextValue = null;
                }
                accountTypeTextRes = ViewDataBinding.safeUnbox(accountTypeTextValue);
            } else {
                accountTypeTextRes = 0;
            }
            // 3328 adds bit 8, which drives the downgrade button.
            if ((dirtyFlags & 3328) != 0) {
                LiveData<Boolean> downgradeButton;
                if (accountViewModel != null) {
                    downgradeButton = accountViewModel.getAccountDowngradeButton();
                } else {
                    downgradeButton = null;
                }
                updateLiveDataRegistration(8, downgradeButton);
                boolean showDowngrade = ViewDataBinding.safeUnbox(downgradeButton != null ? (Boolean) downgradeButton.getValue() : null);
                if ((dirtyFlags & 3328) != 0) {
                    if (showDowngrade) {
                        dirtyFlags |= 8388608;
                    } else {
                        dirtyFlags |= 4194304;
                    }
                }
                if (showDowngrade) {
                    downgradeVisibility = View.VISIBLE;
                } else {
                    downgradeVisibility = View.GONE;
                }
            } else {
                downgradeVisibility = 0;
            }
            // 3584 adds bit 9, the loading flag from isLoadingProgressBar; case 9 in onFieldChange
            // casts this object to MutableLiveData.
            if ((dirtyFlags & 3584) != 0) {
                LiveData<Boolean> loadingProgressBar;
                if (accountViewModel != null) {
                    loadingProgressBar = accountViewModel.isLoadingProgressBar();
                } else {
                    loadingProgressBar = null;
                }
                updateLiveDataRegistration(9, loadingProgressBar);
                boolean showProgressBar = ViewDataBinding.safeUnbox(loadingProgressBar != null ? (Boolean) loadingProgressBar.getValue() : null);
                if ((dirtyFlags & 3584) != 0) {
                    dirtyFlags = showProgressBar ? dirtyFlags | 33554432 : dirtyFlags | 16777216;
                }
                if (showProgressBar) {
                    progressBarVisibility = View.VISIBLE;
                } else {
                    progressBarVisibility = View.GONE;
                }
            } else {
                progressBarVisibility = 0;
            }
        } else {
            // Reached only when no bit 0-11 is set. None of these defaults are written, since
            // every view update below needs one of those bits.
            progressBarVisibility = 0;
            startTrialVisibility = 0;
            daysLeftVisibility = 0;
            learnMoreVisibility = 0;
            accountTextVisibility = 0;
            endTrialVisibility = 0;
            accountTextRes = 0;
            upgradeVisibility = 0;
            daysLeftText = null;
            trialText = null;
            daysLeftDescription = null;
            accountTypeTextRes = 0;
            downgradeVisibility = 0;
        }
        // Each view is written only when its own mask matches, so an unchanged value causes no
        // view call. These masks mirror the ones used above to compute the values.
        if ((dirtyFlags & 3328) != 0) {
            this.accountDowngradeButton.setVisibility(downgradeVisibility);
        }
        if ((dirtyFlags & 3080) != 0) {
            this.accountEndTrialButton.setVisibility(endTrialVisibility);
        }
        if ((dirtyFlags & 3073) != 0) {
            this.accountLearnMoreButton.setVisibility(learnMoreVisibility);
        }
        if ((dirtyFlags & 3584) != 0) {
            this.accountProgressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 3076) != 0) {
            this.accountStartTrialButton.setVisibility(startTrialVisibility);
        }
        if ((dirtyFlags & 3074) != 0) {
            this.accountText.setText(accountTextRes);
            this.accountText.setVisibility(accountTextVisibility);
        }
        // The accountTrialText text and the daysLeftLayout visibility follow accountText2 alone
        // (bit 6).
        if ((dirtyFlags & 3136) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountTrialText, trialText);
            this.daysLeftLayout.setVisibility(daysLeftVisibility);
        }
        if ((dirtyFlags & 3200) != 0) {
            this.accountTypeText.setText(accountTypeTextRes);
        }
        if ((dirtyFlags & 3088) != 0) {
            this.accountUpgradeButton.setVisibility(upgradeVisibility);
        }
        // setContentDescription needs API level 4, hence the SDK check. The description is
        // rewritten when either daysLeft or accountText2 has changed.
        if ((dirtyFlags & 3168) != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.daysLeftLayout.setContentDescription(daysLeftDescription);
        }
        // 3104 is bit 5 plus the shared bits, so the trialDays count changes with daysLeft and not
        // with the trial string.
        if ((dirtyFlags & 3104) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialDays, daysLeftText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the initial -1 before invalidateAll runs.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2048 is part of every mask in executeBindings, so the next pass re-reads and
            // re-registers all ten LiveData values. Overwriting the pending bits instead of adding
            // to them loses nothing, because 2048 covers them all.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAccountViewModelAccountLearnMoreButton((LiveData) object, fieldId);
            case 1:
                return onChangeAccountViewModelAccountText1((LiveData) object, fieldId);
            case 2:
                return onChangeAccountViewModelAccountStartTrialButton((LiveData) object, fieldId);
            case 3:
                return onChangeAccountViewModelAccountEndTrialButton((LiveData) object, fieldId);
            case 4:
                return onChangeAccountViewModelAccountUpgradeButton((LiveData) object, fieldId);
            case 5:
                return onChangeAccountViewModelDaysLeft((LiveData) object, fieldId);
            case 6:
                return onChangeAccountViewModelAccountText2((LiveData) object, fieldId);
            case 7:
                return onChangeAccountViewModelAccountTypeText((LiveData) object, fieldId);
            case 8:
                return onChangeAccountViewModelAccountDowngradeButton((LiveData) object, fieldId);
            case 9:
                return onChangeAccountViewModelIsLoadingProgressBar((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setAccountViewModel(AccountViewModel accountViewModel) {
        this.mAccountViewModel = accountViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            setAccountViewModel((AccountViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Each change handler follows this pattern. Only fieldId 0 is treated as a change, and the bit
     * for the local field is ORed in under the lock: here 256 for field 8, which the 3328 mask
     * reads.
     */
    private boolean onChangeAccountViewModelAccountDowngradeButton(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountEndTrialButton(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountLearnMoreButton(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountStartTrialButton(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountText1(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 64 (field 6) feeds both mask 3168 and mask 3136, refreshing the trial text, the
     * description and the days-left visibility.
     */
    private boolean onChangeAccountViewModelAccountText2(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountTypeText(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeAccountViewModelAccountUpgradeButton(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 32 (field 5) feeds mask 3104 for the trialDays count and mask 3168 for the combined
     * content description.
     */
    private boolean onChangeAccountViewModelDaysLeft(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Bit 512 belongs to field 9. The parameter type is MutableLiveData to match the cast in
     * onFieldChange.
     */
    private boolean onChangeAccountViewModelIsLoadingProgressBar(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }
}
