/*
 * Concrete binding for the subscription-updating dialog. The root ConstraintLayout fills the
 * accountSuccessLayout field, so no extra root field is kept. The constructor resolves all three
 * views in one mapBindings pass and marks the binding dirty. The layout has no expressions, so
 * executeBindings only clears the flag. After construction, that flag is accessed only under the
 * binding's monitor.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.valsaro.visualvoicemail.R;

public class FragmentAccountSubscriptionUpdatingDialogBindingImpl extends FragmentAccountSubscriptionUpdatingDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The title takes slot 1 and the progress bar slot 2, and slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountSubscriptionUpdatingTitle, 1);
        sViewsWithIds.put(R.id.accountSubscriptionProgressbar, 2);
    }

    public FragmentAccountSubscriptionUpdatingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Three slots: the root plus the two id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAccountSubscriptionUpdatingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow slots, not order: the progress bar comes from slot 2, listed first, and
        // the root at slot 0 becomes accountSuccessLayout.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Because accountSuccessLayout is the root, its tag is cleared before setRootTag stores
        // this binding on it.
        this.accountSuccessLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one flag bit in use; hasPendingBindings checks only for a nonzero
                // value.
                mDirtyFlags = 0x1L;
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
        // Accepts every id and reports success, since no variable field exists to receive the
        // value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
