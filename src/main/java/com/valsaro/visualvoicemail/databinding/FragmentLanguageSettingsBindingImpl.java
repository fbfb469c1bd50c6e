/*
 * Concrete binding for the language settings screen: it finds the layout's views once at
 * construction, and because it has no variables or observed fields, its binding pass only clears a
 * dirty flag. Construction maps the views into a six-slot array, wraps the two included layouts in
 * their own bindings, and schedules a first rebind through invalidateAll.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public class FragmentLanguageSettingsBindingImpl extends FragmentLanguageSettingsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array built by mapBindings. Slots 2 to 5 come from these
        // ids, while slots 0 and 1 are filled without an entry here and are passed up as
        // languageSettingsLayout and languageSettingsInnerLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appLanguageSettings, 2);
        sViewsWithIds.put(R.id.transcriptionLanguageSettings, 3);
        sViewsWithIds.put(R.id.languageSettingHeaderLayout, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
    }

    public FragmentLanguageSettingsBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private FragmentLanguageSettingsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The included layouts in slots 2 and 3 become child bindings only when they are present;
        // otherwise the matching field is null.
        super((Object) component, view, 0, bindings[2] != null ? ButtonAppLanguageSettingsBinding.bind((View) bindings[2]) : null, (AppBarToolbar) bindings[4], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[0], (NestedScrollView) bindings[5], bindings[3] != null ? ButtonTranscriptionLanguagesSettingsBinding.bind((View) bindings[3]) : null);
        this.mDirtyFlags = -1;
        this.languageSettingsInnerLayout.setTag(null);
        this.languageSettingsLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending. invalidateAll sets it to 1, and executeBindings
            // sets it back to 0.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId without storing anything, because this class has no
        // variable fields to assign.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
