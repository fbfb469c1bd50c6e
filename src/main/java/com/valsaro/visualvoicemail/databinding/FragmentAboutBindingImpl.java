/*
 * The concrete binding for fragment_about maps inflated views into the base class fields and
 * applies the layout's one expression set: content descriptions for three link buttons. The
 * constructor runs mapBindings over the root to fill a 12-slot array and passes the slots to the
 * base constructor. It then clears the tags on the buttons and the root and marks the binding
 * dirty. executeBindings later reads and clears mDirtyFlags under the object's lock. When bit 0 is
 * set, it writes each button's description as its label string followed by the weblink string.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each listed view ID to its slot in the bindings array. Slot 0 (the root) and slots 1 to 3
   * (the three buttons) are not listed here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.topAppBar, 4);
    sViewsWithIds.put(R.id.scrollView, 5);
    sViewsWithIds.put(R.id.aboutContentLayout, 6);
    sViewsWithIds.put(R.id.imageTMobileLogo, 7);
    sViewsWithIds.put(R.id.imageVVMStoreLogo, 8);
    sViewsWithIds.put(R.id.aboutTitle, 9);
    sViewsWithIds.put(R.id.aboutVersion, 10);
    sViewsWithIds.put(R.id.aboutDescription, 11);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll runs.
   * Bit 0 is the only flag executeBindings tests.
   */
  private long mDirtyFlags = -1L;

  public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the slot count, indices 0 to 11, matching the highest index used in the cast list
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 is passed as the local field count, so this binding tracks no observable fields.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[6]
        , (TextView) bindings[11]
        , (Button) bindings[3]
        , (Button) bindings[2]
        , (Button) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (NestedScrollView) bindings[5]
        , (AppBarToolbar) bindings[4]
        );
    // Clears the tags on the three buttons and, below, on the root view once mapping has run.
    this.aboutDontSellMyInformation.setTag(null);
    this.aboutPrivacyCenter.setTag(null);
    this.aboutPrivacyPolicy.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets bit 0 and requests a rebind, so the content descriptions are filled on the next
    // executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This overwrites rather than ORs the flags, because bit 0 is the only flag in use.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any variableId and stores nothing. executeBindings reads no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a field change never marks this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // Flags are copied and zeroed in one locked step. An invalidateAll that runs after this point
    // sets bit 0 again and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        // The descriptions are only written when getBuildSdkInt reports at least 4. Below that,
        // the pass clears the flags and changes nothing.
        if (getBuildSdkInt() >= 4) {
            // The label and weblink strings are joined with nothing in between. With a label of
            // "A" and a weblink of "B", the description becomes "AB".
            this.aboutDontSellMyInformation.setContentDescription(aboutDontSellMyInformation.getResources().getString(R.string.aboutDontSellMyInformation) + aboutDontSellMyInformation.getResources().getString(R.string.weblink));
            this.aboutPrivacyCenter.setContentDescription(aboutPrivacyCenter.getResources().getString(R.string.aboutPrivacyCenter) + aboutPrivacyCenter.getResources().getString(R.string.weblink));
            this.aboutPrivacyPolicy.setContentDescription(aboutPrivacyPolicy.getResources().getString(R.string.aboutPolicy) + aboutPrivacyPolicy.getResources().getString(R.string.weblink));
        }
    }
  }
}
