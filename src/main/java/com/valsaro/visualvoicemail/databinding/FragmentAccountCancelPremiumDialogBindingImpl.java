/*
 * Concrete binding for the cancel-premium dialog. The constructor locates all eight views in one
 * mapBindings pass, hands seven of them to the parent class and keeps the ScrollView root for
 * itself. The layout has no variables or expressions, so the dirty flag is the only state.
 * invalidateAll sets that flag and executeBindings clears it without touching any view. After
 * construction, every read and write of the flag happens under the binding's own monitor, so
 * hasPendingBindings sees a consistent value across threads.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.valsaro.visualvoicemail.R;

public class FragmentAccountCancelPremiumDialogBindingImpl extends FragmentAccountCancelPremiumDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slot 0 is
     * kept for the root, which is why numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountVerifyLayout, 1);
        sViewsWithIds.put(R.id.accountDowngradeTitle, 2);
        sViewsWithIds.put(R.id.textContentGroup, 3);
        sViewsWithIds.put(R.id.accountDowngradeText1, 4);
        sViewsWithIds.put(R.id.accountDowngradeText2, 5);
        sViewsWithIds.put(R.id.accountPremiumDowngradeButton, 6);
        sViewsWithIds.put(R.id.dontCancelButton, 7);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public FragmentAccountCancelPremiumDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is one more than the highest slot, 7, so the array holds the root plus the seven
        // id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAccountCancelPremiumDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered. The slots follow sViewsWithIds, not the
        // parameter order: for example, accountDowngradeText1 is the first argument but comes from
        // slot 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first binding pass runs even
        // though no values need setting.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this one bit is ever set, and hasPendingBindings tests only for a nonzero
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
        // Reports success for any id and value. Nothing is stored, because this class declares no
        // variable fields.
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
