/*
 * Connects a layout with email and SMS transcription toggles, two banners, a progress bar and an
 * email row to a VmTranscriptionsViewModel. Setting the view model, directly or through
 * setVariable, registers it in observer slot 2 and marks it dirty. Each pass of executeBindings
 * then reads its nine LiveData fields and registers each one in its own slot, 0 to 8. A later
 * LiveData change only sets the matching bit in mDirtyFlags through onFieldChange and asks for a
 * rebind. When executeBindings runs, it takes and clears those bits, recomputes only the values
 * whose bits are set and pushes text, colour, visibility and enabled state onto the views. Bit
 * 0x200 makes every value count as stale.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel;

/**
 * All view updates are funnelled through executeBindings, so several LiveData changes that arrive
 * before a rebind are applied together in one pass.
 */
public class FragmentVmTranscriptionsBindingImpl extends FragmentVmTranscriptionsBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots 10 to 26 of the bindings array; slots 0 to 9 hold the views that
     * mapBindings finds by their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vmTranscriptionsAppBar, 10);
        sViewsWithIds.put(R.id.vmTranscriptionsContentLayout, 11);
        sViewsWithIds.put(R.id.microphoneMagentaIcon, 12);
        sViewsWithIds.put(R.id.microphonePermissionRequestText, 13);
        sViewsWithIds.put(R.id.trancriptBannerIcon, 14);
        sViewsWithIds.put(R.id.transcriptBannerHeader, 15);
        sViewsWithIds.put(R.id.flexLayout2, 16);
        sViewsWithIds.put(R.id.bannerDismiss, 17);
        sViewsWithIds.put(R.id.bannerUpdate, 18);
        sViewsWithIds.put(R.id.transcriptionBarrier, 19);
        sViewsWithIds.put(R.id.vmTranscriptionsDeliveryOptionTitle, 20);
        sViewsWithIds.put(R.id.vmTranscriptionsSmsInputLayout, 21);
        sViewsWithIds.put(R.id.vmTranscriptionSmsInputTitle, 22);
        sViewsWithIds.put(R.id.vmTranscriptionSmsInputSummary, 23);
        sViewsWithIds.put(R.id.vmTranscriptionsEmailInputLayout, 24);
        sViewsWithIds.put(R.id.editEmail, 25);
        sViewsWithIds.put(R.id.dualDivider, 26);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x200 before
     * any pass runs. Only the low ten bits (mask 0x3ff) are tested, and bits 10 and up are set
     * only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentVmTranscriptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the length of the bindings array: ten tagged views in slots 0 to 9 plus the
        // seventeen ID-mapped views in slots 10 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentVmTranscriptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable local fields, which matches the slots 0 to 8 that
        // onFieldChange handles. Each cast takes a view from its slot, so this argument order must
        // match the base constructor's parameter order exactly.
        super(bindingComponent, root, 9
            , (Button) bindings[17]
            , (Button) bindings[18]
            , (View) bindings[26]
            , (ImageView) bindings[25]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (FlexboxLayout) bindings[16]
            , (ImageView) bindings[12]
            , (TextView) bindings[13]
            , (ImageView) bindings[14]
            , (TextView) bindings[15]
            , (RelativeLayout) bindings[2]
            , (Barrier) bindings[19]
            , (RelativeLayout) bindings[1]
            , (FrameLayout) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (SwitchMaterial) bindings[8]
            , (TextView) bindings[23]
            , (TextView) bindings[22]
            , (SwitchMaterial) bindings[3]
            , (AppBarToolbar) bindings[10]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[20]
            , (ConstraintLayout) bindings[24]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[21]
            );
        // The tags were only needed so mapBindings could locate these views; the root instead gets
        // a tag through setRootTag that ties it to this binding.
        this.emailAddressText.setTag(null);
        this.emailBladeLayout.setTag(null);
        this.transcriptionBanner.setTag(null);
        this.transcriptionUnavailableBanner.setTag(null);
        this.transcriptionsProgressBar.setTag(null);
        this.vmTranscriptionEmailInputSummary.setTag(null);
        this.vmTranscriptionEmailInputTitle.setTag(null);
        this.vmTranscriptionEmailToggle.setTag(null);
        this.vmTranscriptionSmsToggle.setTag(null);
        this.vmTranscriptionsLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views get view model values, or defaults while no
        // view model is set, once bindings execute.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 alone is enough, because every mask tested in
                // executeBindings includes that bit, so every block recomputes.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, since the layout has no child bindings
            // (sIncludes is null).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the id this layout uses for the view model. Any other id changes nothing and
        // returns false, so the caller can tell that the variable was not accepted.
        if (22 == variableId) {
            setVmTranscriptionsViewModel((VmTranscriptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVmTranscriptionsViewModel(@Nullable VmTranscriptionsViewModel VmTranscriptionsViewModel) {
        // Moves the slot-2 observer to the new view model, so notifications from a previously set
        // one stop marking this binding dirty.
        updateRegistration(2, VmTranscriptionsViewModel);
        this.mVmTranscriptionsViewModel = VmTranscriptionsViewModel;
        synchronized(this) {
            // Bit 0x4 is part of every mask in executeBindings, so a new view model re-reads all
            // nine LiveData fields; for example 0x205 = 0x200 | 0x4 | 0x1.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration. Slot
        // n sets bit 1L << n and returns true so a rebind is requested; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTranscriptionsViewModelEmailAddressText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmTranscriptionsViewModelEmailToggleEnabledState((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmTranscriptionsViewModel((VmTranscriptionsViewModel) object, fieldId);
            case 3 :
                return onChangeVmTranscriptionsViewModelUnavailableBannerVisibility((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVmTranscriptionsViewModelIsLoading((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeVmTranscriptionsViewModelBannerVisibility((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeVmTranscriptionsViewModelEmailAddressViewState((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeVmTranscriptionsViewModelSmsToggleEnabledState((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeVmTranscriptionsViewModelEditEmailEnabledState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelEmailAddressText(LiveData<String> VmTranscriptionsViewModelEmailAddressText, int fieldId) {
        // A LiveData value change reports field id 0, so only that id marks bit 0x1; any other id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelEmailToggleEnabledState(LiveData<Boolean> VmTranscriptionsViewModelEmailToggleEnabledState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelUnavailableBannerVisibility(LiveData<Boolean> VmTranscriptionsViewModelUnavailableBannerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelIsLoading(LiveData<Boolean> VmTranscriptionsViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModel(VmTranscriptionsViewModel VmTranscriptionsViewModel, int fieldId) {
        // For the view model slot, only a whole-object notification (field id 0) marks 0x4, which
        // re-runs every block. Property-specific ids are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelBannerVisibility(LiveData<Boolean> VmTranscriptionsViewModelBannerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelEmailAddressViewState(LiveData<Boolean> VmTranscriptionsViewModelEmailAddressViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelSmsToggleEnabledState(LiveData<Boolean> VmTranscriptionsViewModelSmsToggleEnabledState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTranscriptionsViewModelEditEmailEnabledState(LiveData<Boolean> VmTranscriptionsViewModelEditEmailEnabledState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass works on a local snapshot of the bits.
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits under the lock means a change that arrives while the views are
            // being updated sets fresh bits for the next pass, rather than being lost or being
            // cleared by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmTranscriptionsViewModelEmailAddressViewStateGetValue = false;
        int bannerEmailAddressBandColor = 0;
        LiveData<String> vmTranscriptionsViewModelEmailAddressText = null;
        boolean vmTranscriptionsViewModelEmailToggleEnabledStateGetValue = false;
        LiveData<Boolean> vmTranscriptionsViewModelUnavailableBannerVisibility = null;
        LiveData<Boolean> vmTranscriptionsViewModelEmailAddressViewState = null;
        int vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONE = 0;
        boolean vmTranscriptionsViewModelIsLoadingGetValue = false;
        int vmTranscriptionsViewModelIsLoadingViewVISIBLEViewGONE = 0;
        VmTranscriptionsViewModel vmTranscriptionsViewModel = mVmTranscriptionsViewModel;
        boolean vmTranscriptionsViewModelBannerVisibilityGetValue = false;
        String vmTranscriptionsViewModelEmailAddressTextGetValue = null;
        boolean vmTranscriptionsViewModelEditEmailEnabledStateGetValue = false;
        LiveData<Boolean> vmTranscriptionsViewModelEditEmailEnabledState = null;
        Boolean vmTranscriptionsViewModelBannerVisibilityGetValue1 = null;
        LiveData<Boolean> vmTranscriptionsViewModelBannerVisibility = null;
        Boolean vmTranscriptionsViewModelUnavailableBannerVisibilityGetValue = null;
        LiveData<Boolean> vmTranscriptionsViewModelIsLoading = null;
        LiveData<Boolean> vmTranscriptionsViewModelSmsToggleEnabledState = null;
        int emailStateColor = 0;
        Boolean vmTranscriptionsViewModelIsLoadingGetValue1 = null;
        boolean vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONEJavaLangObjectNull = false;
        Boolean vmTranscriptionsViewModelEmailAddressViewStateGetValue1 = null;
        LiveData<Boolean> vmTranscriptionsViewModelEmailToggleEnabledState = null;
        int vmTranscriptionsViewModelEmailAddressViewStateViewVISIBLEViewGONE = 0;
        Boolean vmTranscriptionsViewModelSmsToggleEnabledStateGetValue1 = null;
        Boolean vmTranscriptionsViewModelEditEmailEnabledStateGetValue1 = null;
        Boolean vmTranscriptionsViewModelEmailToggleEnabledStateGetValue1 = null;
        int vmTranscriptionsViewModelBannerVisibilityGetValueViewVISIBLEViewGONE = 0;
        int bannerSmsBandColor = 0;
        boolean vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue = false;
        boolean vmTranscriptionsViewModelSmsToggleEnabledStateGetValue = false;

        // 0x3ff covers bits 0 to 9. If none of them is set, nothing is recomputed and every setter
        // below is skipped as well.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each block runs when its own LiveData bit, the view model bit 0x4 or the
            // full-invalidate bit 0x200 is set; here that is 0x1 for the email address text.
            if ((dirtyFlags & 0x205L) != 0) {

                    // With a null view model the LiveData stays null, which clears the observer in
                    // slot 0 and leaves the text null.
                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.emailAddressText
                        vmTranscriptionsViewModelEmailAddressText = vmTranscriptionsViewModel.getEmailAddressText();
                    }
                    // Registering again on every recompute keeps slot 0 pointed at whichever
                    // LiveData the current view model returns now; a different instance replaces
                    // the old observer.
                    updateLiveDataRegistration(0, vmTranscriptionsViewModelEmailAddressText);


                    if (vmTranscriptionsViewModelEmailAddressText != null) {
                        // read vmTranscriptionsViewModel.emailAddressText.getValue()
                        vmTranscriptionsViewModelEmailAddressTextGetValue = vmTranscriptionsViewModelEmailAddressText.getValue();
                    }
            }
            // Mask 0x206 combines bit 0x2 (email toggle state) with 0x4 and 0x200.
            if ((dirtyFlags & 0x206L) != 0) {

                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.emailToggleEnabledState
                        vmTranscriptionsViewModelEmailToggleEnabledState = vmTranscriptionsViewModel.getEmailToggleEnabledState();
                    }
                    updateLiveDataRegistration(1, vmTranscriptionsViewModelEmailToggleEnabledState);


                    if (vmTranscriptionsViewModelEmailToggleEnabledState != null) {
                        // read vmTranscriptionsViewModel.emailToggleEnabledState.getValue()
                        vmTranscriptionsViewModelEmailToggleEnabledStateGetValue1 = vmTranscriptionsViewModelEmailToggleEnabledState.getValue();
                    }


                    // A null Boolean leaves the value false, so the email toggle stays disabled
                    // until the LiveData holds true.
                    if (vmTranscriptionsViewModelEmailToggleEnabledStateGetValue1 != null) {
                        // read vmTranscriptionsViewModel.emailToggleEnabledState.getValue()
                        vmTranscriptionsViewModelEmailToggleEnabledStateGetValue = vmTranscriptionsViewModelEmailToggleEnabledStateGetValue1;
                    }
            }
            // Mask 0x20c combines bit 0x8 (unavailable banner) with 0x4 and 0x200.
            if ((dirtyFlags & 0x20cL) != 0) {

                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.unavailableBannerVisibility
                        vmTranscriptionsViewModelUnavailableBannerVisibility = vmTranscriptionsViewModel.getUnavailableBannerVisibility();
                    }
                    updateLiveDataRegistration(3, vmTranscriptionsViewModelUnavailableBannerVisibility);


                    if (vmTranscriptionsViewModelUnavailableBannerVisibility != null) {
                        // read vmTranscriptionsViewModel.unavailableBannerVisibility.getValue()
                        vmTranscriptionsViewModelUnavailableBannerVisibilityGetValue = vmTranscriptionsViewModelUnavailableBannerVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.unavailableBannerVisibility.getValue())
                    vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONEJavaLangObjectNull = ViewDataBinding.safeUnbox(vmTranscriptionsViewModelUnavailableBannerVisibilityGetValue);
                // Bits 0x80000 and 0x40000 record on the local copy which branch the visibility
                // choice took; the stored mDirtyFlags is not changed.
                if((dirtyFlags & 0x20cL) != 0) {
                    if(vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONEJavaLangObjectNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.unavailableBannerVisibility.getValue()) ? View.VISIBLE : View.GONE
                    vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONE = ((vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONEJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x214 combines bit 0x10 (loading) with 0x4 and 0x200; a null or false value
            // hides the progress bar with GONE.
            if ((dirtyFlags & 0x214L) != 0) {

                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.isLoading
                        vmTranscriptionsViewModelIsLoading = vmTranscriptionsViewModel.isLoading();
                    }
                    updateLiveDataRegistration(4, vmTranscriptionsViewModelIsLoading);


                    if (vmTranscriptionsViewModelIsLoading != null) {
                        // read vmTranscriptionsViewModel.isLoading.getValue()
                        vmTranscriptionsViewModelIsLoadingGetValue1 = vmTranscriptionsViewModelIsLoading.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.isLoading.getValue())
                    vmTranscriptionsViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(vmTranscriptionsViewModelIsLoadingGetValue1);
                // Bits 0x800000 and 0x400000 mark the true and false branches on the local copy
                // only.
                if((dirtyFlags & 0x214L) != 0) {
                    if(vmTranscriptionsViewModelIsLoadingGetValue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                    vmTranscriptionsViewModelIsLoadingViewVISIBLEViewGONE = ((vmTranscriptionsViewModelIsLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x224 combines bit 0x20 (banner) with 0x4 and 0x200. GONE rather than INVISIBLE
            // means a hidden banner takes no layout space.
            if ((dirtyFlags & 0x224L) != 0) {

                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.bannerVisibility
                        vmTranscriptionsViewModelBannerVisibility = vmTranscriptionsViewModel.getBannerVisibility();
                    }
                    updateLiveDataRegistration(5, vmTranscriptionsViewModelBannerVisibility);


                    if (vmTranscriptionsViewModelBannerVisibility != null) {
                        // read vmTranscriptionsViewModel.bannerVisibility.getValue()
                        vmTranscriptionsViewModelBannerVisibilityGetValue1 = vmTranscriptionsViewModelBannerVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.bannerVisibility.getValue())
                    vmTranscriptionsViewModelBannerVisibilityGetValue = ViewDataBinding.safeUnbox(vmTranscriptionsViewModelBannerVisibilityGetValue1);
                if((dirtyFlags & 0x224L) != 0) {
                    if(vmTranscriptionsViewModelBannerVisibilityGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.bannerVisibility.getValue()) ? View.VISIBLE : View.GONE
                    vmTranscriptionsViewModelBannerVisibilityGetValueViewVISIBLEViewGONE = ((vmTranscriptionsViewModelBannerVisibilityGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x244 combines bit 0x40 with 0x4 and 0x200 and drives only the visibility of
            // emailAddressText.
            if ((dirtyFlags & 0x244L) != 0) {

                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.emailAddressViewState
                        vmTranscriptionsViewModelEmailAddressViewState = vmTranscriptionsViewModel.getEmailAddressViewState();
                    }
                    updateLiveDataRegistration(6, vmTranscriptionsViewModelEmailAddressViewState);


                    if (vmTranscriptionsViewModelEmailAddressViewState != null) {
                        // read vmTranscriptionsViewModel.emailAddressViewState.getValue()
                        vmTranscriptionsViewModelEmailAddressViewStateGetValue1 = vmTranscriptionsViewModelEmailAddressViewState.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.emailAddressViewState.getValue())
                    vmTranscriptionsViewModelEmailAddressViewStateGetValue = ViewDataBinding.safeUnbox(vmTranscriptionsViewModelEmailAddressViewStateGetValue1);
                if((dirtyFlags & 0x244L) != 0) {
                    if(vmTranscriptionsViewModelEmailAddressViewStateGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vmTranscriptionsViewModel.emailAddressViewState.getValue()) ? View.VISIBLE : View.GONE
                    vmTranscriptionsViewModelEmailAddressViewStateViewVISIBLEViewGONE = ((vmTranscriptionsViewModelEmailAddressViewStateGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x284 combines bit 0x80 with 0x4 and 0x200. As with the email toggle, a null
            // value leaves the SMS toggle disabled.
            if ((dirtyFlags & 0x284L) != 0) {


                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.smsToggleEnabledState
                        vmTranscriptionsViewModelSmsToggleEnabledState = vmTranscriptionsViewModel.getSmsToggleEnabledState();
                    }
                    updateLiveDataRegistration(7, vmTranscriptionsViewModelSmsToggleEnabledState);


                    if (vmTranscriptionsViewModelSmsToggleEnabledState != null) {
                        // read vmTranscriptionsViewModel.smsToggleEnabledState.getValue()
                        vmTranscriptionsViewModelSmsToggleEnabledStateGetValue1 = vmTranscriptionsViewModelSmsToggleEnabledState.getValue();
                    }


                    if (vmTranscriptionsViewModelSmsToggleEnabledStateGetValue1 != null) {
                        // read vmTranscriptionsViewModel.smsToggleEnabledState.getValue()
                        vmTranscriptionsViewModelSmsToggleEnabledStateGetValue = vmTranscriptionsViewModelSmsToggleEnabledStateGetValue1;
                    }
            }
            // Mask 0x304 combines bit 0x100 with 0x4 and 0x200. One boolean here controls three
            // text colours as well as whether the email row is clickable and enabled.
            if ((dirtyFlags & 0x304L) != 0) {





                    if (vmTranscriptionsViewModel != null) {
                        // read vmTranscriptionsViewModel.editEmailEnabledState
                        vmTranscriptionsViewModelEditEmailEnabledState = vmTranscriptionsViewModel.getEditEmailEnabledState();
                    }
                    updateLiveDataRegistration(8, vmTranscriptionsViewModelEditEmailEnabledState);


                    if (vmTranscriptionsViewModelEditEmailEnabledState != null) {
                        // read vmTranscriptionsViewModel.editEmailEnabledState.getValue()
                        vmTranscriptionsViewModelEditEmailEnabledStateGetValue1 = vmTranscriptionsViewModelEditEmailEnabledState.getValue();
                    }


                    if (vmTranscriptionsViewModelEditEmailEnabledStateGetValue1 != null) {
                        // read vmTranscriptionsViewModel.editEmailEnabledState.getValue()
                        vmTranscriptionsViewModelEditEmailEnabledStateGetValue = vmTranscriptionsViewModelEditEmailEnabledStateGetValue1;
                    }
                // Three pairs of bits, one pair for each of the three colour choices below, are
                // set on the local copy only.
                if((dirtyFlags & 0x304L) != 0) {
                    if(vmTranscriptionsViewModelEditEmailEnabledStateGetValue) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                    // The three colours below depend only on this boolean, and a null value counts
                    // as false. For example, true gives body_text_alle for the title and summary
                    // and disabled_and_watermark_text for the address text, while false gives
                    // disable_text for all three.
                    if(vmTranscriptionsViewModelEditEmailEnabledStateGetValue) {
                        vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue = true;
                    }
                    else {
                        vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue = false;
                    }


                // read vmTranscriptionsViewModel.editEmailEnabledState.getValue() ? @color/body_text_alle : @color/disable_text
                emailStateColor = ((vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue) ? (getColorFromResource(vmTranscriptionEmailInputTitle, R.color.body_text_alle)) : (getColorFromResource(vmTranscriptionEmailInputTitle, R.color.disable_text)));
                // read vmTranscriptionsViewModel.editEmailEnabledState.getValue() ? @color/body_text_alle : @color/disable_text
                bannerEmailAddressBandColor = ((vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue) ? (getColorFromResource(vmTranscriptionEmailInputSummary, R.color.body_text_alle)) : (getColorFromResource(vmTranscriptionEmailInputSummary, R.color.disable_text)));
                // read vmTranscriptionsViewModel.editEmailEnabledState.getValue() ? @color/disabled_and_watermark_text : @color/disable_text
                bannerSmsBandColor = ((vmTranscriptionsViewModelEditEmailEnabledStateGetValueViewGetColorValue) ? (getColorFromResource(emailAddressText, R.color.disabled_and_watermark_text)) : (getColorFromResource(emailAddressText, R.color.disable_text)));
            }
        }
        // Each setter is gated by the same mask as the block that computed its value, so a view is
        // touched only when its inputs were recomputed in this pass.
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.emailAddressText, vmTranscriptionsViewModelEmailAddressTextGetValue);
        }
        // The colours and the enabled flag come from the same edit-email value. When it is false,
        // the email row is neither clickable nor enabled and all three texts use disable_text.
        if ((dirtyFlags & 0x304L) != 0) {

            this.emailAddressText.setTextColor(bannerSmsBandColor);
            this.emailBladeLayout.setClickable(vmTranscriptionsViewModelEditEmailEnabledStateGetValue);
            this.emailBladeLayout.setEnabled(vmTranscriptionsViewModelEditEmailEnabledStateGetValue);
            this.vmTranscriptionEmailInputSummary.setTextColor(bannerEmailAddressBandColor);
            this.vmTranscriptionEmailInputTitle.setTextColor(emailStateColor);
        }
        if ((dirtyFlags & 0x244L) != 0) {

            // A false or null emailAddressViewState removes the address text from the layout with
            // GONE.
            this.emailAddressText.setVisibility(vmTranscriptionsViewModelEmailAddressViewStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            this.transcriptionBanner.setVisibility(vmTranscriptionsViewModelBannerVisibilityGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20cL) != 0) {

            // The unavailable banner and the regular banner are driven by separate LiveData
            // fields, so both can be visible at the same time.
            this.transcriptionUnavailableBanner.setVisibility(vmTranscriptionsViewModelUnavailableBannerVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x214L) != 0) {

            this.transcriptionsProgressBar.setVisibility(vmTranscriptionsViewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x206L) != 0) {

            // Only the enabled state is bound here; the toggles' checked state is not set by this
            // binding.
            this.vmTranscriptionEmailToggle.setEnabled(vmTranscriptionsViewModelEmailToggleEnabledStateGetValue);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            this.vmTranscriptionSmsToggle.setEnabled(vmTranscriptionsViewModelSmsToggleEnabledStateGetValue);
        }
    }

    /* flag mapping
        flag 0 (0x1L): vmTranscriptionsViewModel.emailAddressText
        flag 1 (0x2L): vmTranscriptionsViewModel.emailToggleEnabledState
        flag 2 (0x4L): vmTranscriptionsViewModel
        flag 3 (0x8L): vmTranscriptionsViewModel.unavailableBannerVisibility
        flag 4 (0x10L): vmTranscriptionsViewModel.isLoading
        flag 5 (0x20L): vmTranscriptionsViewModel.bannerVisibility
        flag 6 (0x40L): vmTranscriptionsViewModel.emailAddressViewState
        flag 7 (0x80L): vmTranscriptionsViewModel.smsToggleEnabledState
        flag 8 (0x100L): vmTranscriptionsViewModel.editEmailEnabledState
        flag 9 (0x200L): null
        flags 10, 11, 14, 15, 20, 21: vmTranscriptionsViewModel.editEmailEnabledState.getValue() ? enabled color : disabled color
        flags 12, 13 (0x1000L, 0x2000L): vmTranscriptionsViewModel.bannerVisibility ? View.VISIBLE : View.GONE
        flags 16, 17 (0x10000L, 0x20000L): vmTranscriptionsViewModel.emailAddressViewState ? View.VISIBLE : View.GONE
        flags 18, 19 (0x40000L, 0x80000L): vmTranscriptionsViewModel.unavailableBannerVisibility ? View.VISIBLE : View.GONE
        flags 22, 23 (0x400000L, 0x800000L): vmTranscriptionsViewModel.isLoading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
