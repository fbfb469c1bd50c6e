/*
 * Concrete binding for the subscription-updated dialog. Here the root view is the ConstraintLayout
 * itself, so it fills the accountSuccessLayout field and no separate root field is kept. The
 * constructor collects the four views with one mapBindings call and marks the binding dirty.
 * Because the layout binds no expressions, executeBindings only clears the dirty flag. That flag
 * is the only mutable state, and after construction it is read and written under the binding's
 * monitor.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.valsaro.visualvoicemail.R;

public class FragmentAccountSubscriptionUpdatedDialogBindingImpl extends FragmentAccountSubscriptionUpdatedDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 go to the id-mapped children, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountSubscriptionStatusTitle, 1);
        sViewsWithIds.put(R.id.accountSubscriptionStatusDescription, 2);
        sViewsWithIds.put(R.id.dismissButton, 3);
    }

    public FragmentAccountSubscriptionUpdatedDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Four slots cover the root at index 0 and the three children at indices 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentAccountSubscriptionUpdatedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked by slot, not by position: the description comes from slot 2 and the
        // title from slot 1, while the root at slot 0 becomes accountSuccessLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[3]
            );
        // accountSuccessLayout is the root, so clearing its tag clears the root's tag before
        // setRootTag records this binding there.
        this.accountSuccessLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit in use; any nonzero value makes hasPendingBindings return
                // true.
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
        // Returns true for every id. No variable exists to store a value in.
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
