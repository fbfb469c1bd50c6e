/*
 * Concrete binding for button_app_settings_eci with no variables or observed fields. The public
 * constructor has mapBindings collect five views, with sViewsWithIds placing the four child IDs in
 * slots 1 to 4, and the private constructor hands them to the superclass fields. mDirtyFlags
 * tracks pending work: invalidateAll sets it and requests a rebind, and executeBindings only
 * clears it.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.valsaro.visualvoicemail.R;

public class ButtonAppSettingsEciBindingImpl extends ButtonAppSettingsEciBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending; it is read and written under the instance lock.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonDrawerECIImage, 1);
        sViewsWithIds.put(R.id.buttonDrawerECITitle, 2);
        sViewsWithIds.put(R.id.buttonDrawerECI, 3);
        sViewsWithIds.put(R.id.buttonDrawerECIChevron, 4);
    }

    public ButtonAppSettingsEciBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable ID and reports it as handled without storing anything;
        // executeBindings has nothing to apply.
        return true;
    }

    private ButtonAppSettingsEciBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are cast as sViewsWithIds places them: slot 3 is buttonDrawerECI, slot 4 the
        // chevron, and slot 0 the layout view.
        super(bindingComponent, view, 0, (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        // Starts as all ones until invalidateAll sets it to 1 and schedules the first rebind.
        this.mDirtyFlags = -1L;
        buttonDrawerECILayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
